/*
 * Robolectric test of ProjectsDetailActivity. It builds the activity from an Intent carrying a
 * ProjectModel under "projects", whose image URL points at a local MockWebServer serving
 * stubs/thumbnail.png. It checks the action bar title and the description text, then pumps the
 * main looper until the ImageView holds the decoded bitmap.
 */
package com.m.msh.isf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ProjectsDetailActivityTest {

    @Test
    public void showsTitleDescriptionAndImage() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] image = Files.readAllBytes(Paths.get("stubs/thumbnail.png"));
        // Two identical responses are queued so that a second request for the image is answered as
        // well.
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        server.start();
        ProjectModel project = new ProjectModel("Clean Water", "Wells for three villages.",
                "http://127.0.0.1:" + server.getPort() + "/project.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectsDetailActivity.class)
                .putExtra("projects", project);
        ProjectsDetailActivity activity = Robolectric.buildActivity(ProjectsDetailActivity.class, intent).setup().get();

        assertEquals("Clean Water", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Wells for three villages.", activity.descriptionText.getText().toString());
        // Picasso's dispatcher hands results to the main thread in batches, 200 ms apart
        for (int i = 0; i < 100 && width(activity) != 600; i++) {
            // Each pass waits 20 ms of real time for the loader's threads, then advances the main
            // looper by 100 ms of virtual time. A 200 ms batch is therefore flushed every two
            // passes, and the 100 passes bound the wait to about 2 s of real time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // width() gives 0 until a BitmapDrawable is set, so 600 can only come from the decoded
        // image.
        assertEquals(600, width(activity));
        // A recorded request shows that the bitmap came from this server.
        assertTrue(server.getRequestCount() > 0);
        server.shutdown();
    }

    /**
     * Any drawable that is not a BitmapDrawable, including none at all, counts as width 0.
     */
    private static int width(ProjectsDetailActivity activity) {
        Drawable image = activity.imageView.getDrawable();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() : 0;
    }
}
