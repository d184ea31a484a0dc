package com.solvoza.androidnews;

import android.app.Activity;

import com.bumptech.glide.e_2;

/**
 * Returns the application's request manager for an activity or a fragment.
 */
public final class GlideHelper {
  public static GlideRequestManager with(Activity activity) {
    return (GlideRequestManager) e_2.a(activity);
  }

  public static GlideRequestManager with(android.support.v4.app.i fragment) {
    return (GlideRequestManager) e_2.a(fragment);
  }
}
