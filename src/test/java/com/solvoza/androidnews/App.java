package com.solvoza.androidnews;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvoza.rssreader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import webstub.WebStub;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its manifest says, on the web stand-in, and waits for what it shows. */
final class App {
    private App() {
    }

    static Activity start() throws Exception {
        WebStub.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Runs the main looper, with the clock moving, until the condition holds (at most 15 s). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The activity started next, or the intent inside it where that is a chooser. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    static String nextClass(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** The feed list of the pager's current page, or null before it is made. */
    static RecyclerView currentList(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        if (pager == null || pager.getAdapter() == null) return null;
        View page = ((FeedPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.list);
    }

    static boolean cardsShown(Activity activity) {
        RecyclerView list = currentList(activity);
        return list != null && list.getChildCount() > 0;
    }
}
