package com.galvarex;

import android.util.Log;

/**
 * Writes the game's messages to Android's log under one tag.
 */
public class MabLog {

    private static final String TAG = "MabLog";

    public static void msg(String message) {
        Log.d(TAG, message);
    }
}
