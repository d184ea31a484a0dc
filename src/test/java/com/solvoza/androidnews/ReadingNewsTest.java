/*
 * Robolectric tests that run the reading screens as a user would: home tabs built from the saved
 * feed order and switches, feed cards with their date, logo and loaded image, pull to refresh, the
 * offline empty card, the error toast, and the article screen with its buttons. Most tests start
 * the home screen with App.start, poll with App.waitFor until feed cards show, then find views by
 * id and check them through Robolectric shadows. Preferences are committed before App.start, so
 * the started screen already has them. The last two tests check small parts on their own: a Glide
 * bitmap transcoder and the swipe layout's upward scroll check.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.solvoza.rssreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingNewsTest {
    /**
     * Reads the text of the view with the given id under parent; a missing id or a view that is
     * not a TextView fails the test with an exception rather than an assertion message.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFollowsTheSavedOrderWithoutSwitchedOffFeeds() throws Exception {
        // Names are joined with a "~" after each, and switched-off names carry a "~" before each;
        // with Android Central off, three of the four saved names are expected as tabs, still in
        // saved order.
        MyApplication.preferences.edit().putString("feedsnames", "9to5Google~Android Police~Android Central~Android Authority~")
                .putString("feedsSwitches", "~Android Central").commit();
        Activity activity = App.start();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.indicator);
        assertEquals(3, tabs.getTabCount());
        assertEquals("9to5Google", tabs.getTabAt(0).getText().toString());
        assertEquals("Android Police", tabs.getTabAt(1).getText().toString());
        assertEquals("Android Authority", tabs.getTabAt(2).getText().toString());

        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
        assertEquals("Google Messages rolls out scheduled sends", text(App.currentList(activity).getChildAt(0), R.id.title));
        // The first card title differs per tab, so after selecting tab 2 the list is waited for
        // again and its new first title shows the page switched to the Android Authority feed.
        tabs.getTabAt(2).select();
        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
        assertEquals("Android 17 beta adds lock screen widgets", text(App.currentList(activity).getChildAt(0), R.id.title));
    }

    @Test
    public void cardsShowTitleDateLogoAndImagesAndRefreshReloads() throws Exception {
        Activity activity = App.start();
        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
        // Checks that GlideHelper hands this activity the app's own GlideRequestManager type.
        assertTrue(GlideHelper.with(activity) instanceof GlideRequestManager);
        View card = App.currentList(activity).getChildAt(0);
        assertEquals("17 December 2026", text(card, R.id.pubDate));
        ImageView logo = (ImageView) card.findViewById(R.id.imgFeedLogo);
        // getCreatedFromResId gives the drawable resource the logo was set from, which ties this
        // first card to the Android Police feed.
        assertEquals(R.drawable.logo_androidpolice, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ImageView image = (ImageView) card.findViewById(R.id.image);
        // The image is expected to start as the placeholder resource and change once the download
        // ends, so the poll waits for any drawable not built from that resource.
        assertTrue(App.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder));

        RecyclerView list = App.currentList(activity);
        RecyclerView.Adapter before = list.getAdapter();
        // The cast relies on the list sitting directly inside the SwipeRefreshLayout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) ((View) list.getParent());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The old adapter must be emptied at once on refresh; a new adapter arrives later and the
        // spinner must be off again.
        assertEquals(0, before.getItemCount());
        // getChildCount counts child views laid out, so 3 is the cards on screen, not necessarily
        // the feed's item count.
        assertTrue(App.waitFor(() -> list.getAdapter() != before && list.getChildCount() == 3));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void offlineShowsTheEmptyCardAndTappingItOnceOnlineLoads() throws Exception {
        // The current network is kept so it can be put back after the offline part; setting it to
        // null makes the app see no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = App.start();
        // This wait is not asserted; if the list never appears, the next line fails on it instead.
        App.waitFor(() -> App.currentList(activity) != null);
        // The grandparent is the page holding both the empty card and the list: the list sits in
        // the refresh layout, which sits in the page.
        View page = (View) App.currentList(activity).getParent().getParent();
        View empty = page.findViewById(R.id.viewEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.list).getVisibility());
        // A tap while still offline must leave the empty card showing.
        empty.performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the same tap hides the empty card at once, before any card has
        // loaded.
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
    }

    @Test
    public void aFeedThatAnswersAnErrorOrNoRssEndsInTheToast() throws Exception {
        Activity activity = App.start();
        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
        // The next lines read this fragment's view, so getItem(0) is expected to return the
        // fragment already shown rather than a new one.
        FeedListFragment fragment = (FeedListFragment) ((FeedPagerAdapter) ((android.support.v4.view.ViewPager)
                activity.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        View progress = fragment.getView().findViewById(R.id.progressBar);
        // The first address is expected to answer an HTTP error and the second a body whose root
        // is not rss; FeedFetchTask gives null for a non-200 answer and for a parse that throws,
        // and both must end in the same toast with the progress bar hidden.
        for (String url : new String[]{"https://www.androidpolice.com/no-such-feed/",
                "https://www.newsapps-dev.example/apps/applist.xml"}) {
            // Without this reset, the first round's toast would already satisfy the second round's
            // wait.
            ShadowToast.reset();
            // feedUrl is private, so the address is swapped by reflection before loadFeed runs
            // again.
            ReflectionHelpers.setField(fragment, "feedUrl", url);
            fragment.loadFeed();
            assertTrue(App.waitFor(() -> ShadowToast.shownToastCount() > 0));
            assertEquals("Unable to load data.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    @Test
    public void tappingACardOpensTheArticleWithItsButtons() throws Exception {
        Activity home = App.start();
        assertTrue(App.waitFor(() -> App.cardsShown(home)));
        App.currentList(home).getChildAt(0).performClick();
        // The click only records the intent; the details activity is built from that intent by
        // hand on the next line.
        Intent open = shadowOf(home).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        assertEquals("Pixel update brings a new battery saver", text(details.getWindow().getDecorView(), R.id.txt_movie_details));
        assertEquals("17 December 2026", text(details.getWindow().getDecorView(), R.id.pubDate));
        assertEquals(R.drawable.logo_androidpolice,
                shadowOf(((ImageView) details.findViewById(R.id.imgSource)).getDrawable()).getCreatedFromResId());
        WebView plot = (WebView) details.findViewById(R.id.txt_plot_details);
        // A long enough body is loaded into the plot view as data, unlike
        // shortContentLoadsTheArticleLinkInstead, where the link is loaded.
        assertTrue(shadowOf(plot).getLastLoadDataWithBaseURL().data.contains("adaptive battery saver"));

        View bottom = details.findViewById(R.id.viewControlsBottom);
        // imgMoveDown shows the bottom controls and hides the cover; imgMoveUp hides the controls
        // again and loads the article link into the main WebView.
        details.findViewById(R.id.imgMoveDown).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.cover_bg_details).getVisibility());
        details.findViewById(R.id.imgMoveUp).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("https://www.androidpolice.com/pixel-battery-saver/",
                shadowOf((WebView) details.findViewById(R.id.mainWebView)).getLastLoadedUrl());

        for (int id : new int[]{R.id.imgShare, R.id.imgShareBottom, R.id.imgShareFull}) {
            details.findViewById(id).performClick();
            // Each share button is expected to start a chooser, so the link is read from the
            // intent it wraps in EXTRA_INTENT.
            Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://www.androidpolice.com/pixel-battery-saver/", share.getStringExtra(Intent.EXTRA_TEXT));
        }
        details.findViewById(R.id.imgSource).performClick();
        assertEquals("https://www.androidpolice.com/pixel-battery-saver/", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.imgCloseBottom).performClick();
        // isFinishing is true once finish() has been called, so the close button must finish the
        // screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void shortContentLoadsTheArticleLinkInstead() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("content", "Sizes.").putExtra("urlofnews", "https://9to5google.com/play-store-app-sizes/");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        WebView plot = (WebView) details.findViewById(R.id.txt_plot_details);
        assertEquals("https://9to5google.com/play-store-app-sizes/", shadowOf(plot).getLastLoadedUrl());
        assertEquals(null, shadowOf(plot).getLastLoadDataWithBaseURL());
        details.findViewById(R.id.imgMoveUp).performClick();
        WebView main = (WebView) details.findViewById(R.id.mainWebView);
        // The page-finished callback is called by hand on the main WebView's client; once it runs
        // the header progress bar must be gone.
        shadowOf(main).getWebViewClient().onPageFinished(main, "https://9to5google.com/play-store-app-sizes/");
        assertEquals(View.GONE, details.findViewById(R.id.progressbarHeader).getVisibility());
    }

    @Test
    public void transcoderTurnsABitmapIntoABitmapDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        com.bumptech.glide.load.engine.Resource<BitmapDrawable> drawable = new com.bumptech.glide.load.d.f.BitmapDrawableTranscoder(
                RuntimeEnvironment.getApplication().getResources())
                .transcode(BitmapResource.obtain(bitmap, new LruBitmapPool(0)), new Options());
        // assertSame checks that the drawable holds the very same Bitmap object, not a copy of the
        // 4 by 3 bitmap.
        assertSame(bitmap, drawable.get().getBitmap());
    }

    @Test
    public void swipeLayoutScrollsUpOnlyWhenItsRegisteredViewCan() {
        MySwipeRefreshLayout layout = new MySwipeRefreshLayout(RuntimeEnvironment.getApplication(), null);
        // With no scrolling view registered, canChildScrollUp answers false.
        assertFalse(layout.canChildScrollUp());
        final boolean[] canScroll = {true};
        layout.setScrollingView(new View(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean canScrollVertically(int direction) {
                // Answers true only for negative (upward) directions while the flag holds, so
                // flipping the flag shows canChildScrollUp asks the registered view on each call.
                return direction < 0 && canScroll[0];
            }
        });
        assertTrue(layout.canChildScrollUp());
        canScroll[0] = false;
        assertFalse(layout.canChildScrollUp());
    }
}
