/*
 * Holds the state the screens share: the video and favourite lists, the current tab and page, the
 * category flag and the interstitial ad. onCreate stores the instance that getInstance returns and
 * reads the Tapjoy key, so both exist only once the application has been created. A screen sets
 * screenindex, calls adDisplay(false) to prepare an ad and later calls adDisplay(true). Either way
 * it learns that the ad step is over through a broadcast whose action depends on screenindex.
 */
package selvoRa.SongsApp.HindiHitSongs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;

public class App extends Application {
    /**
     * FRAGMENTSELECTION carries a chosen category. The two ad actions end the ad step for
     * screenindex 1 or for any other value.
     */
    public static final String FRAGMENTSELECTION = "selvoRa.SongsApp.HindiHitSongs.FRAGMENTSELECTION";
    public static final String ONSHOWADBRODCAST1 = "selvoRa.SongsApp.HindiHitSongs.ONSHOWADBRODCAST1";
    public static final String ONSHOWADBRODCAST2 = "selvoRa.SongsApp.HindiHitSongs.ONSHOWADBRODCAST2";

    public enum Policy {NONE, ADMOB}

    public enum FragmentPage {VIDEO, FAVOURITE}

    /**
     * With NONE, adDisplay(false) builds nothing, so adDisplay(true) finds no loaded ad and
     * broadcasts at once.
     */
    public static Policy policy = Policy.ADMOB;
    // 1: the Video page waits for the ad, 2: the details screen does.
    public static int screenindex;
    public static FragmentPage fpage = FragmentPage.VIDEO;
    private static App instance;

    public int currentTab;
    /**
     * The category menu sets this to false when it gets no categories.
     */
    public boolean isCatFound = true;
    public ArrayList<LatestModel> list = new ArrayList<>();
    public ArrayList<LatestModel> listfav = new ArrayList<>();
    // Interstitials left to show; each list request sets it to 1.
    public int countAdd;
    public String tapjoySDKKey;
    /**
     * Kept across calls so that a loaded ad is reused. A new one is built only when none exists or
     * the last one has not loaded.
     */
    private InterstitialAd interstitialAd;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tapjoySDKKey = getString(R.string.tapjoy_sdk_key);
    }

    /**
     * false prepares an interstitial. true shows it when one is ready and countAdd allows, and
     * sends the ad-shown broadcast for App.screenindex when it closes, or at once when none shows.
     */
    public void adDisplay(boolean show) {
        if (!show) {
            if (policy != Policy.NONE && (interstitialAd == null || !interstitialAd.isLoaded())) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                // The ad closing is what ends the ad step, so the broadcast is sent from here
                // rather than right after show().
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        sendAdShownBroadcast();
                    }
                });
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } else if (interstitialAd != null && interstitialAd.isLoaded() && countAdd > 0) {
            // The count drops before show, so a count of 1 allows exactly one interstitial. Later
            // calls go straight to the broadcast until the count is raised again.
            countAdd--;
            interstitialAd.show();
        } else {
            sendAdShownBroadcast();
        }
    }

    private void sendAdShownBroadcast() {
        // Any screenindex other than 1, including the default 0, sends ONSHOWADBRODCAST2.
        sendBroadcast(new Intent(screenindex == 1 ? ONSHOWADBRODCAST1 : ONSHOWADBRODCAST2));
    }

    public void connectTapjoy(Activity activity) {
        // With a missing or empty key, Tapjoy is never connected.
        if (!TextUtils.isEmpty(tapjoySDKKey)) {
            Tapjoy.connect(activity.getApplicationContext(), tapjoySDKKey);
        }
    }
}
