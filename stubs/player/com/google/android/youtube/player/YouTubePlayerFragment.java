// Stand-in for the YouTube Android Player API's YouTubePlayerFragment, a framework Fragment. It renders
// no video: initialize() reports success with a player that shows, as text, which video it loaded or
// plays.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private TextView screen;
    private boolean restored;
    private String videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        if (restored) {
            videoId = savedInstanceState.getString("videoId");
        }
        screen = new TextView(inflater.getContext());
        screen.setMinHeight(200);
        return screen;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoId", videoId);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // This ignores developerKey and reports success at once on the caller's thread, whereas
        // the real fragment first connects to the YouTube service and can report failure.
        listener.onInitializationSuccess(this, this, restored);
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        // the stand-in has no fullscreen
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        // the stand-in has no fullscreen
    }

    @Override
    public void loadVideo(String videoId) {
        // This only records and shows the id, whereas the real loadVideo also starts playback.
        this.videoId = videoId;
        screen.setText("Loaded video " + videoId);
    }

    @Override
    public void play() {
        screen.setText("Playing video " + videoId);
    }
}
