/*
 * Checks the favourite mark from three places: the video list row, the favourite tab row and the
 * details screen. Each result is checked against the database and against the shared lists in
 * activity.app. Every test starts the main screen on the stub server. The helpers idle the main
 * looper after each tab change or click, so the work those post has run before the asserts.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.Screens;
import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;
import selvoRa.SongsApp.HindiHitSongs.activities.VideoDescriptiuonActivity;
import selvoRa.SongsApp.HindiHitSongs.apputils.DatabaseHelper;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteFragmentTest {

    @Test
    public void listMarkStoresThenRemoves() throws Exception {
        MainTabActivity activity = Screens.startMain();
        LatestModel video = activity.app.list.get(2);
        clickMark(activity.videoFragment.rvNews, 2);
        // isAvalable returns the song id when the song is stored and an empty string when it is
        // not, as the two asserts show.
        assertEquals(video.songId, new DatabaseHelper(activity).isAvalable(video.songId));
        assertEquals(video.title + " has been Added to Favourite", ShadowToast.getTextOfLatestToast());
        clickMark(activity.videoFragment.rvNews, 2);
        assertEquals("", new DatabaseHelper(activity).isAvalable(video.songId));
        // Removing a favourite also resets the model's isFavourite string to "0".
        assertEquals("0", video.isFavourite);
    }

    @Test
    public void favouriteTabListsStoredOpensDetailsAndMarkRemoves() throws Exception {
        MainTabActivity activity = Screens.startMain();
        selectTab(activity, 1);
        // The favourite list starts empty in each test, so the no-items text is shown.
        assertEquals(View.VISIBLE, activity.favouriteFragment.tvNoItem.getVisibility());
        assertEquals(View.GONE, activity.imgSearch.getVisibility());

        LatestModel video = activity.app.list.get(3);
        clickMark(activity.videoFragment.rvNews, 3);
        // The test expects leaving and reselecting the tab to reload listfav from the database
        // after the mark was set on the video tab.
        selectTab(activity, 0);
        selectTab(activity, 1);
        assertEquals(1, activity.app.listfav.size());
        assertEquals(View.GONE, activity.favouriteFragment.tvNoItem.getVisibility());

        activity.favouriteFragment.rvVideo.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(video.songId, ((LatestModel) details.getSerializableExtra("model")).songId);
        // The position extra is the row in the favourite list, 0 here, not the song's place in the
        // video list, which is 3.
        assertEquals(0, details.getIntExtra("position", -1));

        clickMark(activity.favouriteFragment.rvVideo, 0);
        assertEquals(0, activity.app.listfav.size());
        assertEquals("0", video.isFavourite);
        assertEquals(View.VISIBLE, activity.favouriteFragment.tvNoItem.getVisibility());
    }

    @Test
    public void detailsButtonAddsFromVideoTabAndRemovesFromFavouriteTab() throws Exception {
        MainTabActivity activity = Screens.startMain();
        LatestModel video = activity.app.list.get(4);
        openDetails(video, 4).findViewById(R.id.imgFavourite).performClick();
        assertEquals("1", video.isFavourite);
        assertEquals(video.songId, activity.db.isAvalable(video.songId));

        LatestModel other = activity.app.list.get(5);
        // Stored straight through the database helper, without the UI, so the favourite list holds
        // two songs, with video first.
        activity.db.insertMessage(other);
        selectTab(activity, 1);
        // listfav.get(0) is video, the song stored first, as the removal checks below confirm.
        View mark = openDetails(activity.app.listfav.get(0), 0).findViewById(R.id.imgFavourite);
        mark.performClick();
        assertEquals(1, activity.app.listfav.size());
        assertEquals("", activity.db.isAvalable(video.songId));
        assertEquals("0", video.isFavourite);

        // Added again at the end and removed again: the same song goes, not the one at its old place.
        mark.performClick();
        mark.performClick();
        assertEquals(1, activity.app.listfav.size());
        assertEquals(other.songId, activity.app.listfav.get(0).songId);
    }

    /**
     * Builds the details screen straight from an intent holding the model and its list position,
     * without clicking a row.
     */
    private static VideoDescriptiuonActivity openDetails(LatestModel video, int position) {
        return Robolectric.buildActivity(VideoDescriptiuonActivity.class,
                new Intent().putExtra("model", video).putExtra("position", position)).setup().get();
    }

    private static void selectTab(MainTabActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickMark(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the position must
        // be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgFavourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
