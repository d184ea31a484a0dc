/*
 * Shows one pager page per enabled feed, in the user's saved order, and can open on a requested
 * feed. onCreateView reads feedIndex and openFeedPreview from the arguments. initViews then builds
 * feedTitles with the same ordering and switch-off rules as FeedPagerAdapter, fills the pager,
 * hands it to the activity's indicator and picks the start page. setupPager adds one
 * FeedListFragment per title in list order, matching the adapter's own title positions.
 */
package com.solvoza.androidnews;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvoza.rssreader.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private static String[] feedNames;
    private static String[] feedUrls;
    private static MainDrawerActivity mainActivity;
    private ViewPager viewPager;
    private ArrayList<String> feedTitles;
    private String feedTitle = "";
    FeedListFragment feedFragment;
    /**
     * Index into the feed resource array, not into feedTitles.
     */
    private int feedIndex = 0;
    private boolean openFeedPreview = false;

    public HomeFragment() {
    }

    private void setupPager(ViewPager viewPager) {
        FeedPagerAdapter adapter = new FeedPagerAdapter(getActivity().getFragmentManager());

        for (String feedTitle : feedTitles) {
            feedFragment = new FeedListFragment();
            // Each fragment learns its feed from the "feedTitle" argument. With feedIndex 2 and
            // openFeedPreview true, only the fragment titled feedNames[2] (case ignored) gets
            // openFeedPreview=true.
            Bundle args = new Bundle();
            args.putString("feedTitle", feedTitle);
            // only the feed that was asked for opens its preview
            if (feedTitle.equalsIgnoreCase(this.feedTitle))
                args.putBoolean("openFeedPreview", openFeedPreview);
            else
                args.putBoolean("openFeedPreview", false);
            feedFragment.setArguments(args);
            adapter.addFragment(feedFragment);
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    private void initViews(View rootView) {
        feedTitles = new ArrayList<String>();
        feedNames = MyApplication.appContext.getResources().getStringArray(R.array.arrayFeeds);
        feedUrls = MyApplication.appContext.getResources().getStringArray(R.array.arrayFeedURLs);
        String feedOrder = MyApplication.preferences.getString("feedsnames", "");
        String activeFeedSwitches = MyApplication.preferences.getString("feedsSwitches", "");
        // feedIndex must be a valid index into the array, or this throws
        // ArrayIndexOutOfBoundsException.
        feedTitle = feedNames[feedIndex];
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

        // The host must be a MainDrawerActivity; its indicator is attached to the pager below.
        mainActivity = (MainDrawerActivity) getActivity();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        setupPager(viewPager);

        mainActivity.indicator.setViewPager(viewPager);
        // Without a "feedIndex" argument the pager starts on page 0; otherwise it starts at that
        // feed's position in the filtered list. For feeds A, B, C stored as "C~A~B~" with B off,
        // the pages are C, A, so feedIndex 0 opens page 1. A switched-off feed gives -1, which
        // ViewPager clamps to the first page.
        viewPager.setCurrentItem(getArguments() != null && getArguments().containsKey("feedIndex") ? feedTitles.indexOf(feedNames[feedIndex]) : 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        if (getArguments() != null) {
            // Without arguments, both keep their field defaults, 0 and false.
            feedIndex = getArguments().getInt("feedIndex", 0);
            openFeedPreview = getArguments().getBoolean("openFeedPreview", false);
        }

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
