/*
 * Stand-in for the Tapjoy SDK, which no registry here serves. It connects to nothing and serves no ad.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

public class Tapjoy {
    public static boolean connect(Context context, String sdkKey) {
        return false;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
