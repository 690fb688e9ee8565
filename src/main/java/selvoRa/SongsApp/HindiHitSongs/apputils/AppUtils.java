/*
 * Static helpers: one shared loading dialog, a pixel-to-dp conversion and the current Unix time in
 * whole seconds.
 */
package selvoRa.SongsApp.HindiHitSongs.apputils;

import android.app.ProgressDialog;
import android.content.Context;

import selvoRa.SongsApp.HindiHitSongs.R;

public class AppUtils {
    private static ProgressDialog progressDialog;

    /**
     * Shows one loading dialog; while it is showing, further calls keep it.
     */
    public static void showSimpleProgressDialog(Context context) {
        // A dialog that is already showing is kept, so overlapping loading requests share one
        // dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, false);
        }
    }

    public static void removeSimpleProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show call builds a new one.
        progressDialog = null;
    }

    public static float convertPixelToDp(float px, Context context) {
        // At density 2.0, 48 px gives 24 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
