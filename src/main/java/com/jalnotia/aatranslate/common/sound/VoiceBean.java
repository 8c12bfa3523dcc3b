package com.jalnotia.aatranslate.common.sound;

import android.media.MediaPlayer;

import java.util.Locale;

/**
 * A prepared player cached by GVoiceTTS under the text, locale and rate it speaks, with whether
 * it is the one playing now.
 */
public class VoiceBean {

    private final MediaPlayer mediaPlayer;
    private final String text;
    private final Locale lang;
    private final float rate;
    private boolean currentPlay;

    /** Made for a player that is about to start, so it begins as the one playing. */
    public VoiceBean(MediaPlayer mediaPlayer, String text, Locale lang, float rate) {
        this.mediaPlayer = mediaPlayer;
        this.text = text;
        this.lang = lang;
        this.rate = rate;
        this.currentPlay = true;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getText() {
        return text;
    }

    public Locale getLang() {
        return lang;
    }

    public float getRate() {
        return rate;
    }

    public boolean isCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(boolean currentPlay) {
        this.currentPlay = currentPlay;
    }
}
