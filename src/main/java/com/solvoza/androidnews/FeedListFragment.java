/*
 * Shows one RSS feed as a pull-to-refresh list of cards. onCreateView picks the feed URL and logo
 * by matching the "feedTitle" argument against the parallel name, URL and logo resource arrays,
 * skipping disabled feeds, and builds the views. It then either shows the empty card when offline
 * or starts loadFeed. loadFeed runs a FeedFetchTask: on success it installs a new NewsAdapter over
 * the fetched items, and on failure it shows a toast. Swipe-to-refresh and a tap on the empty card
 * both go back through loadFeed, and both callbacks clear the progress view and the refresh
 * spinner.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvoza.androidnews.marketing.Marketing;
import com.solvoza.rssreader.R;

import java.util.ArrayList;

public class FeedListFragment extends Fragment {
    private com.rss.parser.NewsItem selectedItem = null;
    // URL of RSS feed
    private String feedUrl = "https://www.androidpolice.com/feed/";
    /**
     * Set from the "feedTitle" argument and handed to every NewsAdapter this fragment builds.
     */
    private String feedTitle;
    private RecyclerView feedList;
    private LinearLayout progressView;
    private SwipeRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    private CardView emptyView;
    private boolean openPreview = false;
    private TypedArray feedLogos=null;
    /**
     * Logo drawable of the matched feed, read from arrayFeedLogos; it stays 0 when no feed matches
     * or there are no arguments.
     */
    private int logoResId;
   /**
    * Parallel arrays: index i of each, and index i of arrayFeedLogos, describe the same feed. They
    * are static but reloaded on every onCreateView.
    */
   private static String[] feedNames,feedUrls;

    /**
     * Gives false when there is no active network, otherwise whether that network is connected.
     */
    public boolean isNetworkConnected(Activity a) {
        ConnectivityManager cm = (ConnectivityManager) a
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else {
            return ni.isConnected();
        }
    }

    /**
     * Starts an asynchronous fetch of feedUrl; the listener below reports the result, and every
     * success replaces the adapter.
     */
    public void loadFeed() {
        // A swipe refresh already shows its own spinner, so the full-screen progress view appears
        // only for loads started another way.
        if (!refreshLayout.isRefreshing()) {
            progressView.setVisibility(View.VISIBLE);
        }

        com.rss.parser.FeedFetchTask task = new com.rss.parser.FeedFetchTask();
        task.execute(new String[]{feedUrl});
        task.setFetchListener(new com.rss.parser.FeedFetchTask.FetchListener() {
            @Override
            public void onFetchFailed() {
                // The failure path hops to the UI thread before touching views, hides both
                // indicators and tells the user.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }

            @Override
            public void onFetchCompleted(ArrayList<com.rss.parser.NewsItem> p) {
                // Each success wraps the fetched list in a fresh adapter, so the refresh
                // listener's null check is false only before the first success.
                adapter = new NewsAdapter(p, R.layout.card_item_template_new, getActivity(),feedTitle,logoResId);
                feedList.setAdapter(adapter);
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.feedlist_layout, container, false);

        // Disabled feeds are one stored string; a feed is skipped when its name occurs anywhere in
        // that string, a substring test rather than an exact match.
        String disabledFeeds=MyApplication.preferences.getString("feedsSwitches","");
        feedNames=getResources().getStringArray(R.array.arrayFeeds);
        feedUrls=getResources().getStringArray(R.array.arrayFeedURLs);
        feedLogos= getResources().obtainTypedArray(R.array.arrayFeedLogos);
        if (getArguments() != null) {
             Bundle args=getArguments();
            openPreview = args.getBoolean("openFeedPreview",
                    false);
            feedTitle = args.getString("feedTitle");

            // The first enabled name equal to the title, ignoring case, wins. For example, if
            // feedNames[3] matches, feedUrls[3] and logo 3 are used; with no match, feedUrl keeps
            // its default.
            for(int i=0;i<feedNames.length;i++) {
                if (!disabledFeeds.contains(feedNames[i])&&feedTitle.equalsIgnoreCase(feedNames[i])) {
                    feedUrl = feedUrls[i];
                    logoResId=feedLogos.getResourceId(i, -1);
                    break;
                }
            }
        }
        // The TypedArray must be recycled once read; the logo id was already copied into
        // logoResId.
        feedLogos.recycle();
        progressView = (LinearLayout) fragment.findViewById(R.id.progressBar);
        feedList = (RecyclerView) fragment.findViewById(R.id.list);
        feedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout=(SwipeRefreshLayout)fragment.findViewById(R.id.container);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);

        refreshLayout.canChildScrollUp();

        // Pull-to-refresh empties the visible cards, then reloads.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter only exists after a successful load
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                // Refreshing is set before loadFeed so that loadFeed skips the progress view.
                refreshLayout.setRefreshing(true);
                loadFeed();
            }
        });

        emptyView = (CardView) fragment.findViewById(R.id.viewEmpty);
        emptyView.setVisibility(View.GONE);
        // A tap on the offline card retries. It reloads only if the network is back; otherwise the
        // card stays.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Marketing.isNetworkAvailable(getActivity())) {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    feedList.setVisibility(View.VISIBLE);
                    loadFeed();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    feedList.setVisibility(View.GONE);
                }
            }
        });

        // Starting state: offline shows only the empty card and fetches nothing; online shows the
        // list and starts the first load.
        if (!isNetworkConnected(getActivity())) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            feedList.setVisibility(View.GONE);
        } else {
            if (isNetworkConnected(getActivity())) {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                feedList.setVisibility(View.VISIBLE);
                loadFeed();
            }
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter holds the fetched list itself, so this empties that list.
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
