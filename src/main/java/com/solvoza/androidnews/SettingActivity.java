/*
 * A settings screen that stores the user's choices in MyApplication.preferences, plus static
 * helpers that turn those choices into AlarmManager alarms broadcasting to ServiceCallReceiver.
 * There are three kinds of alarm: one repeating every three hours, one per daily time in
 * "scheduletext", and a one-shot alarm ten seconds after the network returns. Each alarm is
 * identified by its PendingIntent request code, so a cancel must rebuild the same code. initViews
 * copies the preferences into the switches, onClick writes them back and reapplies the matching
 * alarms, and a theme change relaunches the app.
 */
package com.solvoza.androidnews;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoza.androidnews.marketing.Marketing;
import com.solvoza.rssreader.R;

import java.util.Calendar;

public class SettingActivity extends android.support.v7.app.AppCompatActivity implements OnClickListener {
  private LinearLayout rateLayout;
  private LinearLayout suggestionsLayout;
  private LinearLayout shareLayout;
  private LinearLayout moreAppsLayout;
  private LinearLayout ad2Layout;
  private ImageView ad1ImageView;
  private LinearLayout manageTabsLayout;
  private RelativeLayout darkThemeLayout;
  private SwitchCompat darkThemeSwitch;
  private RelativeLayout scheduleNotificationLayout;
  private SwitchCompat scheduleNotificationSwitch;
  private LinearLayout scheduleLayout;
  private TextView scheduleText;
  private LinearLayout ad1Layout;
  private RelativeLayout notificationLayout;
  private SwitchCompat notificationSwitch;
  private RelativeLayout vibrateLayout;
  private SwitchCompat vibrateSwitch;

  /**
   * The request code is scheduleNo + 11, and a cancel finds an alarm only through the same code.
   * Codes: 20 becomes 31, 50 becomes 61, and daily times map to 111 to 1550. FLAG_CANCEL_CURRENT
   * replaces any earlier PendingIntent with that code.
   */
  public static PendingIntent createAlarmIntent(Context context, int scheduleNo) {
    Intent random = new Intent(context, ServiceCallReceiver.class);
    random.setAction("com.solvoza.androidnews.ServiceCallReceiver.SERVICECALLACTION");
    PendingIntent randomOperation = PendingIntent
        .getBroadcast(context, scheduleNo + 11, random, PendingIntent.FLAG_CANCEL_CURRENT);
    return randomOperation;
  }

  /**
   * The alarm number of a daily "hh:mm" time: one per minute of the day, from 100 so as to miss
   * the 3-hourly (20) and network (50) alarms.
   */
  static int scheduleNo(String time) {
    // Example: "07:30" gives 100 + 7*60 + 30 = 550, so request code 561. Each entry must be digits
    // around one colon with no spaces, or Integer.valueOf throws NumberFormatException.
    String[] hourAndMinute = time.split(":");
    return 100 + Integer.valueOf(hourAndMinute[0]) * 60 + Integer.valueOf(hourAndMinute[1]);
  }

