package com.solvoza.androidnews;

public final class MyAppGlideModule extends com.bumptech.glide.d.a_2 { }
