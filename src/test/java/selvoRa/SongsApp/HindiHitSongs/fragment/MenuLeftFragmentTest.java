/*
 * Checks the left drawer's category menu, which is built from the stub server's categories, and
 * the case where the server has none. Rows are clicked by position with performItemClick. The
 * drawer's slide is stepped by hand until it shows or hides.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import selvoRa.SongsApp.HindiHitSongs.Screens;
import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;
import selvoRa.SongsApp.HindiHitSongs.model.NLevelItem;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuLeftFragmentTest {

    @Test
    public void drawerExpandsParentsAndLeafReloadsVideos() throws Exception {
        final MainTabActivity activity = Screens.startMain();
        activity.imgHome.performClick();
        Screens.waitFor(() -> drawerOpen(activity));
        ListView menu = (ListView) activity.mFrag.getView();
        // There are five top-level rows. Clicking row 1, Romantic, inserts its two subcategories
        // below it (7 rows), and a second click folds them away again (5 rows).
        assertEquals(5, menu.getCount());
        assertEquals("Romantic", title(menu, 1));

        menu.performItemClick(null, 1, 1);
        assertEquals(7, menu.getCount());
        assertEquals("Love Duets", title(menu, 2));
        menu.performItemClick(null, 1, 1);
        assertEquals(5, menu.getCount());

        menu.performItemClick(null, 1, 1);
        // After Romantic is reopened, row 3 is its second subcategory, Unplugged, which is a leaf.
        // The drawer closes, the toolbar takes its title, and its 4 videos replace the list.
        menu.performItemClick(null, 3, 3);
        Screens.waitFor(() -> activity.app.list.size() == 4 && !drawerOpen(activity));
        assertEquals("Unplugged", activity.ivTitelToolbar.getText().toString());
        assertEquals("Acoustic Evening", activity.app.list.get(0).title);
    }

    @Test
    public void noCategoriesHideHomeAndLockDrawer() throws Exception {
        // An empty data file gives a server with no categories and no videos.
        File empty = File.createTempFile("no-categories", ".txt");
        // This test starts a second server of its own. Later tests call Screens.useStubServer,
        // which points api.host back to the shared one.
        System.setProperty("api.host", "127.0.0.1:" + ApiServer.start(0, empty.getPath()).getAddress().getPort());
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.waitFor(() -> activity.imgHome.getVisibility() == View.GONE);
        assertFalse(activity.app.isCatFound);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(Gravity.LEFT));
    }

    /** Steps the drawer's slide, as each drawn frame would (Robolectric draws none). */
    private static boolean drawerOpen(MainTabActivity activity) {
        activity.drawerLayout.computeScroll();
        return activity.drawerLayout.isDrawerVisible(Gravity.LEFT);
    }

    private static String title(ListView menu, int position) {
        return ((NLevelItem) menu.getItemAtPosition(position)).getTitle();
    }
}
