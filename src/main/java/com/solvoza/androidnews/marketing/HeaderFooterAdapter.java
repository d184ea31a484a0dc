/*
 * Generic RecyclerView adapter base that places an optional header row before a list of items and
 * an optional footer row after it. Item count, view type and item lookup all account for the
 * header offset. Subclasses supply the three view holder factories, and onCreateViewHolder picks
 * one of them by view type.
 */
package com.solvoza.androidnews.marketing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;
    private boolean hasHeader;
    private boolean hasFooter;

    public HeaderFooterAdapter(List<T> items, boolean hasHeader, boolean hasFooter) {
        this.items = items;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        // With three items and both rows enabled, the count is 5: the header at 0, items at 1 to
        // 3, and the footer at 4.
        int count = items.size();

        if (hasHeader) count++;
        if (hasFooter) count++;

        return count;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isFooterPosition(int position) {
        return position == (getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with an empty list and both rows enabled, position 0 is
        // the header and position 1 is the footer.
        if (hasHeader && isHeaderPosition(position))
            return TYPE_HEADER;
        if (hasFooter && isFooterPosition(position))
            return TYPE_FOOTER;

        return TYPE_APP;
    }

    protected T getItem(int position) {
        // Undoes the header offset. Callers must pass item positions only, because a footer
        // position, such as 4 with three items, would index past the end of the list.
        if (hasHeader) position--;
        return items.get(position);
    }

    protected abstract RecyclerView.ViewHolder createAppViewHolder(LayoutInflater inflater, ViewGroup parent);
    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);
    protected abstract RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_APP) {
            return createAppViewHolder(inflater, parent);
        }else if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(inflater, parent);
        }else if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(inflater, parent);
        }else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }

    private static final int TYPE_APP = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
}
