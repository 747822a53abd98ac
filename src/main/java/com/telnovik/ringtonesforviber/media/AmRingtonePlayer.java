package com.telnovik.ringtonesforviber.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the tones of the alarm screen, one at a time, from res/raw.
 */
public class AmRingtonePlayer {

    private Context context;
    private MediaPlayer mediaPlayer;
    private String filetoPlay;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    // The caller's listener releases the MediaPlayer it is given, so that player is dropped first.
    private MediaPlayer.OnCompletionListener completion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaPlayer = null;
            onCompletionListener.onCompletion(mp);
        }
    };

    public AmRingtonePlayer(Context context) {
        this.context = context;
    }

    // filename is the name of a sound in res/raw.
    public void setFiletoPlay(String filename) {
        this.filetoPlay = filename;
    }

    private MediaPlayer create() {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + filetoPlay));
            mp.prepare();
        } catch (IOException e) {
            throw new IllegalStateException("cannot play " + filetoPlay, e);
        }
        return mp;
    }

    // The length of the tone to play, in milliseconds.
    public int get_trajanje_ms2() {
        MediaPlayer mp = create();
        int ms = mp.getDuration();
        mp.release();
        return ms;
    }

    // Prepares the tone to play in place of the current one and returns its length in ms.
    public int pripremaresur() {
        stop();
        mediaPlayer = create();
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(completion);
        }
        return mediaPlayer.getDuration();
    }

    public void play() {
        if (mediaPlayer == null) {
            pripremaresur();
        }
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completion);
        }
    }
}
