/*
 * Robolectric tests for the marketing screens and helpers: the home screen's drawer and options
 * menu, Marketing's intents and fallbacks, the launch-count prompts, the rating, feedback and
 * invite popups, the more-apps list with its parser and adapter, and the about screen. Started
 * activities are read back through App.next and App.nextClass, which unwrap choosers, so each
 * check sees the intent the user would pick. Several tests start the whole app and depend on the
 * launch counter and flags in MyApplication.preferences.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvoza.androidnews.marketing.AppInfo;
import com.solvoza.androidnews.marketing.AppListParser;
import com.solvoza.androidnews.marketing.BhanuFamilyActivity;
import com.solvoza.androidnews.marketing.FeedbackPopupActivity;
import com.solvoza.androidnews.marketing.GoogleCommunityInviteActivity;
import com.solvoza.androidnews.marketing.Marketing;
import com.solvoza.androidnews.marketing.RatingPopupActivity;
import com.solvoza.androidnews.marketing.aboutAppActivity;
import com.solvoza.rssreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import static com.solvoza.androidnews.App.next;
import static com.solvoza.androidnews.App.nextClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {
    /**
     * Prefix of the market: scheme that openAppInStore tries first; while activity checking is
     * off, that first try is recorded as it is.
     */
    private static final String STORE = "market://details?id=";

    /**
     * Drives the drawer's close animation by hand, with 60 rounds of computeScroll and 20 ms of
     * looper time (1.2 s in all), so isDrawerOpen reports the settled state.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void drawerAndOptionsMenuStartWhatTheyNameAndCloseTheDrawer() throws Exception {
        Activity home = App.start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // Items and expectations are paired by index; a null expectation means the item starts
        // nothing.
        int[] items = {R.id.nav_setting, R.id.nav_share, R.id.nav_send, R.id.nav_moreapps, R.id.nav_about, R.id.nav_home};
        // Each expectation is a class name for an explicit intent, a mailto: data string for mail,
        // or the shared text for the share chooser.
        String[] starts = {SettingActivity.class.getName(), "https://play.google.com/store/apps/details?id=com.solvoza.rssreader",
                "mailto:" + Marketing.SUPPORT_EMAIL, BhanuFamilyActivity.class.getName(), aboutAppActivity.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation each round, so each item acts on an open drawer and must
            // close it.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent started = shadowOf(home).getNextStartedActivity();
            if (starts[i] == null) {
                assertNull(started);
                continue;
            }
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            // Explicit intents are compared by class. A chooser has no component, so its wrapped
            // intent is compared instead, by data when set (mail) or by EXTRA_TEXT (share).
            assertEquals(starts[i], started.getComponent() != null ? started.getComponent().getClassName()
                    : inner.getData() != null ? inner.getDataString() : inner.getStringExtra(Intent.EXTRA_TEXT));
        }
        // After the home item, the container holds a HomeFragment in the framework fragment
        // manager.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        // The join view opens a web page under the community path.
        home.findViewById(R.id.viewJoinGPlus).performClick();
        assertTrue(next(home).getDataString().startsWith("https://plus.google.com/communities/"));

        // Options menu items are checked by what they start: suggest opens the about screen, more
        // apps the list screen, and share a send intent.
        shadowOf(home).clickMenuItem(R.id.action_suggest);
        assertEquals(aboutAppActivity.class.getName(), nextClass(home));
        shadowOf(home).clickMenuItem(R.id.action_moreapps);
        assertEquals(BhanuFamilyActivity.class.getName(), nextClass(home));
        shadowOf(home).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, next(home).getAction());

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; the next back, with the drawer shut, finishes
        // the activity.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void marketingHelpersStartTheirIntents() {
        // A bare Activity is enough for these helpers, so the app's launch logic and counter are
        // not involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Marketing.openAppInStore("com.solvoza.appssales", activity);
        // Activity checking is still off, so the market: intent is recorded as it is and no
        // fallback happens.
        assertEquals(STORE + "com.solvoza.appssales", next(activity).getDataString());
        Marketing.openUrl("https://www.newsapps-dev.example", activity);
        assertEquals("https://www.newsapps-dev.example", next(activity).getDataString());
        Marketing.shareLink(activity, "https://9to5google.com/a/");
        assertEquals("https://9to5google.com/a/", next(activity).getStringExtra(Intent.EXTRA_TEXT));

        Marketing.rateApp(activity);
        assertEquals(STORE + "com.solvoza.rssreader", next(activity).getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.solvoza.rssreader";
        // From here, an intent that nothing resolves makes startActivity throw
        // ActivityNotFoundException. Only the web store page is registered, so rateApp's market:
        // try fails and it falls back to that page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        Marketing.rateApp(activity);
        assertEquals(web, next(activity).getDataString());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Robolectric starts with a connected active network; clearing it makes the check return
        // false.
        assertTrue(Marketing.isNetworkAvailable(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Marketing.isNetworkAvailable(activity));

        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        assertSame(bitmap, Marketing.drawableToBitmap(new BitmapDrawable(activity.getResources(), bitmap)));
        // A ColorDrawable's intrinsic width of -1 is raised to 1.
        assertEquals(1, Marketing.drawableToBitmap(new ColorDrawable(0xFF00FF00)).getWidth());
    }

    @Test
    public void launchPromptsComeAtTheirCountsUntilUsed() throws Exception {
        // The count is 2 before start; the launch raises it to 3, which equals INVITE_LAUNCH, so
        // the invite opens.
        MyApplication.preferences.edit().putLong("launch_count", 2).commit();
        Activity home = App.start();
        assertEquals(3, MyApplication.preferences.getLong("launch_count", 0));
        assertEquals(GoogleCommunityInviteActivity.class.getName(), nextClass(home));

        // The launch again gives count 3, but the used flag blocks the invite, and 3 is below
        // RATING_LAUNCH, so nothing starts.
        MyApplication.preferences.edit().putLong("launch_count", 2).putBoolean("isGPlusclicked", true).commit();
        assertNull(shadowOf(App.start()).getNextStartedActivity());

        // The launch turns 5 into 6, the first count that asks for a rating.
        MyApplication.preferences.edit().putLong("launch_count", 5).commit();
        home = App.start();
        assertEquals(RatingPopupActivity.class.getName(), nextClass(home));
        // With isRateclicked set, count 6 starts nothing.
        MyApplication.preferences.edit().putLong("launch_count", 5).putBoolean("isRateclicked", true).commit();
        assertNull(shadowOf(App.start()).getNextStartedActivity());
    }

    @Test
    public void popupsRateOrAskForFeedbackAndResetTheCount() throws Exception {
        Activity home = App.start();
        RatingPopupActivity rating = Robolectric.buildActivity(RatingPopupActivity.class).setup().get();
        // Opening the rating popup leaves launch_count at 0; the default of -1 would show that the
        // key was missing.
        assertEquals(0, MyApplication.preferences.getLong("launch_count", -1));
        RatingBar bar = (RatingBar) rating.findViewById(R.id.ratingbar);
        // The listener is called directly, as if the user chose 4 stars: that opens the store
        // page, finishes the popup and sets isRateclicked.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4, true);
        assertEquals(STORE + "com.solvoza.rssreader", next(rating).getDataString());
        assertTrue(rating.isFinishing());
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));

        rating = Robolectric.buildActivity(RatingPopupActivity.class).setup().get();
        bar = (RatingBar) rating.findViewById(R.id.ratingbar);
        // A low rating of 2 opens the feedback popup instead of the store.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 2, true);
        assertEquals(FeedbackPopupActivity.class.getName(), nextClass(home));

        // Set to 4 to show that the feedback popup also resets the count to 0.
        MyApplication.preferences.edit().putLong("launch_count", 4).commit();
        FeedbackPopupActivity feedback = Robolectric.buildActivity(FeedbackPopupActivity.class).setup().get();
        assertEquals(0, MyApplication.preferences.getLong("launch_count", -1));
        // Its close button thanks the user with a toast and finishes the popup.
        feedback.findViewById(R.id.invite_friends_close).performClick();
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        GoogleCommunityInviteActivity invite = Robolectric.buildActivity(GoogleCommunityInviteActivity.class).setup().get();
        // Tapping the invite image sets isGPlusclicked, which stops checkOnLaunch from showing the
        // invite again, and opens the community page.
        invite.findViewById(R.id.invite_friends_image).performClick();
        assertTrue(MyApplication.preferences.getBoolean("isGPlusclicked", false));
        assertTrue(next(invite).getDataString().startsWith("https://plus.google.com/communities/"));
        invite.findViewById(R.id.invite_friends_close).performClick();
        assertTrue(invite.isFinishing());
    }

    @Test
    public void moreAppsShowsTheDownloadedListWithHeaderAndFooter() throws Exception {
        // Installed before the screen is built, because onCreate starts the download at once.
        webstub.WebStub.install();
        org.robolectric.android.controller.ActivityController<BhanuFamilyActivity> controller =
                Robolectric.buildActivity(BhanuFamilyActivity.class).setup();
        BhanuFamilyActivity more = controller.get();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.list);
        // Five rows are a header, three apps and a footer; the download and parse run on another
        // thread, so the test waits.
        assertTrue(App.waitFor(() -> list.getChildCount() == 5));
        // Row 1 is the first app after the header, and tapping the row opens its store page.
        View row = list.getChildAt(1);
        assertEquals("Apps on Sale", ((TextView) row.findViewById(R.id.txtItemAppName)).getText().toString());
        assertEquals("Paid apps that are free today.", ((TextView) row.findViewById(R.id.txtItemAppDescription)).getText().toString());
        row.performClick();
        assertEquals(STORE + "com.solvoza.appssales", next(more).getDataString());
        // The install button in row 2 opens the second app's store page.
        list.getChildAt(2).findViewById(R.id.imgItemInstall).performClick();
        assertEquals(STORE + "com.sampledev.smartnavbarfree", next(more).getDataString());
        // Row 4, the footer, holds the website and mail links.
        View footer = list.getChildAt(4);
        footer.findViewById(R.id.txtWebsiteLink).performClick();
        assertEquals("http://www.newsapps-dev.example", next(more).getDataString());
        footer.findViewById(R.id.txtEmail).performClick();
        assertEquals("mailto:" + Marketing.SUPPORT_EMAIL, next(more).getDataString());

        ImageView header = (ImageView) list.getChildAt(0).findViewById(R.id.imgHeader);
        // Waits for the header image, so the slideshow is running before the screen is torn down.
        assertTrue(App.waitFor(() -> header.getDrawable() != null));
        controller.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, as
            // onDestroy does; reaching the AssertionError would mean the timer was still running.
            more.slideshowTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
            throw new AssertionError("the slideshow timer still runs");
        } catch (IllegalStateException cancelled) {
            // the timer stopped with the screen
        }
    }

    @Test
    public void appListParserReadsEachAppAndTheAdapterPutsHeaderAndFooterAround() throws Exception {
        // Two apps: the first sets every tag, with spaces around the package name, and the second
        // sets only a name.
        String xml = "<applications><app><id>7</id><domainname> com.a.b </domainname><iconurl>i.png</iconurl>"
                + "<order>2</order><name>A</name><desc>D</desc><imgheader1>h.png</imgheader1></app><app><name>B</name></app></applications>";
        AppListParser parser = new AppListParser();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), parser);
        ArrayList<AppInfo> apps = parser.getApps();
        assertEquals(2, apps.size());
        // Element text is trimmed, so " com.a.b " becomes com.a.b.
        assertEquals("com.a.b", apps.get(0).getDomainName());
        assertEquals("i.png", apps.get(0).getIconUrl());
        assertEquals("h.png", apps.get(0).getHeaderImage1());
        assertEquals("B", apps.get(1).getName());
        // Tags an app lacks stay null.
        assertNull(apps.get(1).getDesc());

        AppListParser noRoot = new AppListParser();
        // A document without an applications root yields null, not an empty list.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream("<list/>".getBytes()), noRoot);
        assertNull(noRoot.getApps());

        // Built but not set up, so onCreate and its download never run; it only serves as the
        // adapter's activity and the holder of the timer.
        BhanuFamilyActivity activity = Robolectric.buildActivity(BhanuFamilyActivity.class).get();
        com.solvoza.androidnews.marketing.AppListAdapter adapter = new com.solvoza.androidnews.marketing.AppListAdapter(apps, activity);
        // The count is the apps plus a header and a footer: 2 + 2 = 4.
        assertEquals(4, adapter.getItemCount());
        // View types are 0 for the header at position 0, 1 for an app, and 2 for the footer at the
        // last position, here 3.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(3));

        // A header bound again replaces its slideshow task
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(header, 0);
        adapter.onBindViewHolder(header, 0);
        // purge removes cancelled tasks and returns how many; exactly 1 shows that the second bind
        // cancelled the first bind's task.
        assertEquals(1, activity.slideshowTimer.purge());
        // Cancelled so the timer's thread does not outlive the test.
        activity.slideshowTimer.cancel();
    }

    @Test
    public void aboutShowsTheVersionAndItsLinksAndMenu() {
        aboutAppActivity about = Robolectric.buildActivity(aboutAppActivity.class).setup().get();
        assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        // Both the ad view and its image open the same store page.
        for (int ad : new int[] {R.id.viewAd1, R.id.imgAd1}) {
            about.findViewById(ad).performClick();
            assertEquals(STORE + "com.solvoza.appssales", next(about).getDataString());
        }
        about.findViewById(R.id.btnRateUs).performClick();
        assertEquals(STORE + "com.solvoza.rssreader", next(about).getDataString());
        about.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_SEND, next(about).getAction());
        // This credit text opens the website.
        about.findViewById(R.id.txtYogeshDama).performClick();
        assertEquals("http://www.newsapps-dev.example", next(about).getDataString());
        int[] socials = {R.id.imgFB, R.id.imgTweeter, R.id.imgGPlus};
        int[] prefixes = {R.string.txt_url_facebook, R.string.txt_url_tweeter, R.string.txt_url_gplus};
        // Each social icon opens its url string from resources followed by this package name.
        for (int i = 0; i < socials.length; i++) {
            about.findViewById(socials[i]).performClick();
            assertEquals(about.getString(prefixes[i]) + "com.solvoza.rssreader", next(about).getDataString());
        }
        // Menu items are checked by action: this item shares, the suggestion item writes mail, and
        // rate us opens the store page.
        shadowOf(about).clickMenuItem(R.id.menuItem_BhanuFamily);
        assertEquals(Intent.ACTION_SEND, next(about).getAction());
        shadowOf(about).clickMenuItem(R.id.menuItemSuggestion);
        assertEquals(Intent.ACTION_SENDTO, next(about).getAction());
        shadowOf(about).clickMenuItem(R.id.menuItem_RateUs);
        assertEquals(STORE + "com.solvoza.rssreader", next(about).getDataString());
    }
}
