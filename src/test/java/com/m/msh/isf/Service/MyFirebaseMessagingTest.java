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
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingTest {

    @Test
    public void messagePlaysTheToneAndPostsItsNotification() {
        // the host's part: what the device's media framework knows of the tone
        for (String tone : new String[] {"" + R.raw.ptihumaikhain, "res/raw/ptihumaikhain"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.m.msh.isf/" + tone),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Tree day");
        data.putString("gcm.n.body", "Join us on Saturday");
        MyFirebaseMessaging service = Robolectric.setupService(MyFirebaseMessaging.class);
        service.onMessageReceived(new RemoteMessage(data));

        assertTrue(service.mediaPlayer.isPlaying());
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Tree day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join us on Saturday", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
