/*
 * Gives the app's activities a banner ad inside a given layout and a share chooser carrying the
 * app's store link.
 */
package selvoRa.SongsApp.HindiHitSongs.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import selvoRa.SongsApp.HindiHitSongs.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    /**
     * Puts a banner into the ad slot.
     */
    public void call(LinearLayout adMobLayout) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adMobLayout.addView(adView);
        // The view is added before loading starts, so the slot holds an empty banner until the ad
        // arrives.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The link is built from getPackageName(), so it follows whatever application id is
        // installed.
        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        // A chooser is always shown, even when only one app could take the text.
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }
}
