/*
 * Plays audio prompts for a scan screen, driven by the lifecycle events of whatever it observes. A
 * resume switches the image and starts a looping prompt, and a stop ends playback. The shared
 * released flag makes stopPlayback reset and release the player at most once after each start, and
 * every start path clears the flag once its new player is running. The public imageView and
 * activity fields must be set before the first event arrives, because both start paths and
 * stopPlayback use them.
 */
package com.evrelix.myapplication.myapplication.scan.camerax;

import android.media.MediaPlayer;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.CameraActivity;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;

import java.util.Objects;

public class BcxMediaPlayer implements LifecycleEventObserver {
    public ImageView imageView;
    public CameraActivity activity;
    public MediaPlayer player;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // This is the same image resource that stopPlayback and the completion listener
                // restore, so resume begins from the idle image.
                imageView.setImageResource(2131624076);
                playLooping();
                break;
            case ON_STOP:
                stopPlayback();
                break;
            case ON_CREATE:
            case ON_START:
            case ON_PAUSE:
            case ON_DESTROY:
            case ON_ANY:
        }
    }

    public final void play() {
        // Clearing the flag first makes the following stopPlayback take its release branch even if
        // an earlier stop already ran.
        released = false;
        stopPlayback();
        player = MediaPlayer.create(activity, 2131755009);
        player.start();
        // The new player is live, so the next stop releases it.
        released = false;
    }

    public final void playLooping() {
        // A player still live from an earlier resume without a stop is released first.
        stopPlayback();
        // For the Old15 image type no prompt plays, and the player stays as the stop above left
        // it.
        if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.Old15) {
            return;
        }
        imageView.setImageResource(2131624075);
        // Chooses one of four clips, zh-CN or another language crossed with whether fwCode is an
        // alt code; for example an alt code under zh-CN selects the first altPromptId branch.
        boolean altCode = BcxImageHelper.isAltCode(BcxApplication.fwCode);
        boolean cn = Objects.equals(BcxApplication.language, "zh-CN");
        int promptId = cn ? 2131755012 : 2131755013;
        int altPromptId = cn ? 2131755014 : 2131755015;
        int res = altCode ? altPromptId : promptId;
        player = MediaPlayer.create(activity, res);
        player.setLooping(true);
        player.start();
        released = false;
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Starts false, is set true by stopPlayback after a release, and returns to false whenever a
     * new player starts.
     */
    public boolean released;

    /**
     * If stopPlayback throws before it sets the flag, the exception is printed and swallowed and
     * released stays false, so the next call tries the release again.
     */
    public final void stopPlayback() {
        try {
            if (!released) {
                final MediaPlayer mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    player.release();
                }
                imageView.setImageResource(2131624076);
                released = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
