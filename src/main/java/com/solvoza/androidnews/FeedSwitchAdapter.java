/*
 * Binds feed names to drag list rows that show a title and an on/off switch. Each bind reads the
 * "feedsSwitches" preference and leaves the switch checked unless the title is found there, so the
 * stored string decides what is shown. A tap flips the switch, then adds or removes the title in
 * that string. The pager code reads the same string to leave switched-off feeds out.
 */
package com.solvoza.androidnews;

import android.support.v4.util.Pair;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvoza.rssreader.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * Drag list adapter for the feeds. Each row has a switch; feeds that are switched off
 * are stored in the "feedsSwitches" preference, separated by "~".
 */
class FeedSwitchAdapter extends DragItemAdapter<Pair<Long, String>, FeedSwitchAdapter.FeedViewHolder> {

    private boolean dragOnLongPress;
    private int layoutRes;
    private int grabHandleId;
    FeedSwitchAdapter(ArrayList<Pair<Long, String>> list, int layoutRes, int grabHandleId, boolean dragOnLongPress) {
        this.layoutRes = layoutRes;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;

        setItemList(list);
    }


    public FeedViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new FeedViewHolder(view);
    }

    /**
     * Inner class, so its constructor can read the adapter's grabHandleId and dragOnLongPress.
     */
    class FeedViewHolder extends DragItemAdapter.ViewHolder {
        TextView titleView;
        SwitchCompat switchView;
        FeedViewHolder(final View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            titleView = (TextView) itemView.findViewById(R.id.text);
            switchView = (SwitchCompat) itemView.findViewById(R.id.switchFeed);
        }

        @Override
        public void onItemClicked(View view) {
            // The switch is flipped first; its new state then decides whether the title is added
            // or removed.
            switchView.setChecked(!switchView.isChecked());

            String activeFeedSwitches = MyApplication.preferences.getString("feedsSwitches", "");
            String newFeedSwitches = "";
            if (!switchView.isChecked()) {
                if (activeFeedSwitches.contains(titleView.getText().toString()))
                    return;
                // Turning "Tech" off on an empty value stores "~Tech"; turning "Sports" off next
                // stores "~Tech~Sports".
                newFeedSwitches = activeFeedSwitches + "~" + titleView.getText().toString();
            } else {
                if (activeFeedSwitches.length() <= 0)
                    return;

                // The two replaces cover a title followed by "~" and one preceded by it. On
                // "~Tech~Sports", turning Tech on leaves "~Sports", and turning Sports on leaves
                // "~Tech".
                newFeedSwitches = activeFeedSwitches.replace(titleView.getText().toString() + "~", "");
                newFeedSwitches = newFeedSwitches.replace("~" + titleView.getText().toString(), "");
            }

            MyApplication.preferences.edit().putString("feedsSwitches", newFeedSwitches).commit();
        }
    }

    public void bindItemView(FeedViewHolder holder, int position) {
        // Lets the base adapter do its own binding before the row's views are filled.
        super.onBindViewHolder(holder, position);

        String text = mItemList.get(position).second;
        holder.titleView.setText(text);
        String activeFeedSwitches = MyApplication.preferences.getString("feedsSwitches", "");
        if (activeFeedSwitches.contains(holder.titleView.getText().toString())) {
            holder.switchView.setChecked(false);
        } else {
            holder.switchView.setChecked(true);
        }

        holder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's first value is the id set by the fragment, which is the list index at load
        // time.
        return mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

}
