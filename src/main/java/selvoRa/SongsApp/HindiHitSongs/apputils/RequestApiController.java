/*
 * The constructor starts the request at once. It copies the map, takes out the url, may show the
 * shared loading dialog, runs send on an AsyncTask and reports back in onPostExecute. requestCode
 * and the loading flag come back unchanged, so one listener can tell its requests apart.
 */
package selvoRa.SongsApp.HindiHitSongs.apputils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Sends the map's entries, but for "url", as form fields to the map's "url" and answers the
 * listener on the main thread. Where the system property api.host is set (host:port), it takes the
 * place of the url's host and port.
 */
public class RequestApiController {

    /**
     * Exactly one of these two methods is called for each request, and always on the main thread.
     */
    public interface AsyncTaskCompleteListener {
        void onTaskCompleted(String response, boolean requestLoading, int requestCode);

        void onError(Object object, boolean requestLoading, int requestCode);
    }

    public RequestApiController(Context context, Map<String, String> map, final boolean showLoading,
                                final int requestCode, final String method,
                                final AsyncTaskCompleteListener listener) {
        // The map is copied, so removing the url leaves the caller's map untouched.
        final Map<String, String> fields = new HashMap<>(map);
        final String url = fields.remove("url");
        // onPostExecute removes the dialog only under the same flag, so every show is paired with
        // a remove.
        if (showLoading) {
            AppUtils.showSimpleProgressDialog(context);
        }
        new AsyncTask<Void, Void, String>() {
            // Written on the background thread and read in onPostExecute, which AsyncTask runs
            // only after doInBackground returns.
            private Exception error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return send(url, method, fields);
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                if (showLoading) {
                    AppUtils.removeSimpleProgressDialog();
                }
                if (error != null) {
                    L.e("request failed: " + error);
                    listener.onError(error, showLoading, requestCode);
                } else {
                    listener.onTaskCompleted(response, showLoading, requestCode);
                }
            }
        }.execute();
    }

    private static String send(String url, String method, Map<String, String> fields) throws Exception {
        String host = System.getProperty("api.host");
        if (host != null) {
            url = url.replaceFirst("//[^/]+", "//" + host);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Pairs are joined with & and each key and value is URL-encoded as UTF-8. The order
            // follows the HashMap, not the caller's map.
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Lets the connection send the form as the request body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // gives an empty string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            // Runs after both streams close, whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
