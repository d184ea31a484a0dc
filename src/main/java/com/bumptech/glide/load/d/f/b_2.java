package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.h.i;
import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.d.a.q;

public class b_2 implements e<Bitmap, BitmapDrawable> {
    private final Resources a;

    public b_2(Resources resources) {
        this.a = i.a(resources);
    }

    @Override
    public u<BitmapDrawable> a(u<Bitmap> bitmapResource, com.bumptech.glide.load.i options) {
        return q.a(this.a, bitmapResource);
    }
}
