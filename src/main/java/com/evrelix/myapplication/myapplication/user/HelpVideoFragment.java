/*
 * Shows the help video with standard playback controls, loading it by URI from a raw resource
 * packaged in the app. The view is set up in onViewCreated; after that, onResume starts playback
 * and onPause pauses it, so leaving the page stops the video and returning continues it.
 */
package com.evrelix.myapplication.myapplication.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.R;

/**
 * Plays the help video from the app's raw resources; it runs while the page is shown.
 */
public class HelpVideoFragment extends Fragment {

    /**
     * Set in onViewCreated; onResume and onPause rely on it being set by then.
     */
    public VideoView videoView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_video, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.help_video_view);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setVideoURI(Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + R.raw.help_video));
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
}
