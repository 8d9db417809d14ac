package com.dorlebex.emojikeyboard.util;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public class AppLog {

    private static final String TAG = "EmojiKeyboard";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Debug level. log() writes at info level under the same tag.
     */
    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
