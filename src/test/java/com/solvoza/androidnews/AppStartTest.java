/*
 * Checks a cold start. The manifest's launcher is MainDrawerActivity, and the tab strip has one
 * tab per entry of arrayFeeds, in the same order. The first card of the first page shows the first
 * item of the served feed.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.solvoza.rssreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnHomeWithOneTabPerFeedAndShowsTheFirstFeed() throws Exception {
        Activity activity = App.start();
        assertTrue(activity instanceof MainDrawerActivity);
        String[] feeds = activity.getResources().getStringArray(R.array.arrayFeeds);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.indicator);
        assertEquals(feeds.length, tabs.getTabCount());
        for (int i = 0; i < feeds.length; i++) {
            assertEquals(feeds[i], tabs.getTabAt(i).getText().toString());
        }

        // Cards come from a background load, so the test waits up to 15 s before reading them.
        assertTrue(App.waitFor(() -> App.cardsShown(activity)));
        TextView title = (TextView) App.currentList(activity).getChildAt(0).findViewById(R.id.title);
        // Expects the title of the first item in the feed that WebStub serves.
        assertEquals("Pixel update brings a new battery saver", title.getText().toString());
    }
}
