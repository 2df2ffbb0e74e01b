/*
 * Plays one video and shows its title, publish date and description, read from the launching
 * intent's extras under the keys YoutubeFragment writes. onCreate fills the text views, then
 * initializes the layout's YouTubePlayerFragment with the API key, passing this activity as the
 * listener. The player library then calls onInitializationSuccess, which sets fullscreen behaviour
 * and loads the video by id, or onInitializationFailure, which does nothing.
 */
package com.m.msh.isf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class Youtube_player extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerFragment playerFragment;
    private   String YouTubeKey="";
    String title;
    String id;
    String discription;
    String publish_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        YouTubeKey=getResources().getString(R.string.youtube_key);
        Intent intent = getIntent();
         id = intent.getStringExtra("id");
         discription = intent.getStringExtra("discription");
         title = intent.getStringExtra("title");
         publish_date = intent.getStringExtra("publish_date");

        TextView title_view = findViewById(R.id.title);
        TextView publish_view = findViewById(R.id.publish);

        TextView discription_view = findViewById(R.id.discription);
        title_view.setText(title);
        // Keeps the first ten characters, the year-month-day part of the publishedAt timestamp; a
        // null extra or a string shorter than ten characters throws here.
        publish_view.setText("Publish Date: "+publish_date.substring(0,10));

        discription_view.setText(discription);





        playerFragment =
                (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // Initialization is asynchronous; its outcome arrives through the two listener methods
        // below.
        playerFragment.initialize(YouTubeKey, this);
    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {
        // setFullscreenControlFlags replaces any earlier flags, so it must come before the two add
        // calls, which then combine with it.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // a restored player resumes playback instead of reloading the video
        if(!wasRestored){
            youTubePlayer.loadVideo(id);
        }else{
            youTubePlayer.play();
        }
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {

    }
}
