/*
 * Plays a raw sound resource once and releases the player when playback completes; if the player
 * cannot be created, the call does nothing.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音
 */
public class MediaPlayUtils {

    public void play(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
