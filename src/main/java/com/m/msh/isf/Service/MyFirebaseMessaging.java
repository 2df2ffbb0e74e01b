/*
 * Handles incoming Firebase Cloud Messaging messages. Each message plays a bundled raw sound
 * through a MediaPlayer. If the message carries a notification payload, a system notification that
 * opens MainActivity is also posted. The uri field is set in onMessageReceived and reused by
 * showNotification as the notification sound, so showNotification depends on onMessageReceived
 * having run first.
 */
package com.m.msh.isf.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.m.msh.isf.MainActivity;
import com.m.msh.isf.R;

import java.io.IOException;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    /**
     * A new player is created for each message, and whichever player finishes is released by its
     * completion listener.
     */
    MediaPlayer mediaPlayer;
    Uri uri;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Points at the same raw resource as R.raw.ptihumaikhain, and serves both as the data
        // source after the reset and as the notification sound.
        uri = Uri.parse("android.resource://"+getPackageName()+"/raw/ptihumaikhain");
        mediaPlayer = MediaPlayer.create(this,R.raw.ptihumaikhain);
        // Releases the player's native resources once playback completes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        try {
            // create() has already prepared the player: it takes a data source again only after a reset
            mediaPlayer.reset();
            // Stream type only takes effect if set before prepare().
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this,uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            Log.d("TAG", "Played Sound");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Data-only messages have no notification payload, so for them only the sound plays.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification());
        }
    }

    private void showNotification(RemoteMessage.Notification notification) {

        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity by clearing activities above it, and the extra
        // lets MainActivity tell it was opened from a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("FirebaseMessage","firebaseNotification");
        // FLAG_ONE_SHOT makes this PendingIntent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(notification.getTitle())
                .setSmallIcon(R.drawable.ic_notifications_none_black_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_notifications_black_24dp))
                .setContentText(notification.getBody())
                .setSound(uri,AudioManager.STREAM_MUSIC)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(0,builder.build());


    }
}
