/*
 * Builds notifications that reopen MainDrawerActivity on a given feed, and sets up the channel
 * they post to. buildNotification (big picture) and buildNotificationText (big text) differ only
 * in style. Both make a PendingIntent carrying openFeedPreview=true and feedIndex, and pick a
 * vibration pattern from the pref_isVibrateOnAlarm preference. Both return an unbuilt builder on
 * the channel id that createChannel registers. On Android O and later, createChannel must run
 * before posting, since a notification for an unregistered channel is not shown.
 * getNotificationManager fetches the system service once and keeps it in a static field.
 */
package com.solvoza.androidnews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.solvoza.androidnews.marketing.Marketing;
import com.solvoza.rssreader.R;

public class NotificationHelper extends ContextWrapper {

    private static NotificationManager notificationManager;

    /**
     * Wraps no base context; the static methods use MyApplication.appContext instead.
     */
    protected NotificationHelper() {
        super(null);
    }

    public static NotificationCompat.Builder buildNotification(Bitmap bitmap, String title, String msg, int requestID, int feedIndex) {
        Intent intent = new Intent(MyApplication.appContext, MainDrawerActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the activity is already in the task, the activities
        // above it are closed and this intent goes to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle data = new Bundle();
        data.putBoolean("openFeedPreview", true);
        data.putInt("feedIndex", feedIndex);
        intent.putExtras(data);

        // requestID is the request code, so PendingIntents with different codes stay separate and
        // each notification keeps its own feedIndex. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.appContext, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long[] mVibratePattern = new long[]{0L};
        if (MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false)) {
            // The pattern alternates wait and vibrate times in milliseconds: {1000, 1000} waits
            // one second, then vibrates for one; {0} has no vibrate step.
            mVibratePattern = new long[]{1000L, 1000L};

        } else {
            mVibratePattern = new long[]{0L};
        }

        // The channel id must match the one createChannel registers. setPriority only matters
        // below Android O; from O on, the channel's importance applies. The builder is returned
        // unbuilt so callers can change it before posting.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.appContext, "com.solvoza.androidnews.TIMER")
                .setSmallIcon(R.drawable.icn_notif_news)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(msg))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVibrate(mVibratePattern)
                .setLargeIcon(Marketing.drawableToBitmap(MyApplication.appContext.getResources().getDrawable(R.mipmap.ic_launcher)))
                .setOngoing(false);

        return builder;
    }


    public static NotificationCompat.Builder buildNotificationText(String title, String msg, int requestID, int feedIndex) {
        Intent intent = new Intent(MyApplication.appContext, MainDrawerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle data = new Bundle();
        data.putBoolean("openFeedPreview", true);
        data.putInt("feedIndex", feedIndex);
        intent.putExtras(data);

        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.appContext, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long[] mVibratePattern = new long[]{0L};
        if (MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false)) {
            mVibratePattern = new long[]{1000L, 1000L};

        } else {
            mVibratePattern = new long[]{0L};
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.appContext, "com.solvoza.androidnews.TIMER")
                .setSmallIcon(R.drawable.icn_notif_news)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVibrate(mVibratePattern)
                .setLargeIcon(Marketing.drawableToBitmap(MyApplication.appContext.getResources().getDrawable(R.mipmap.ic_launcher)))
                .setOngoing(false);

        return builder;
    }

    public static void createChannel() {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel("com.solvoza.androidnews.TIMER",
                    "ANDROID NEWS CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            // Sets how notifications posted to this channel show on the lock screen
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Sets whether notifications posted to this channel should vibrate
            if (MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false))
                androidChannel.enableVibration(true);
            else
                androidChannel.enableVibration(false);

            // Sets the notification light color for notifications posted to this channel
            androidChannel.setLightColor(Color.GREEN);

            getNotificationManager().createNotificationChannel(androidChannel);
        }
    }

    public static NotificationManager getNotificationManager() {
        // Looked up on the first call and kept in the static field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApplication.appContext.
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
