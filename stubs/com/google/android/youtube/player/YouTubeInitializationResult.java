/* Stand-in for com.google.android.youtube.player.YouTubeInitializationResult. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
