/*
 * Follows the path from a row on the main screen to the details screen and on to the player,
 * checking what each intent carries and what each screen shows. It also checks how the details
 * thumbnail is sized on a landscape screen. Each next screen is built by hand from the intent
 * Robolectric recorded, because a started activity is only recorded, not launched.
 */
package selvoRa.SongsApp.HindiHitSongs.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.Screens;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VideoDescriptiuonActivityTest {

    @Test
    public void rowOpensDetailsAndPlayOpensPlayerWithNoAdPolicy() throws Exception {
        // App.policy is static, so the finally block puts it back to ADMOB even when an assertion
        // fails.
        App.policy = App.Policy.NONE;
        try {
            MainTabActivity main = Screens.startMain();
            assertEquals(View.GONE, main.findViewById(R.id.lladverties).getVisibility());
            LatestModel video = main.app.list.get(1);
            main.videoFragment.rvNews.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Runs the click's posted work so that the started intent gets recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(1, details.getIntExtra("position", -1));

            VideoDescriptiuonActivity activity = Robolectric.buildActivity(VideoDescriptiuonActivity.class, details).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.lladverties).getVisibility());
            assertEquals(video.title, ((TextView) activity.findViewById(R.id.cat_title)).getText().toString());
            // The details screen shows the description without its <b> and </b> tags, while the
            // play intent below carries it unchanged.
            assertEquals(video.description.replace("<b>", "").replace("</b>", ""),
                    ((TextView) activity.findViewById(R.id.txtDescription)).getText().toString());
            // The heart is unselected because nothing has been stored as a favourite in this test.
            assertEquals(R.mipmap.like_unselect, shadowOf(((ImageView) activity.findViewById(R.id.imgFavourite))
                    .getDrawable()).getCreatedFromResId());

            activity.findViewById(R.id.imgVideoPlay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(video.path, play.getStringExtra("path"));
            assertEquals(video.description, play.getStringExtra("description"));
            PlayerControlsDemoActivity player = Robolectric.buildActivity(PlayerControlsDemoActivity.class, play).setup().get();
            assertEquals(video.title, ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
            // The player loads the YouTube embed URL built from the video's path.
            assertEquals("https://www.youtube.com/embed/" + video.path,
                    shadowOf((WebView) player.findViewById(R.id.wvPlayer)).getLastLoadedUrl());

            activity.findViewById(R.id.imgBack).performClick();
            assertEquals(true, activity.isFinishing());
        } finally {
            App.policy = App.Policy.ADMOB;
        }
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land-mdpi")
    public void cappedThumbnailKeepsProportions() {
        LatestModel video = new LatestModel();
        video.title = "Video";
        // The model has only a title set, and the test hands the bitmap to the Picasso target
        // itself instead of loading it.
        VideoDescriptiuonActivity activity = Robolectric.buildActivity(VideoDescriptiuonActivity.class,
                new Intent().putExtra("model", video)).setup().get();
        activity.target.onBitmapLoaded(Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
        ImageView thumb = (ImageView) activity.findViewById(R.id.imgVideoThumb);
        // This is a 320 dp tall mdpi screen, one pixel per dp, so the height is expected to be
        // capped at 160. The width is scaled to keep 480:360: 160 × 480 / 360 = 213.3, kept as
        // 213.
        assertEquals(160, thumb.getLayoutParams().height);
        assertEquals(213, thumb.getLayoutParams().width);
    }
}
