/*
 * Subclasses Glide's AppGlideModule without overrides, so Glide's defaults apply.
 */
package com.solvoza.androidnews;

public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule { }
