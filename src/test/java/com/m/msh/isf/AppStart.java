/*
 * Runs the app end to end under Robolectric. It starts YouTubeServer, launches the activity that
 * the manifest names as launcher, and pumps the main looper until MainActivity.first turns false
 * and every visible row has a bitmap. Then it prints each row's title, date and thumbnail state.
 * MainActivityTest reuses the helpers launch, until, hasThumbnail and thumbnails.
 */
package com.m.msh.isf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.YouTubeServer;

/**
 * Starts the app under Robolectric, its host here, against the YouTube stand-in server in stubs/
 * (-Dvideos=FILE picks its videos), and prints the rows that the screen shows. Not part of the
 * test suite: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before launch so that the JVM's https proxy settings are in place
        // before the app makes its first request.
        YouTubeServer.start(System.getProperty("videos", "stubs/videos.tsv"));
        MainActivity activity = launch();
        // until's result is ignored here: after 30 s the run carries on and prints whatever the
        // screen shows at that point.
        until(() -> !MainActivity.first, 30000);
        ListView listView = activity.findViewById(R.id.listView);
        // Thumbnails arrive after the list itself, so this waits up to 5 s for rows to exist and
        // for every one of them to hold a bitmap.
        until(() -> listView.getChildCount() > 0 && thumbnails(listView) == listView.getChildCount(), 5000);
        System.out.println(MainActivity.list.size() + " videos loaded; the screen shows:");
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText() + " | thumbnail: "
                    + (hasThumbnail(row) ? "yes" : "no"));
        }
    }

    /**
     * A row counts only once its ImageView holds a BitmapDrawable with a non-null bitmap. No
     * drawable, or a drawable of any other type, gives false.
     */
    static boolean hasThumbnail(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /** How many of the rows on screen show a thumbnail. */
    static int thumbnails(ListView listView) {
        int shown = 0;
        for (int i = 0; i < listView.getChildCount(); i++) {
            shown += hasThumbnail(listView.getChildAt(i)) ? 1 : 0;
        }
        return shown;
    }

    /** Launches the activity that the manifest's launcher intent names. */
    static MainActivity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The intent is resolved instead of naming MainActivity directly, which also checks the
        // manifest. asSubclass throws ClassCastException if the launcher is some other activity.
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(MainActivity.class), intent)
                .setup().get();
    }

    /** Runs the main looper until done, or for at most millis: background tasks post their results to it. */
    static boolean until(BooleanSupplier done, long millis) throws InterruptedException {
        // Each pass sleeps 20 ms so background threads can post their results. The deadline is
        // checked before the first pass, so a millis of 0 returns false without checking done at
        // all.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // idle() runs only what is already queued on the main looper, so done is tested after
            // each batch of posted results.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
