/*
 * Gives each fragment its host, which must be a MainTabActivity or the cast fails, and the shared
 * App. Both are set in onAttach, before onCreate runs.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.activities.MainTabActivity;

public class BaseFragment extends Fragment {
    public MainTabActivity activity;
    public App app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainTabActivity) context;
        app = App.getInstance();
    }
}
