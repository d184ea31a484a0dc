/*
 * Sets up process-wide static state when the app starts: the application context, default
 * SharedPreferences, a Marketing instance and a notification channel. The other classes read these
 * statics directly, so they rely on onCreate having run first.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvoza.androidnews.marketing.Marketing;

public class MyApplication extends Application {
    public static SharedPreferences preferences;
    public static Context appContext;
    public static Marketing marketing;
    /**
     * Set by MainDrawerActivity in its onCreate; null until that runs.
     */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=this.getApplicationContext();
        preferences= PreferenceManager.getDefaultSharedPreferences(appContext);
        marketing=new Marketing();
        NotificationHelper.createChannel();
    }
}
