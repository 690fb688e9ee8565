/*
 * Fills the title and description from intent extras, parsing both as HTML, and shows them above a
 * WebView that plays the video.
 */
package selvoRa.SongsApp.HindiHitSongs.activities;

import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.R;

/**
 * Plays the YouTube video whose id is the "path" extra in an embedded page.
 */
public class PlayerControlsDemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.tvTitle)).setText(Html.fromHtml(getIntent().getStringExtra("title")));
        ((TextView) findViewById(R.id.tvDescription)).setText(Html.fromHtml(getIntent().getStringExtra("description")));
        WebView wvPlayer = (WebView) findViewById(R.id.wvPlayer);
        // JavaScript is enabled before loadUrl, so the embedded page's scripts run from the first
        // load.
        wvPlayer.getSettings().setJavaScriptEnabled(true);
        // The path extra is appended unchanged as the last path segment. A missing extra puts the
        // text null there.
        wvPlayer.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("path"));
    }
}
