package com.evrelix.myapplication.myapplication.scan.camerax;

import android.media.MediaPlayer;

import com.evrelix.myapplication.myapplication.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final BcxMediaPlayer owner;

    public PlaybackCompletionListener(BcxMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Puts the idle image back when playback ends; the player is not released here.
        this.owner.imageView.setImageResource(R.mipmap.scan_sound_off);
    }
}
