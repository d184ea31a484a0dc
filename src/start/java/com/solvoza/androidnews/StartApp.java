/*
 * Runs the whole app under Robolectric on a 360×640 dp xhdpi screen with native graphics. It
 * starts the launcher activity through App and waits until the first feed page shows cards. It
 * then prints the toolbar title, the tab titles and each visible card's title and date, and draws
 * the window into a bitmap that it writes as a PNG.
 */
package com.solvoza.androidnews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solvoza.rssreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would (the Application and the launcher activity of the
 * manifest) on the web stand-in, prints what the home screen shows and saves it as
 * target/start.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = App.start();
        // Returns after at most 300 rounds of 100 ms looper time; the result is not checked, so
        // the output may list no cards.
        App.waitFor(() -> App.cardsShown(activity));
        // Each round moves the main looper 100 ms and sleeps 50 ms of real time, so loads on other
        // threads can post back: about 2 s of looper time in all.
        for (int i = 0; i < 20; i++) { // let the images arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // May be null when the page has not been made; the card loop checks for that.
        RecyclerView list = App.currentList(activity);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.indicator);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The separator goes before every title except the first, giving A | B | C.
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            System.out.println("Card: " + ((TextView) card.findViewById(R.id.title)).getText()
                    + " — " + ((TextView) card.findViewById(R.id.pubDate)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen)); // starts the cross-fades of the card backgrounds
        // The second draw, a real second later, paints over the same bitmap after the fades have
        // had time to run.
        android.os.SystemClock.sleep(1000);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }
}
