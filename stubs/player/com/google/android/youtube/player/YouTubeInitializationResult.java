// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the stand-in player
// always initialises, so it is never handed out.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS here, while the real enum also lists failure reasons such as SERVICE_MISSING.
     */
    SUCCESS
}
