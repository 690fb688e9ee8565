/*
 * Robolectric tests for MainTabActivity, each starting its own activity through the Screens
 * helpers. They check the start screen, the share chooser, the rate dialog shown on back with its
 * three outcomes, and that a category broadcast after recreation reloads the video list and
 * renames the toolbar.
 */
package selvoRa.SongsApp.HindiHitSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void startsWithTitleTwoTabsAndAdSlot() throws Exception {
        MainTabActivity activity = Screens.startMain();
        assertEquals("Song Videos", activity.ivTitelToolbar.getText().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Two tabs, where the second tab's custom view carries the title Favourite.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Favourite", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText());
        // The banner slot is visible once the activity has started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lladverties).getVisibility());
    }

    @Test
    public void shareSendsChooserWithStoreLink() throws Exception {
        MainTabActivity activity = Screens.startMain();
        activity.imgShare.performClick();
        // Share goes through a chooser, with the actual share intent in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The store link ends with this application's id.
        assertEquals("http://play.google.com/store/apps/details?id=selvoRa.SongsApp.HindiHitSongs",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksToRateYesOpensStoreNoFinishes() throws Exception {
        MainTabActivity activity = Screens.startMain();
        activity.onBackPressed();
        // The positive answer opens the market link and finishes the activity.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=selvoRa.SongsApp.HindiHitSongs"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());

        // No app takes the market link: the web page is asked for.
        activity = Screens.startMain();
        // With checkActivities on, starting an intent that no activity resolves throws. The market
        // link therefore fails, and only the web link registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.onBackPressed();
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity = Screens.startMain();
        activity.onBackPressed();
        // The negative answer starts nothing, but the activity still finishes.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryChosenAfterRotationReloadsVideos() throws Exception {
        Screens.useStubServer();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Waits until the latest dialog has closed before the activity is recreated.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // recreate acts like a rotation, so the new activity's receivers must handle the broadcast
        // sent next.
        final MainTabActivity activity = controller.recreate().get();
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This is the same broadcast a menu leaf sends, with id and title extras.
        activity.sendBroadcast(new Intent(App.FRAGMENTSELECTION).putExtra("id", "12").putExtra("title", "Unplugged"));
        // Waits until the shared list holds four videos, then checks that the toolbar shows the
        // category title.
        Screens.waitFor(() -> activity.app.list.size() == 4);
        assertEquals("Unplugged", activity.ivTitelToolbar.getText().toString());
    }

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs the work the click posted before the assertions check it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