  /**
   * Schedules a daily repeating alarm for every time stored in the "scheduletext" preference.
   * The preference holds "" or a comma-separated list of "hh:mm" entries.
   */
  public static void scheduleTimedAlarms(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // One Calendar is reused for all entries. Seconds and milliseconds are zeroed once, hour and
    // minute are set per entry, and the date stays today.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    String allScheduledTimes = MyApplication.preferences.getString("scheduletext", "");

    // An empty preference schedules nothing; splitting "" would yield one empty entry that fails
    // to parse.
    if (allScheduledTimes.length() == 0) {
      return;
    }
    String[] scheduledTimes = allScheduledTimes.split(",");
    for (String time : scheduledTimes) {
      String[] hourAndMinute = time.split(":");
      calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourAndMinute[0]));
      calendar.set(Calendar.MINUTE, Integer.valueOf(hourAndMinute[1]));
      // A time already past today first rings tomorrow.
      long firstTime = calendar.getTimeInMillis();
      // Example: at 09:00, "07:30" has already passed today, so it first rings at 07:30 tomorrow
      // and then every 24 hours.
      if (firstTime < System.currentTimeMillis()) firstTime += AlarmManager.INTERVAL_DAY;
      manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, createAlarmIntent(context, scheduleNo(time)));
    }
  }

  /**
   * Reads "isShowNotification", which defaults to true. On sets a 3-hourly repeating alarm with
   * code 20; off cancels that same code.
   */
  public static void toggleNotificationAlarm(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (MyApplication.preferences.getBoolean("isShowNotification", true)) {
      // Repeat every three hours, starting in the 8 a.m. hour
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      calendar.set(Calendar.HOUR_OF_DAY, 8);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      // The start is today at 8, at the current minute; at 14:25 that is 08:25. AlarmManager fires
      // a past start time at once and then keeps the repeat interval.
      manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 3, createAlarmIntent(context, 20));

    } else {
      manager.cancel(createAlarmIntent(context, 20));

    }
  }

  public static void scheduleTestAlarm(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // A one-shot alarm 10 s from now on the elapsed-realtime clock, so wall-clock changes don't
    // move it. Code 50 means a new call replaces a pending one.
    manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 10, createAlarmIntent(context, 50));

  }

  /**
   * Rebuilds each time's request code to cancel it. It must run while "scheduletext" still holds
   * the times that were scheduled; alarms for times already removed from the preference are not
   * reached.
   */
  public static void cancelScheduledAlarms(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    String allScheduledTimes = MyApplication.preferences.getString("scheduletext", "");
    if (allScheduledTimes.length() == 0) {
      return;
    }
    String[] scheduledTimes = allScheduledTimes.split(",");
    for (String time : scheduledTimes) {
      manager.cancel(createAlarmIntent(context, scheduleNo(time)));
    }
  }

  /** Sets or cancels the 3-hourly notification alarm, as "isShowNotification" says. */
  public static void applySettings(Context context) {
    toggleNotificationAlarm(context);
  }

  /** Sets the timed alarms when "isScheduleNotification" is on, else cancels them. */
  public static void applySchedules(Context context) {
    if (MyApplication.preferences.getBoolean("isScheduleNotification", false)) {
      scheduleTimedAlarms(context);
    } else {
      cancelScheduledAlarms(context);
    }
  }

  /** Back on the network with notifications on: a notification comes shortly. */
  public static void onNetworkChanged(Context context) {
    if (Marketing.isNetworkAvailable(context) && MyApplication.preferences.getBoolean("isShowNotification", true)) {
      scheduleTestAlarm(context);
    }
  }

  /**
   * Loads each switch from preferences with the same defaults the static helpers use. The schedule
   * row shows only when scheduling is on, and the vibrate row only when notifications are on.
   */
  private void initViews() {
    ad1ImageView = (ImageView) findViewById(R.id.imgAd1);
    ad1ImageView.setOnClickListener(this);
    Glide.with(this).load("https://i.imgur.com/qjXOTru.png").into(ad1ImageView);
    ad2Layout = (LinearLayout) findViewById(R.id.viewAd2);
    ad2Layout.setOnClickListener(this);
    ad1ImageView.setOnClickListener(this);

    manageTabsLayout = (LinearLayout) findViewById(R.id.viewManageTabs);
    manageTabsLayout.setOnClickListener(this);

    darkThemeLayout = (RelativeLayout) findViewById(R.id.viewDarkTheme);
    darkThemeLayout.setOnClickListener(this);
    darkThemeSwitch = (SwitchCompat) findViewById(R.id.chkDarkTheme);
    darkThemeSwitch.setOnClickListener(this);
    darkThemeSwitch.setChecked(MyApplication.preferences.getBoolean("isDarkTheme", true));

    scheduleNotificationLayout = (RelativeLayout) findViewById(R.id.viewScheduleNotification);
    scheduleNotificationLayout.setOnClickListener(this);
    scheduleNotificationSwitch = (SwitchCompat) findViewById(R.id.chkScheduleNotification);
    scheduleNotificationSwitch.setOnClickListener(this);

    scheduleLayout = (LinearLayout) findViewById(R.id.viewSchedule);
    scheduleLayout.setOnClickListener(this);
    scheduleText = (TextView) findViewById(R.id.txtSchedule);
    scheduleText.setText("Schedule Time: " + MyApplication.preferences.getString("scheduletext", ""));
    scheduleNotificationSwitch.setChecked(MyApplication.preferences.getBoolean("isScheduleNotification", false));
    if (MyApplication.preferences.getBoolean("isScheduleNotification", false)) {
      scheduleLayout.setVisibility(View.VISIBLE);
    } else {
      scheduleLayout.setVisibility(View.GONE);
    }

    ad1Layout = (LinearLayout) findViewById(R.id.viewAd1);
    ad1Layout.setOnClickListener(this);

    notificationLayout = (RelativeLayout) findViewById(R.id.viewNotification);
    notificationLayout.setOnClickListener(this);
    notificationSwitch = (SwitchCompat) findViewById(R.id.chkNotification);
    notificationSwitch.setOnClickListener(this);
    notificationSwitch.setChecked(MyApplication.preferences.getBoolean("isShowNotification", true));

    vibrateLayout = (RelativeLayout) findViewById(R.id.viewVibrate);
    vibrateLayout.setOnClickListener(this);
    vibrateSwitch = (SwitchCompat) findViewById(R.id.chkVibrate);
    vibrateSwitch.setOnClickListener(this);
    vibrateSwitch.setChecked(MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false));

    moreAppsLayout = (LinearLayout) findViewById(R.id.viewMoreApps);
    moreAppsLayout.setOnClickListener(this);
    rateLayout = (LinearLayout) findViewById(R.id.viewRate);
    rateLayout.setOnClickListener(this);
    shareLayout = (LinearLayout) findViewById(R.id.viewShare);
    shareLayout.setOnClickListener(this);
    suggestionsLayout = (LinearLayout) findViewById(R.id.viewSuggestions);
    suggestionsLayout.setOnClickListener(this);
    if (MyApplication.preferences.getBoolean("isShowNotification", true)) {
      vibrateLayout.setVisibility(View.VISIBLE);
    } else {
      vibrateLayout.setVisibility(View.GONE);
    }
    TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
    String version;
    // Shows the installed version name; if the package info isn't found, "?" is shown instead.
    try {
      String package_name = getApplicationContext().getPackageName();
      version =
          getString(R.string.txt_Version) + getApplicationContext().getPackageManager().getPackageInfo(package_name, 0).versionName;
    } catch (NameNotFoundException e) {
      version = getString(R.string.txt_Version) + "?";
    }
    txtVersion.setText(version);
  }

  /**
   * Relaunches the launcher activity with CLEAR_TOP and NEW_TASK so the screens are recreated
   * under the newly saved theme.
   */
  private void restartApp() {
    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
  }

  @Override
  public void onClick(View v) {
    SharedPreferences.Editor editor;
    // Built up front, but only the schedule cases start it.
    Intent intent = new Intent(SettingActivity.this, ManageSchedulesActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Each row case flips its switch and falls through into that switch's case, which saves the
    // state. A tap on the switch itself has already flipped it, so its case only saves.
    switch (v.getId()) {
      case R.id.viewAd1:
        Marketing.openAppInStore("com.sampledev.smartnavbarfree", this);
        break;
      case R.id.imgAd1:
      case R.id.viewAd2:
        Marketing.openAppInStore("com.solvoza.appssales", this);
        break;
      case R.id.viewSchedule:
        startActivity(intent);
        break;
      case R.id.viewDarkTheme:
        darkThemeSwitch.setChecked(!darkThemeSwitch.isChecked());
      case R.id.chkDarkTheme:
        // commit writes synchronously, so the new value is stored before the relaunch reads it.
        MyApplication.preferences.edit().putBoolean("isDarkTheme", darkThemeSwitch.isChecked()).commit();
        restartApp();
        break;
      case R.id.viewScheduleNotification:
        scheduleNotificationSwitch.setChecked(!scheduleNotificationSwitch.isChecked());
      case R.id.chkScheduleNotification:
        // The value is committed and read back. When on, the row appears, the times in
        // "scheduletext" are scheduled, and the schedule screen opens to choose times; when off,
        // the row hides and those alarms are cancelled.
        MyApplication.preferences.edit().putBoolean("isScheduleNotification", scheduleNotificationSwitch.isChecked()).commit();
        if (MyApplication.preferences.getBoolean("isScheduleNotification", false)) {
          scheduleLayout.setVisibility(View.VISIBLE);
          scheduleTimedAlarms(getApplicationContext());
        } else {
          scheduleLayout.setVisibility(View.GONE);
          cancelScheduledAlarms(getApplicationContext());
        }

        if (scheduleNotificationSwitch.isChecked()) {
          startActivity(intent);
        }
        break;

      case R.id.viewNotification:
        notificationSwitch.setChecked(!notificationSwitch.isChecked());
      case R.id.chkNotification:
        // toggleNotificationAlarm reads the new value itself to set or cancel the 3-hourly alarm,
        // so both branches call it; only the vibrate row's visibility differs.
        MyApplication.preferences.edit().putBoolean("isShowNotification", notificationSwitch.isChecked()).commit();
        if (MyApplication.preferences.getBoolean("isShowNotification", true)) {
          vibrateLayout.setVisibility(View.VISIBLE);
          toggleNotificationAlarm(getApplicationContext());
        } else {
          vibrateLayout.setVisibility(View.GONE);
          toggleNotificationAlarm(getApplicationContext());
        }

        break;
      case R.id.viewVibrate:
        vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
      case R.id.chkVibrate:
        editor = MyApplication.preferences.edit().putBoolean("pref_isVibrateOnAlarm", vibrateSwitch.isChecked());

        editor.commit();
        break;
      case R.id.viewManageTabs:
        Intent intentFeeds = new Intent(this, ManageFeedActivity.class);
        startActivity(intentFeeds);
        break;
      case R.id.viewRate:
        Marketing.rateApp(SettingActivity.this);
        // Records that the user opened the rating page.
        editor = MyApplication.preferences.edit().putBoolean("isRateclicked", true);

        editor.commit();
        break;
      case R.id.viewSuggestions:
        Marketing.sendSuggestions(this);
        break;
      case R.id.viewShare:
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The shared text is the store page for this app's own package name.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + MyApplication.appContext.getPackageName());
        Intent chooserIntent = Intent.createChooser(sharingIntent, getString(R.string.txt_Sharevia));
        startActivity(chooserIntent);
        break;
      case R.id.viewMoreApps:
        Marketing.showMoreApps(SettingActivity.this);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate so that it applies to the views inflated later;
    // dark is the default.
    if (MyApplication.preferences.getBoolean("isDarkTheme", true)) {
      setTheme(R.style.ThemeBaseDark);
    }
    super.onCreate(savedInstanceState);
    // On Lollipop and later, both system bars take colorPrimaryDark; the window must draw system
    // bar backgrounds for those colors to show.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();

      // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      // finally change the color
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
      window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }
    setContentView(R.layout.setting_layout);
    Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(tb);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // The toolbar's up arrow just closes this screen.
    tb.setNavigationOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    initViews();
  }

  @Override
  protected void onResume() {
    // Refreshes the times shown, so edits made in the schedule screen appear on return.
    super.onResume();
    if (scheduleText != null) {
      scheduleText.setText("Schedule Times: " + MyApplication.preferences.getString("scheduletext", ""));
    }
  }
}
