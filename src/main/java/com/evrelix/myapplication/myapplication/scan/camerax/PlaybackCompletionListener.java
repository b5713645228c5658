/*
 * When playback completes, restores the idle image on the owner's image view, the same resource
 * that stopPlayback sets; it leaves the player itself untouched.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import android.media.MediaPlayer;


public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final BcxMediaPlayer owner;

    public PlaybackCompletionListener(BcxMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.owner.imageView.setImageResource(2131624076);
    }
}
