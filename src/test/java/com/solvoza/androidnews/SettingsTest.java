/*
 * Robolectric tests of the settings side: the settings rows and the preferences and alarms each
 * one changes, the daily timed alarms, the schedule editor, the feed manager whose order and
 * switches the home tabs then follow, the notification an alarm's service posts, and the
 * connectivity broadcast that sets the alarms again. Alarms are checked through Robolectric's
 * AlarmManager shadow by the request codes of their PendingIntents, gathered by alarmCodes.
 * Preferences go through MyApplication.preferences, written before the code under test runs and
 * read back after it.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvoza.androidnews.marketing.BhanuFamilyActivity;
import com.solvoza.rssreader.R;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import static com.solvoza.androidnews.App.nextClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context, set before each test and used for the alarm and notification services
     * and for static SettingActivity calls.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Request codes of the alarms set: an "hh:mm" time's is hh + 11, the 3-hourly one's 31. */
    private Set<Integer> alarmCodes() {
        // A TreeSet keeps each code once, so two alarms with one code count once, and it compares
        // equal by content to the expected sets built below.
        Set<Integer> codes = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // operation is the PendingIntent the alarm fires; its shadow gives back the request
            // code it was made with.
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        return codes;
    }

    @Test
    public void settingsRowsSaveTheirPrefsAndDoTheirPart() {
        // Two saved times, each followed by a comma as the schedule string is stored.
        MyApplication.preferences.edit().putString("scheduletext", "07:05,21:30,").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) settings.findViewById(R.id.txtVersion)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.txtSchedule)).getText().toString().endsWith("07:05,21:30,"));

        settings.findViewById(R.id.viewDarkTheme).performClick();
        // The read defaults to true, so it passes only if the click stored false; the click is
        // then expected to lead to MainDrawerActivity.
        assertFalse(MyApplication.preferences.getBoolean("isDarkTheme", true));
        assertEquals(MainDrawerActivity.class.getName(), nextClass(settings));

        settings.findViewById(R.id.viewScheduleNotification).performClick();
        assertTrue(MyApplication.preferences.getBoolean("isScheduleNotification", false));
        // 536 and 1401 belong to 07:05 and 21:30: each is the time in minutes plus 111 (7 × 60 + 5
        // + 111 = 536, 21 × 60 + 30 + 111 = 1401).
        assertTrue(alarmCodes().containsAll(java.util.Arrays.asList(536, 1401)));
        assertEquals(ManageSchedulesActivity.class.getName(), nextClass(settings));
        // A second click turns scheduling off, and both timed alarms must be gone.
        settings.findViewById(R.id.viewScheduleNotification).performClick();
        assertFalse(alarmCodes().contains(536) || alarmCodes().contains(1401));

        // Kept before the toggles, since its visibility follows the notification switch.
        View vibrateRow = settings.findViewById(R.id.viewVibrate);
        settings.findViewById(R.id.viewNotification).performClick();
        assertFalse(MyApplication.preferences.getBoolean("isShowNotification", true));
        // Switching notifications off must drop the 3-hourly alarm (code 31) and hide the vibrate
        // row; switching back on must bring both back.
        assertFalse(alarmCodes().contains(31));
        assertEquals(View.GONE, vibrateRow.getVisibility());
        settings.findViewById(R.id.viewNotification).performClick();
        assertTrue(alarmCodes().contains(31));
        assertEquals(View.VISIBLE, vibrateRow.getVisibility());
        vibrateRow.performClick();
        // The read defaults to false, so it passes only if the click stored true.
        assertTrue(MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false));

        settings.findViewById(R.id.viewManageTabs).performClick();
        assertEquals(ManageFeedActivity.class.getName(), nextClass(settings));
        settings.findViewById(R.id.viewMoreApps).performClick();
        assertEquals(BhanuFamilyActivity.class.getName(), nextClass(settings));
        settings.findViewById(R.id.viewRate).performClick();
        // The rate row opens the Play listing through a market: address and records that it was
        // clicked.
        assertEquals("market://details?id=com.solvoza.rssreader", shadowOf(settings).getNextStartedActivity().getDataString());
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
        settings.findViewById(R.id.viewAd1).performClick();
        assertEquals("market://details?id=com.sampledev.smartnavbarfree", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.viewAd2).performClick();
        assertEquals("market://details?id=com.solvoza.appssales", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.viewSuggestions).performClick();
        // Suggestions and share start choosers, so the action and text are read from the intent
        // each one wraps.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        settings.findViewById(R.id.viewShare).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.solvoza.rssreader", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void timedAlarmsRingDailyAtTheSavedTimes() {
        MyApplication.preferences.edit().putString("scheduletext", "07:05,").commit();
        SettingActivity.scheduleTimedAlarms(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the trigger is checked as local
        // 07:05 that repeats every day.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Two times in one hour and one in the 20:00 hour each keep their own alarm beside the 3-hourly one
        MyApplication.preferences.edit().putString("scheduletext", "07:05,07:45,20:15,").commit();
        SettingActivity.applySettings(context);
        SettingActivity.scheduleTimedAlarms(context);
        // Four alarms means the 07:05 alarm set above was replaced rather than added again:
        // AlarmManager replaces an alarm whose PendingIntent is equal.
        assertEquals(4, alarms().getScheduledAlarms().size());
        SettingActivity.cancelScheduledAlarms(context);
        // Cancelling must remove the timed alarms only, leaving the 3-hourly one with code 31.
        assertEquals(new TreeSet<>(java.util.Arrays.asList(31)), alarmCodes());
    }

    @Test
    public void schedulesAddAndDeleteTimes() {
        // Scheduling is on, so adding a time must also set its alarm.
        MyApplication.preferences.edit().putBoolean("isScheduleNotification", true).commit();
        ManageSchedulesActivity schedules = Robolectric.buildActivity(ManageSchedulesActivity.class).setup().get();
        schedules.findViewById(R.id.txtAddNewNote).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 7:05 on the picker; the positive button saves it padded to two digits
        // with a trailing comma and sets alarm 536.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05,", MyApplication.preferences.getString("scheduletext", ""));
        assertTrue(alarmCodes().contains(536));

        RecyclerView list = (RecyclerView) schedules.findViewById(R.id.viewNoteList);
        // RecyclerView adds no child views until it is measured and laid out, so the list is laid
        // out by hand before row 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        View row = list.getChildAt(0);
        assertEquals("07:05", ((TextView) row.findViewById(R.id.txtNoteText)).getText().toString());
        row.findViewById(R.id.viewDeleteNote).performClick();
        // The default "x" makes the check fail if the key were missing, so the deleted time must
        // leave an empty stored string.
        assertEquals("", MyApplication.preferences.getString("scheduletext", "x"));
        assertFalse(alarmCodes().contains(536));

        schedules.findViewById(R.id.btnClose).performClick();
        assertTrue(schedules.isFinishing());
    }

    @Test
    public void manageFeedsReordersAndSwitchesAndHomeFollows() throws Exception {
        ManageFeedActivity manage = Robolectric.buildActivity(ManageFeedActivity.class).setup().get();
        DragListView dragList = (DragListView) manage.findViewById(R.id.drag_list_view);
        DragItemAdapter adapter = dragList.getAdapter();
        // The adapter moves row 3 to the top, and the drag-end listener is taken from the private
        // mDragListListener field and called as a finished drag would; the saved order shows
        // 9to5Google was fourth before the move.
        adapter.changeItemPosition(3, 0);
        ((DragListView.DragListListener) ReflectionHelpers.getField(dragList, "mDragListListener")).onItemDragEnded(3, 0);
        assertEquals("9to5Google~Android Police~Android Central~Android Authority~",
                MyApplication.preferences.getString("feedsnames", ""));

        RecyclerView rows = dragList.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        View central = rows.getChildAt(2);
        assertEquals("Android Central", ((TextView) central.findViewById(R.id.text)).getText().toString());
        // Each click flips the row's switch: off gives "~Android Central", on gives "", and the
        // unasserted third click turns it off again, which the three tabs below depend on.
        central.performClick();
        assertEquals("~Android Central", MyApplication.preferences.getString("feedsSwitches", ""));
        central.performClick();
        assertEquals("", MyApplication.preferences.getString("feedsSwitches", "x"));
        central.performClick();

        TabLayout tabs = (TabLayout) App.start().findViewById(R.id.indicator);
        assertEquals(3, tabs.getTabCount());
        assertEquals("9to5Google", tabs.getTabAt(0).getText().toString());
        assertEquals("Android Authority", tabs.getTabAt(2).getText().toString());
        // The first tab must be selected when no feed is asked for.
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void alarmPostsTheFirstItemOfAnEnabledFeedOncePerTwoMinutesWhichOpensItsTab() throws Exception {
        // Android Police is switched off, so the notification should come from 9to5Google, the
        // only enabled feed.
        MyApplication.preferences.edit().putString("feedsnames", "Android Police~9to5Google~")
                .putString("feedsSwitches", "~Android Police").commit();
        Notification posted = alarmRunsService();
        assertEquals("Android News", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Google Messages rolls out scheduled sends", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainDrawerActivity.class.getName(), open.getComponent().getClassName());
        // 9to5Google is second in the saved order, yet feedIndex is 3, and the home screen built
        // below with another order still selects 9to5Google, so the index is expected to name the
        // feed itself rather than a tab position.
        assertEquals(3, open.getIntExtra("feedIndex", -1));

        // Run again right away, within the two minutes the test name gives, the service must leave
        // notification 64451 with an empty title instead of another item.
        assertEquals("", alarmRunsService().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        MyApplication.preferences.edit().putString("feedsnames", "9to5Google~Android Police~").putString("feedsSwitches", "").commit();
        Activity home = Robolectric.buildActivity(MainDrawerActivity.class, open).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.indicator);
        // With the new order 9to5Google is tab 0, and that tab must be the selected one.
        assertEquals("9to5Google", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The page the notification opens must get openFeedPreview set in its arguments.
        assertTrue(((FeedPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getArguments().getBoolean("openFeedPreview"));
    }

    /** The notification alarm goes off; returns notification 64451 once the service has run. */
    private Notification alarmRunsService() throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notification 64451 from the previous call, so the wait below sees only what this
        // run posts.
        manager.cancelAll();
        SettingActivity.createAlarmIntent(context, 20).send();
        // Running the main looper delivers the alarm broadcast, whose receiver is expected to
        // start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(notificationActionService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records a started service, so the service is built and its start
        // command run by hand.
        Robolectric.buildService(notificationActionService.class, start).create().startCommand(0, 1);
        // String.valueOf turns a null title into "null", so the poll ends on any title but the
        // empty one; its result is not asserted, which lets the second call in the test return a
        // notification whose title stays empty.
        App.waitFor(() -> !"".equals(String.valueOf(shadowOf(manager).getNotification(64451).extras.getCharSequence(Notification.EXTRA_TITLE))));
        return shadowOf(manager).getNotification(64451);
    }

    @Test
    public void networkChangeSetsTheAlarmsThePrefsSay() {
        MyApplication.preferences.edit().putString("scheduletext", "07:05,").putBoolean("isScheduleNotification", true).commit();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With scheduling and notifications both on, the broadcast must set the 3-hourly alarm
        // (31), alarm 61 and the 07:05 alarm (536).
        assertEquals(new TreeSet<>(java.util.Arrays.asList(31, 61, 536)), alarmCodes());

        MyApplication.preferences.edit().putBoolean("isScheduleNotification", false).putBoolean("isShowNotification", false).commit();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With both flags off only alarm 61 stays, so it is set whatever those two preferences
        // say.
        assertEquals(new TreeSet<>(java.util.Arrays.asList(61)), alarmCodes());
    }
}
