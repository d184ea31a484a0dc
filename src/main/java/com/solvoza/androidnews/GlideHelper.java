package com.solvoza.androidnews;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Returns the application's request manager for an activity or a fragment.
 */
public final class GlideHelper {
  public static GlideRequestManager with(Activity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }

  public static GlideRequestManager with(android.support.v4.app.Fragment fragment) {
    return (GlideRequestManager) Glide.with(fragment);
  }
}
