/*
 * Gives a view pager its pages and their tab titles. Fragments come from addFragment in call
 * order. Titles are built once in the constructor from the stored "feedsnames" order, or from the
 * resource order when fewer than two characters are stored, leaving out each name found in
 * "feedsSwitches". getItem and getPageTitle share positions, so callers must add one fragment per
 * title in that same order.
 */
package com.solvoza.androidnews;

import android.app.Fragment;
import android.app.FragmentManager;

import com.solvoza.rssreader.R;

import java.util.ArrayList;
import java.util.List;

public class FeedPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private static String[] feedNames;
    private static String[] feedUrls;
    private ArrayList<String> feedTitles = new ArrayList<String>();

    public FeedPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        feedNames = MyApplication.appContext.getResources().getStringArray(R.array.arrayFeeds);
        feedUrls = MyApplication.appContext.getResources().getStringArray(R.array.arrayFeedURLs);
        String feedOrder = MyApplication.preferences.getString("feedsnames", "");
        String activeFeedSwitches = MyApplication.preferences.getString("feedsSwitches", "");
        if (feedOrder.length() < 2) {
            for (int index = 0; index < feedNames.length; index++) {

                if (!activeFeedSwitches.contains(feedNames[index]))
                    feedTitles.add(feedNames[index]);
            }
        } else {
            for (String name : feedOrder.split("~")) {
                if (name.length() > 0 && !activeFeedSwitches.contains(name))
                    feedTitles.add(name);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below the number of fragments added, or ArrayList.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {

        fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getFeedTitle(position);
    }

    public String getFeedTitle(int position) {

        return feedTitles.get(position);
    }
}
