/*
 * Holds one shared MediaPlayer that loops the device's default ringtone. playRing replaces any
 * player already running, and stop releases whatever is playing.
 */
package com.sk.weichat.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.util.Log;

import java.io.IOException;

/**
 * 播放来电铃声
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager instance = new AudioPlayerManager();
    private MediaPlayer player;

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    /**
     * 循环播放系统铃声，直到stop()
     */
    public void playRing(Context context) {
        // Releasing the previous player first keeps at most one ring playing when playRing is
        // called twice.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("AudioPlayerManager", "ring", e);
            // If prepare fails, the half-built player is released and cleared, so a later stop
            // call does nothing.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
