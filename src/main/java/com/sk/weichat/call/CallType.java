/*
 * Defines the audio call code and a test for it; any other value counts as not audio.
 */
package com.sk.weichat.call;

public class CallType {
    public static final int AUDIO = 1;

    public static boolean isAudio(int type) {
        return type == AUDIO;
    }
}
