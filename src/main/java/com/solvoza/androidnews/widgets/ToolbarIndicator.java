package com.solvoza.androidnews.widgets;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Tabs under the toolbar: one per page title of the pager, following it.
 */
public class ToolbarIndicator extends TabLayout {
    public ToolbarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
