/*
 * Shows the onboarding video page with a start button that moves on to SensorSetupFragment. On
 * Lollipop and later it initializes the YouTube player fragment held by this fragment's child
 * manager and cues the video without playing it. If that player fails to initialize, or on older
 * systems, the player area is hidden and a logo is shown that opens the video in the YouTube app
 * or else in the browser. The videoId field feeds both the player and the fallback links.
 */
package com.peldavel.onboard;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.peldavel.R;

public class VideoTutorialFragment extends Fragment {
    private View rootView;
    private YouTubePlayerFragment playerFragment;
    private String videoId = "nHbLr3wTYCM";

    private void setupStartButton() {
        TextView startButton = rootView.findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushed under tag and back stack name ON_BOARD_PAGE_2, the same name
                // ConnectionStatusFragment uses for its setup page, so back returns to this video
                // page.
                SensorSetupFragment setupFragment = new SensorSetupFragment();
                getFragmentManager().beginTransaction().replace(
                        R.id.full_content, setupFragment, "ON_BOARD_PAGE_2")
                        .addToBackStack("ON_BOARD_PAGE_2")
                        .commit();
            }
        });
    }

    private void initPlayer() {
        // The null check keeps initialize from running twice on one fragment instance; the player
        // fragment is found through the child manager, not the activity's manager.
        if (playerFragment == null) {
            playerFragment = (YouTubePlayerFragment)
                    this.getChildFragmentManager().findFragmentById(R.id.video_tutorial);
            // The API key comes from the google_api_key string resource; initialization completes
            // asynchronously and reports through this listener.
            playerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                        boolean wasRestored) {
                    // cueVideo loads the video without starting playback; a restored player keeps
                    // its existing state, so the video is not cued again.
                    if (!wasRestored) {
                        player.cueVideo(videoId);
                    }
                }

                // A player that fails to start gives way to the logo fallback.
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider,
                        YouTubeInitializationResult result) {
                    showYoutubeFallback();
                }
            });
        }
    }

    private void showYoutubeFallback() {
        FrameLayout youtubeWrapper = rootView.findViewById(R.id.video_content);
        // GONE removes the player area from the layout so the logo takes its place.
        youtubeWrapper.setVisibility(View.GONE);

        ImageView youtubeLogo = rootView.findViewById(R.id.youtube_logo);
        youtubeLogo.setVisibility(View.VISIBLE);
        youtubeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try the YouTube app first, fall back to the browser if it is not installed
                Intent youtubeIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                Intent webIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                try {
                    startActivity(youtubeIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(webIntent);
                }
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.on_board_video_layout, container, false);

        setupStartButton();

        // Below Lollipop the player is never initialized, so the logo fallback is shown straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initPlayer();
        } else {
            showYoutubeFallback();
        }

        return rootView;
    }
}
