/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource built with the Resources given at
 * construction.
 */
package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // Null is rejected here, when the transcoder is made, rather than later during a
        // transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> bitmapResource, Options options) {
        // Wraps the bitmap resource instead of drawing anything; the drawable is built from it
        // when the result is read.
        return LazyBitmapDrawableResource.obtain(this.resources, bitmapResource);
    }
}
