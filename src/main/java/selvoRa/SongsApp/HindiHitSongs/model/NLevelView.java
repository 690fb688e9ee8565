package selvoRa.SongsApp.HindiHitSongs.model;

import android.view.View;

/**
 * Provides View instances for the items of an n-level list.
 */
public interface NLevelView {

    /**
     * Returns the view for the given item.
     */
    public View getView(NLevelItem item);

}
