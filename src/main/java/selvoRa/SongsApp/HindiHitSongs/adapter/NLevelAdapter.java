/*
 * Adapts a flat list of NLevelItem, where each item points to its parent, to a ListView.
 * notifyDataSetChanged rebuilds the visible subset before telling the view, so callers change
 * expansion state first and then call it. Each row's view comes from its item.
 */
package selvoRa.SongsApp.HindiHitSongs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import selvoRa.SongsApp.HindiHitSongs.model.NLevelItem;
import selvoRa.SongsApp.HindiHitSongs.model.NLevelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of an n-level list whose parents are all expanded.
 */
public class NLevelAdapter extends BaseAdapter {
    private final List<NLevelItem> items;
    /**
     * The visible subset of items, in the same order.
     */
    private final List<NLevelItem> shown = new ArrayList<>();

    public NLevelAdapter(List<NLevelItem> items) {
        this.items = items;
        // Fills the visible list straight away, so getCount is right before any change is made.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        shown.clear();
        for (NLevelItem item : items) {
            NLevelListItem parent = item.getParent();
            // Climbs while the ancestors are expanded, and reaching null means every ancestor is
            // open. For A > B > C with A open and B closed: C stops at B and is hidden, while B
            // reaches null and is shown.
            while (parent != null && parent.isExpanded()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                shown.add(item);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public NLevelItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row view is built by the item, and convertView is never reused.
        return getItem(position).getView();
    }
}
