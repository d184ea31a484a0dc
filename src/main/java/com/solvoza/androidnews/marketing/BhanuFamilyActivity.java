/*
 * Lists other apps. onCreate starts a background thread that downloads an XML list and parses it
 * with AppListParser. It hands the result to the UI thread, where an AppListAdapter fills the
 * RecyclerView. A failed download or parse leaves the list empty. The public timer is cancelled
 * when the screen is destroyed.
 */
package com.solvoza.androidnews.marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvoza.rssreader.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.SAXParserFactory;

/**
 * More apps: downloads the apps list, parses it with AppListParser and shows it with AppListAdapter.
 */
public class BhanuFamilyActivity extends AppCompatActivity {
    /**
     * Never assigned in this class; MarketingTest reads it after the adapter binds its header. It
     * stays null until then, which onDestroy allows for.
     */
    public Timer slideshowTimer;
    private RecyclerView appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhanu_family);
        appList = (RecyclerView) findViewById(R.id.list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        final String listUrl = getString(R.string.url_app_list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> apps = loadApps(listUrl);
                // Null means the download or parse failed, so nothing is shown.
                if (apps == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download may finish after the user has left; a finishing activity
                        // gets no adapter.
                        if (!isFinishing()) appList.setAdapter(new AppListAdapter(apps, BhanuFamilyActivity.this));
                    }
                });
            }
        }).start();
    }

    static List<AppInfo> loadApps(String listUrl) {
        // try-with-resources closes the stream on every path. Any exception yields null, and so
        // does a document without an applications root, since the parser then returns null.
        try (InputStream in = new URL(listUrl).openStream()) {
            AppListParser parser = new AppListParser();
            SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
            return parser.getApps();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (slideshowTimer != null) slideshowTimer.cancel();
    }
}
