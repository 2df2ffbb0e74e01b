/*
 * Robolectric test of MyFirebaseMessaging.onMessageReceived. A notification message must start the
 * bundled tone playing and post a notification that opens MainActivity, while a data-only message
 * must post nothing more. ShadowMediaPlayer is configured first, so that only the tone's resource
 * Uris resolve to a 500 ms clip and the player rejects calls made in the wrong state.
 */
package com.m.msh.isf.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.m.msh.isf.MainActivity;
import com.m.msh.isf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingTest {

    @Test
    public void messagePlaysTheToneAndPostsItsNotification() {
        // the host's part: the Uris of the tone, and a player that, as a device's, refuses calls
        // that its state does not allow (only once it has a data source, as create() sets its own)
        List<DataSource> tone = Arrays.asList(DataSource.toDataSource("android.resource://com.m.msh.isf/" + R.raw.ptihumaikhain),
                DataSource.toDataSource("android.resource://com.m.msh.isf/raw/ptihumaikhain"));
        // A one-element array lets the lambda below store the shadow, since a captured local
        // cannot be reassigned.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        // This runs when a data source is set, so EMULATE takes effect only then. The two Uri
        // forms of the tone get a 500 ms duration with no preparation delay, and any other source
        // gets null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            player[0].setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
            return tone.contains(source) ? new ShadowMediaPlayer.MediaInfo(500, 0) : null;
        });
        Bundle data = new Bundle();
        // gcm.n.e set to 1 marks the message as carrying a notification part, so getNotification()
        // yields the title and body below.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Tree day");
        data.putString("gcm.n.body", "Join us on Saturday");
        MyFirebaseMessaging service = Robolectric.setupService(MyFirebaseMessaging.class);
        service.onMessageReceived(new RemoteMessage(data));

        assertTrue(service.mediaPlayer.isPlaying());
        ShadowNotificationManager manager = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The service must post under id 0, since getNotification looks the notification up by id.
        Notification notification = manager.getNotification(0);
        assertEquals("Tree day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join us on Saturday", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a data-only message has no notification part: nothing more is posted
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        // The count is still one: an empty Bundle has no gcm.n keys, so the message has no
        // notification part to post.
        assertEquals(1, manager.size());
    }
}
