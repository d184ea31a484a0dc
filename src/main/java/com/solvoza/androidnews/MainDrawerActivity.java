/*
 * Main screen with a navigation drawer and toolbar that hosts a HomeFragment in the container
 * view. On creation it applies the saved theme, colors the system bars, wires the drawer toggle
 * and menu listener, and stores itself and a launch timestamp in MyApplication. It then shows a
 * HomeFragment that receives the launch extras, reapplies settings and schedules, and runs the
 * launch-time marketing calls. The drawer and overflow menus either swap the fragment, open other
 * activities, or hand off to Marketing.
 */
package com.solvoza.androidnews;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvoza.androidnews.marketing.Marketing;
import com.solvoza.androidnews.marketing.aboutAppActivity;
import com.solvoza.androidnews.widgets.ToolbarIndicator;
import com.solvoza.rssreader.R;

public class MainDrawerActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Public so code outside this activity can reach the toolbar indicator view after onCreate has
     * looked it up.
     */
    public ToolbarIndicator indicator;
    /**
     * Replaces whatever fragment is in the container. The tag is the class's toString, for example
     * "class com.solvoza.androidnews.HomeFragment". commit() is asynchronous, so the fragment is
     * not attached when this returns.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.container, fragment,fragment.getClass().toString()).commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Unlike the one in onCreate, this HomeFragment gets no launch extras.
            showFragment(new HomeFragment());
        }else if (id == R.id.nav_setting) {
            final Intent intent=new Intent(this,SettingActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_share) {
            com.solvoza.androidnews.marketing.Marketing.shareApp(this);
        } else if (id == R.id.nav_send) {
            com.solvoza.androidnews.marketing.Marketing.sendSuggestions(this);
        } else if (id == R.id.nav_moreapps) {
            Marketing.showMoreApps(this);
        }else if (id == R.id.nav_about) {
            Intent intent = new Intent(this, aboutAppActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the about screen as its own task instead of on top of
            // this activity's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // The drawer closes after every item, even one that matched nothing, and returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate; the default of true gives the dark theme
        // unless the preference is false.
        if(MyApplication.preferences.getBoolean("isDarkTheme",true)){
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_main_drawer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.indicator=(ToolbarIndicator)findViewById(R.id.indicator);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.findViewById(R.id.viewJoinGPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marketing.openUrl("https://plus.google.com/communities/000000000000000000000",MainDrawerActivity.this);
            }
        });



        // Publishes this activity as the app's current one through a static field that other code
        // reads.
        MyApplication.currentActivity=this;
        // commit() writes synchronously, so the timestamp is on disk before the rest of onCreate
        // runs.
        MyApplication.preferences.edit().putLong("lastExecutionTimeInMili", System.currentTimeMillis()).commit();


        Fragment fragment=new HomeFragment();

        // Launch extras are forwarded so the first HomeFragment can react to how the app was
        // opened.
        if (getIntent() != null && getIntent().getExtras() != null){
            fragment.setArguments(getIntent().getExtras());
        }
        showFragment(fragment);

        // Settings and schedules are reapplied on every creation, using the application context so
        // nothing keeps a reference to this activity.
        SettingActivity.applySettings(getApplicationContext());
        SettingActivity.applySchedules(getApplicationContext());

        Marketing.initOnLaunch(this);
        Marketing.checkOnLaunch(this);
        Marketing.promptOnLaunch(this);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_suggest) {
            Intent intent = new Intent(this, aboutAppActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (id == R.id.action_moreapps) {
            com.solvoza.androidnews.marketing.Marketing.showMoreApps(this);
        }else if (id == R.id.action_share) {
            com.solvoza.androidnews.marketing.Marketing.shareApp(this);
        }

        // Whether or not an id matched, the result comes from the superclass, so these branches do
        // not report the item as consumed themselves.
        return super.onOptionsItemSelected(item);
    }


}
