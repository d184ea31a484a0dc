/*
 * Hosts FeedOrderFragment in its container, with the dark theme unless the stored preference turns
 * it off.
 */
package com.solvoza.androidnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvoza.rssreader.R;

/**
 * Manage tabs: shows FeedOrderFragment, where feeds are reordered and switched off or on.
 */
public class ManageFeedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView inflate views; a missing
        // key counts as dark.
        if (MyApplication.preferences.getBoolean("isDarkTheme", true)) {
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_feed);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FeedOrderFragment.newInstance()).commit();
        }
    }
}
