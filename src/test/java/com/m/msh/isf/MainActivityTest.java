/*
 * Robolectric tests of the video list screen cover five cases: a paged load from YouTubeServer, a
 * load that fails, tapping a row into Youtube_player, a recycled row while thumbnails download,
 * and offline behaviour. MainActivity keeps its state in static fields, so reset empties the list
 * and sets first back to true before each test, and stop shuts down any server afterwards. Tests
 * that preload the list set first to false so that no fetch runs over it.
 */
package com.m.msh.isf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.YouTubeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private YouTubeServer youTube;

    @Before
    public void reset() {
        // Clearing the shared list and setting first back to true makes each test start with
        // nothing loaded, whatever an earlier test left behind.
        MainActivity.list.clear();
        MainActivity.first = true;
    }

    @After
    public void stop() throws Exception {
        // Only tests that started a server assign youTube. JUnit makes a new instance per test, so
        // in the other tests it is null.
        if (youTube != null) {
            youTube.server.shutdown();
        }
    }

    @Test
    public void listLoadsEveryPageNewestFirstWithThumbnails() throws Exception {
        // 51 videos of the app's channel, video000000 the newest, and one of another channel
        String channel = RuntimeEnvironment.getApplication().getString(R.string.youtube_channel_id);
        // This other channel's video is the newest in the file, so it would lead the list if the
        // app's search did not pass its own channelId.
        StringBuilder videos = new StringBuilder("otherVideo1\tUCanother\t2027-01-01T00:00:00Z\tOther\tOther\n");
        for (int i = 50; i >= 0; i--) {
            // The month is 12 minus i/28 and the day is 28 minus i%28. So i=0 gives month 12 day
            // 28, i=27 gives month 12 day 1, i=28 gives month 11 day 28, and i=50 gives month 11
            // day 6. Dates therefore fall as i rises, and the lines are written oldest first.
            videos.append(String.format("video%06d\t%s\t2026-%02d-%02dT10:00:00Z\tVideo %d\tAbout video %d\n",
                    i, channel, 12 - i / 28, 28 - i % 28, i, i));
        }
        File file = folder.newFile();
        Files.write(file.toPath(), videos.toString().getBytes(StandardCharsets.UTF_8));
        // 51 is one more than the 50 results a page that YouTube's search allows at most, so a
        // request the real API would accept needs a second page through nextPageToken.
        youTube = YouTubeServer.start(file.getPath());

        MainActivity activity = AppStart.launch();
        assertTrue(AppStart.until(() -> !MainActivity.first, 30000));
        // All 51 of the channel's videos arrive and the other channel's does not, in the server's
        // order: index 0 is the newest and index 50 the oldest.
        assertEquals(51, MainActivity.list.size());
        assertEquals("video000000", MainActivity.list.get(0).id);
        assertEquals("video000050", MainActivity.list.get(50).id);
        // loaing is the layout's id as spelled. The loading view must be gone once the load has
        // ended.
        assertEquals(View.GONE, activity.findViewById(R.id.loaing).getVisibility());
        ListView listView = activity.findViewById(R.id.listView);
        View row = listView.getChildAt(0);
        assertEquals("Video 0", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // i=0 was given month 12 day 28, so this checks that the row shows the date part of
        // publishedAt with the time cut off.
        assertEquals("Publish Date: 2026-12-28", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertTrue(AppStart.until(() -> AppStart.thumbnails(listView) == listView.getChildCount(), 5000));
        // downloaded turns true for the first video once its thumbnail has been fetched.
        assertTrue(MainActivity.list.get(0).downloaded);
    }

    @Test
    public void aDroppedNetworkEndsTheLoad() throws Exception {
        youTube = YouTubeServer.start("stubs/videos.tsv");
        // The proxy properties still point at this shut-down server's port, so every request fails
        // as on a dropped network. The test checks only that the load still ends and the loading
        // view hides.
        youTube.server.shutdown();
        MainActivity activity = AppStart.launch();
        assertTrue(AppStart.until(() -> !MainActivity.first, 5000));
        assertEquals(View.GONE, activity.findViewById(R.id.loaing).getVisibility());
    }

    /** A list loaded earlier: its thumbnails are there, so nothing is fetched for them. */
    private void loaded(String... ids) {
        for (String id : ids) {
            // Every video gets the same publishedAt, with the count of ids as its day: two ids
            // give day 02, which the player test expects.
            video v = new video("Title " + id, "About " + id, id, "https://i.ytimg.com/vi/" + id + "/mqdefault.jpg",
                    "2026-12-0" + ids.length + "T10:00:00Z");
            v.downloaded = true;
            MainActivity.list.add(v);
        }
    }

    @Test
    public void tappingARowPlaysThatVideo() throws Exception {
        loaded("aaaaaaaaaaa", "bbbbbbbbbbb");
        // Marking the load as done keeps the activity from fetching over the preloaded list.
        MainActivity.first = false;
        MainActivity activity = AppStart.launch();
        ListView listView = activity.findViewById(R.id.listView);
        // Position 1 is the second preloaded video, bbbbbbbbbbb. Robolectric only records started
        // activities, so the player is built from the captured intent.
        listView.performItemClick(listView.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        Youtube_player player = Robolectric.buildActivity(Youtube_player.class, intent).setup().get();
        assertEquals("Title bbbbbbbbbbb", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("Publish Date: 2026-12-02", ((TextView) player.findViewById(R.id.publish)).getText().toString());
        assertEquals("About bbbbbbbbbbb", ((TextView) player.findViewById(R.id.discription)).getText().toString());
        TextView screen = (TextView) player.getFragmentManager().findFragmentById(R.id.youtube_player_fragment).getView();
        // The player fragment's view is the TextView that loadVideo writes to, so this shows that
        // the tapped id was loaded.
        assertEquals("Loaded video bbbbbbbbbbb", screen.getText().toString());
    }

    @Test
    public void aRecycledRowShowsNoThumbnailOfItsFormerVideo() throws Exception {
        // The server is needed because the second video's thumbnail is really fetched once its
        // downloaded flag is reset below.
        youTube = YouTubeServer.start("stubs/videos.tsv");
        loaded("bbbbbbbbbbb", "K7mPq2xVn4c");
        MainActivity.first = false;
        ListView listView = AppStart.launch().findViewById(R.id.listView);
        // The flag is reset after launch, so only the explicit getView calls below start this
        // video's thumbnail download.
        MainActivity.list.get(1).downloaded = false;
        // the row starts a download, and is bound to the first video before it comes
        View row = MainActivity.custom_adp.getView(1, null, listView);
        MainActivity.custom_adp.getView(0, row, listView);
        // downloads run in turn: when this one has come, the row's has too
        View other = MainActivity.custom_adp.getView(1, null, listView);
        // other is a fresh row for the same position. Once it has its bitmap, the earlier download
        // for position 1 has finished too, so any late result has had its chance to land in row.
        assertTrue(AppStart.until(() -> AppStart.hasThumbnail(other), 5000));
        // row now shows position 0, whose thumbnail counts as downloaded, so the bitmap fetched
        // for position 1 must not appear in it.
        assertFalse(AppStart.hasThumbnail(row));
    }

    @Test
    public void offlineFetchesNothingAndTappingShowsTheDialogue() throws Exception {
        loaded("aaaaaaaaaaa");
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, MainActivity.isOnline returns false for the rest of this test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = AppStart.launch();
        // first stays true because no load is attempted offline, yet the loading view is hidden
        // and the preloaded row is still listed.
        assertTrue(MainActivity.first);
        assertEquals(View.GONE, activity.findViewById(R.id.loaing).getVisibility());
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(1, listView.getChildCount());

        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // Offline, the tap starts no activity and shows the no-connection dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }
}
