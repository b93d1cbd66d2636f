/*
 * Stand-in for Nokia's sound API com.nokia.mid.sound.Sound, which no registry serves.
 * The speaker is a device: this stand-in only keeps the state. A tune played with loop 0
 * (for ever) plays until stop(); one with a finite loop count is over at once.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    /**
     * Ignores the tune, which Nokia's Sound plays.
     */
    public Sound(byte[] data, int type) {
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        state = loop == 0 ? SOUND_PLAYING : SOUND_STOPPED;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }
}
