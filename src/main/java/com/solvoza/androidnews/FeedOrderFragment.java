/*
 * Lets the user reorder the feeds by dragging rows, and saves the new order. onCreateView loads
 * the feed name array and wires the drag and refresh listeners. It then fills orderList from the
 * stored "feedsnames" string, or from the array in its own order when that string has fewer than
 * two characters. setupDragList hands orderList to a FeedSwitchAdapter, so it must run after
 * orderList is built. A drop at a new position rebuilds the stored string from the adapter's
 * current rows. The refresh gesture loads nothing; it only shows the spinner for two seconds.
 */
package com.solvoza.androidnews;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvoza.rssreader.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the feeds in a drag list so the user can reorder them.
 * The new order is stored in the "feedsnames" preference, separated by "~".
 */
public class FeedOrderFragment extends Fragment {
    private static String[] feedNames;
    private static String[] feedUrls;
    private DragListView dragListView;
    private MySwipeRefreshLayout swipeRefresh;
    /**
     * Rows for the adapter as (id, feed name) pairs. The id becomes the adapter's unique item id,
     * so no two rows may share one.
     */
    private ArrayList<Pair<Long, String>> orderList;

    public static FeedOrderFragment newInstance() {
        return new FeedOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.list_layout, container, false);

        feedNames = getResources().getStringArray(R.array.arrayFeeds);
        feedUrls = getResources().getStringArray(R.array.arrayFeedURLs);

        swipeRefresh = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        dragListView = (DragListView) rootView.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // no pull-to-refresh while an item is dragged
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Runs on every drop, even one back at the starting position, so refresh is never
                // left disabled after a drag.
                swipeRefresh.setEnabled(true);
                if (fromPosition != toPosition) {
                    // By the time this runs, the adapter's list already holds the rows in their
                    // dropped order.
                    List<Pair> names = dragListView.getAdapter().getItemList();
                    String newOrder = "";
                    Pair<Long, String> o;
                    for (int index = 0; index < names.size(); index++) {
                        o = names.get(index);
                        // Each name is followed by "~", so rows C, A, B give "C~A~B~". The
                        // trailing separator does no harm because String.split drops trailing
                        // empty parts.
                        newOrder += o.second + "~";
                    }

                    // commit writes synchronously, so the new order is stored before the handler
                    // returns.
                    MyApplication.preferences.edit().putString("feedsnames", newOrder).commit();
                }
            }
        });

        orderList = new ArrayList<>();
        String feedOrder = MyApplication.preferences.getString("feedsnames", "");
        // Fewer than two characters counts as no saved order; the ids are then the array indices.
        if (feedOrder.length() < 2) {
            for (int index = 0; index < feedNames.length; index++) {
                orderList.add(new Pair<Long, String>(Long.valueOf(index), feedNames[index]));
            }
        } else {
            // i advances for every split part, empty ones too, so ids stay distinct and follow the
            // saved order: "C~A~B~" gives C=0, A=1, B=2.
            int i = 0;
            for (String name : feedOrder.split("~")) {
                if (name.length() > 0)
                    orderList.add(new Pair<Long, String>(Long.valueOf(i), name));
                i++;
            }
        }

        // listen for the swipe action on the list
        swipeRefresh.setScrollingView(dragListView.getRecyclerView());
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        setupDragList();
        return rootView;
    }

    private void setupDragList() {
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));

        // R.id.image is passed on as the grab handle id, and false is passed on as dragOnLongPress
        // to every view holder.
        FeedSwitchAdapter listAdapter = new FeedSwitchAdapter(orderList, R.layout.list_item, R.id.image, false);

        dragListView.setAdapter(listAdapter, true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCustomDragItem(new FeedDragItem(getContext(), R.layout.list_item));
    }

    /**
     * Floating view drawn during a drag, built from the same row layout. onBindDragView copies the
     * pressed row's title into it and fills its background with the list item color.
     */
    private static class FeedDragItem extends DragItem {

        FeedDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.list_item_background));
        }
    }
}
