/*
 * Shared setup for the Robolectric tests: one stub HTTP server, the api.host system property that
 * sends the app to it, and a polling wait. The wait lets the app's network threads finish while
 * the paused main looper is stepped.
 */
package selvoRa.SongsApp.HindiHitSongs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Test helpers: the stub API server, and waiting for the app's background work.
 */
public class Screens {
    /**
     * Null until the first useStubServer call; later calls reuse the running server.
     */
    private static HttpServer server;

    /** Starts the stub API server once and points the app at it with api.host. */
    public static void useStubServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, ApiServer.DATA_FILE);
        }
        // This is set on every call because tests point api.host elsewhere, such as a dead port or
        // a server with no data, and this call points it back.
        System.setProperty("api.host", "127.0.0.1:" + server.getAddress().getPort());
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the tasks due in the next 20 ms of looper time, then sleeps 20 ms of real
        // time for background threads, so 500 passes come to about 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the main screen on the stub server and waits for its first page of videos. */
    public static MainTabActivity startMain() throws Exception {
        useStubServer();
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> activity.app.list.size() == 10);
        return activity;
    }
}
