/*
 * Swipe-to-refresh container whose pull gesture is gated by a separately registered scrolling view
 * instead of its direct child.
 */
package com.solvoza.androidnews;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollingView;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Only the registered scrolling view decides whether the child can scroll up
    @Override
    public boolean canChildScrollUp() {

        if (scrollingView != null)
            return ViewCompat.canScrollVertically(this.scrollingView, -1);
        else
            return false;
    }

    public void setScrollingView(View view) {
        scrollingView = view;
    }
}
