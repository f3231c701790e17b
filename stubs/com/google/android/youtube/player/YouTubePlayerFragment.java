/* Stand-in for com.google.android.youtube.player.YouTubePlayerFragment: no playback. Its view is a text that
   shows the cued video id; initialize() hands a player to the listener on the main looper. */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView screen;
    private String cuedVideoId;
    private final YouTubePlayer player = videoId -> {
        cuedVideoId = videoId;
        show();
    };

    public YouTubePlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(0xFF000000);
        screen.setTextColor(0xFFFFFFFF);
        show();
        return screen;
    }

    private void show() {
        if (screen != null) {
            screen.setText(cuedVideoId == null ? "" : "YouTube video " + cuedVideoId);
        }
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The key is ignored and this always succeeds with wasRestored false, while the real
        // fragment can fail, as when the YouTube app is not installed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }
}
