package com.solvoza.androidnews.marketing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.solvoza.androidnews.MyApplication;
import com.solvoza.rssreader.R;

/**
 * Sharing, suggestions, store pages, links and the prompts shown on launch.
 */
public class Marketing {
    public static final String SUPPORT_EMAIL = "support@newsapps-dev.example";
    // an app's store page on the web
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    // launch_count at which the community invite is shown
    static final long INVITE_LAUNCH = 3;
    // launch_count from which the rating popup is shown
    static final long RATING_LAUNCH = 6;

    public static void shareApp(Activity activity) {
        // Shares the web store page of this package rather than a market: link, so the link opens
        // on any device.
        shareLink(activity, STORE_PAGE + activity.getPackageName());
    }

    public static void shareLink(Activity activity, String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        // A chooser lets the user pick the target app; the subject is the app name and the text is
        // only the url.
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.txt_Sharevia)));
    }

    public static void sendSuggestions(Activity activity) {
        // ACTION_SENDTO with a mailto: Uri offers only mail apps; only the subject is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " suggestions");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.txt_Sendvia)));
    }

    public static void showMoreApps(Activity activity) {
        activity.startActivity(new Intent(activity, BhanuFamilyActivity.class));
    }

    public static void showFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackPopupActivity.class));
    }

    public static void openUrl(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openAppInStore(String packageName, Activity activity) {
        try {
            // Tries the store app's market: scheme first. When nothing handles it, startActivity
            // throws ActivityNotFoundException and the web store page opens instead. For example,
            // com.solvoza.appssales first gives market: data ending in that package name.
            openUrl("market://details?id=" + packageName, activity);
        } catch (ActivityNotFoundException e) {
            openUrl(STORE_PAGE + packageName, activity);
        }
    }

    public static void rateApp(Activity activity) {
        openAppInStore(activity.getPackageName(), activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as false; a network that exists but is
        // not connected is also false.
        return network != null && network.isConnected();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the bitmap object the drawable already holds, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without a size, such as a ColorDrawable whose intrinsic width is -1, would
        // give a zero or negative size, which createBitmap rejects; Math.max turns that into a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable is scaled to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Counts this launch. */
    public static void initOnLaunch(Activity activity) {
        // A missing key counts as 0, so the first launch stores 1. commit writes synchronously, so
        // checks that run right after see the new count.
        long launches = MyApplication.preferences.getLong("launch_count", 0) + 1;
        MyApplication.preferences.edit().putLong("launch_count", launches).commit();
    }

    /** Invites to the community at its launch, until the invite was used. */
    public static void checkOnLaunch(Activity activity) {
        // Uses equality, not >=, so the invite appears only when the count is exactly 3, and never
        // once isGPlusclicked is true.
        if (MyApplication.preferences.getLong("launch_count", 0) == INVITE_LAUNCH
                && !MyApplication.preferences.getBoolean("isGPlusclicked", false)) {
            activity.startActivity(new Intent(activity, GoogleCommunityInviteActivity.class));
        }
    }

    /** Asks for a rating from its launch on, until the app was rated. */
    public static void promptOnLaunch(Activity activity) {
        // Fires on every launch from count 6 on until isRateclicked is set: at 6 with the flag
        // false the popup starts.
        if (MyApplication.preferences.getLong("launch_count", 0) >= RATING_LAUNCH
                && !MyApplication.preferences.getBoolean("isRateclicked", false)) {
            activity.startActivity(new Intent(activity, RatingPopupActivity.class));
        }
    }
}
