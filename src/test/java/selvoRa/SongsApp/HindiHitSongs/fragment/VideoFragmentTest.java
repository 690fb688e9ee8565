/*
 * Checks the video list's paging, search and failure handling against the stub server, which
 * returns 25 videos in all, in pages of 10. Paging starts when the list is scrolled to its last
 * row. A new request is detected by whether ShadowDialog's latest dialog has changed.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import selvoRa.SongsApp.HindiHitSongs.Screens;
import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void listsFirstPageThenPagesUntilTotalrecs() throws Exception {
        final MainTabActivity activity = Screens.startMain();
        VideoFragment videos = activity.videoFragment;
        assertEquals("Love Under the Rain", activity.app.list.get(0).title);
        assertEquals(View.VISIBLE, videos.rvNews.getVisibility());
        assertEquals(View.GONE, videos.tvNoItem.getVisibility());

        scrollToEnd(videos);
        // Pages of 10, 10 and 5 give 10, 20 and 25 rows.
        Screens.waitFor(() -> activity.app.list.size() == 20);
        scrollToEnd(videos);
        Screens.waitFor(() -> activity.app.list.size() == 25);
        Dialog lastLoading = ShadowDialog.getLatestDialog();
        scrollToEnd(videos);
        // With 25 rows of a totalrecs of 25, no further page is requested, so no new loading
        // dialog appears.
        assertSame(lastLoading, ShadowDialog.getLatestDialog());

        // A search after the last page pages through its own results.
        search(activity, "o");
        Screens.waitFor(() -> activity.app.list.size() == 10);
        scrollToEnd(videos);
        // The results for "o" come as a page of 10, then a page of 6.
        Screens.waitFor(() -> activity.app.list.size() == 16);
    }

    @Test
    public void searchFiltersEmptyTextDoesNothingCloseListsAll() throws Exception {
        final MainTabActivity activity = Screens.startMain();
        activity.imgSearch.performClick();
        assertEquals(View.VISIBLE, activity.rlsearch.getVisibility());
        assertEquals(View.GONE, activity.rlToolBar.getVisibility());

        Dialog lastLoading = ShadowDialog.getLatestDialog();
        search(activity, "  ");
        // Text made only of spaces starts no search: the list keeps its 10 rows and no dialog
        // opens.
        assertEquals(10, activity.app.list.size());
        assertSame(lastLoading, ShadowDialog.getLatestDialog());

        search(activity, "LOVE");
        // Matching ignores case, so LOVE finds the 4 titles that contain "love".
        Screens.waitFor(() -> activity.app.list.size() == 4);
        for (LatestModel video : activity.app.list) {
            assertTrue(video.title.toLowerCase().contains("love"));
        }

        search(activity, "no such song");
        Screens.waitFor(() -> activity.videoFragment.tvNoItem.getVisibility() == View.VISIBLE);

        activity.ivCloseSearch.performClick();
        assertEquals("", activity.edSearchBox.getText().toString());
        assertEquals(View.GONE, activity.rlsearch.getVisibility());
        // Closing the search clears the box and reloads the unfiltered first page.
        Screens.waitFor(() -> activity.app.list.size() == 10);
    }

    @Test
    public void failureShowsMsgAndFailedConnectionReachesOnError() throws Exception {
        MainTabActivity activity = Screens.startMain();
        activity.videoFragment.reloadData("99", "Nowhere");
        // An unknown category gets a Failure reply, and its msg is shown as a toast.
        Screens.waitFor(() -> "No category found for id 99".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing is expected to listen on port 1, so the request fails to connect. The loading
        // dialog must still close, and the old 10 rows stay.
        System.setProperty("api.host", "127.0.0.1:1");
        activity.videoFragment.reloadData("129", "All");
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, activity.app.list.size());
    }

    private static void scrollToEnd(VideoFragment videos) {
        // Scrolls to the last row, then idles so that the scroll callback that requests the next
        // page runs.
        videos.rvNews.scrollToPosition(videos.mAdapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(MainTabActivity activity, String text) {
        activity.edSearchBox.setText(text);
        // Sends the keyboard's search action, as if the search key had been pressed.
        activity.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
