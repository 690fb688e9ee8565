/*
 * Writes error messages to the Android log under one fixed tag.
 */
package selvoRa.SongsApp.HindiHitSongs.apputils;

import android.util.Log;

public class L {
    private static final String TAG = "HindiHitSongs";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
