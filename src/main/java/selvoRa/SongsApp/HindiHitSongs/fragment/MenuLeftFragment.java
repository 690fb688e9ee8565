/*
 * onCreateView builds the list and posts the categories request without a loading dialog.
 * onTaskCompleted walks the reply recursively into one flat list in depth-first order, with each
 * item pointing to its parent. The adapter hides whatever sits under a closed parent. A failed
 * request and an empty or unreadable reply both end in noCategoryFound.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.adapter.NLevelAdapter;
import selvoRa.SongsApp.HindiHitSongs.apputils.AppUtils;
import selvoRa.SongsApp.HindiHitSongs.apputils.RequestApiController;
import selvoRa.SongsApp.HindiHitSongs.model.Item;
import selvoRa.SongsApp.HindiHitSongs.model.NLevelItem;
import selvoRa.SongsApp.HindiHitSongs.model.NLevelView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The category drawer: an n-level list of the API's categories. A leaf sends App.FRAGMENTSELECTION
 * with its id and title; with no categories, app.isCatFound becomes false and it is sent bare.
 */
public class MenuLeftFragment extends BaseFragment implements RequestApiController.AsyncTaskCompleteListener {
    /**
     * Depth-first order: each parent is followed by all its descendants. The adapter shares this
     * list.
     */
    private final ArrayList<NLevelItem> items = new ArrayList<>();
    private NLevelAdapter adapter;

    /**
     * Builds a new row each time, indented by depth and marked when the item has children.
     */
    private final NLevelView nLevelView = new NLevelView() {
        @Override
        public View getView(NLevelItem item) {
            TextView tvTitle = (TextView) getLayoutInflater().inflate(R.layout.row_nlevel, null);
            // Depth is the number of ancestor titles, at 24 dp each. At density 2.0, a grandchild
            // with two ancestors gets 96 px of extra left padding.
            int indent = (int) (24 * getResources().getDisplayMetrics().density) * item.getParentList().size();
            tvTitle.setPadding(tvTitle.getPaddingLeft() + indent, tvTitle.getPaddingTop(),
                    tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
            // A closed parent reads "Title  +", an open one "Title  -", and a leaf shows only its
            // title.
            tvTitle.setText(item.getTitle() + (item.isParent() ? (item.isExpanded() ? "  -" : "  +") : ""));
            return tvTitle;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView lvMenu = (ListView) inflater.inflate(R.layout.fragment_menu_left, container, false);
        adapter = new NLevelAdapter(items);
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NLevelItem item = adapter.getItem(position);
                // Parents only open or close. Only a leaf sends a selection.
                if (item.isParent()) {
                    item.toggle();
                    // The adapter works out which items are visible from the new expansion state.
                    adapter.notifyDataSetChanged();
                } else {
                    Intent in = new Intent(App.FRAGMENTSELECTION);
                    in.putExtra("id", item.getCatID());
                    in.putExtra("title", item.getTitle());
                    getActivity().sendBroadcast(in);
                }
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://203.0.113.10/APIs/categories");
        // time is the current Unix time in seconds, and apackage is this app's package name.
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        map.put("apackage", getActivity().getApplicationContext().getPackageName());
        // Request code 20 with no dialog. The reply arrives at this fragment's listener methods.
        new RequestApiController(getActivity(), map, false, 20, "POST", this);
        return lvMenu;
    }

    private void addCategories(JSONArray categories, NLevelItem parent, ArrayList<String> parentTitles) throws Exception {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            // An item whose sub array is missing or empty is a leaf.
            JSONArray sub = category.optJSONArray("sub");
            Item item = new Item();
            item.id = category.getString("id");
            item.title = category.getString("title");
            // Each item keeps the titles of its ancestors, top first, and their count gives its
            // indent.
            item.parentslist.addAll(parentTitles);
            NLevelItem nLevelItem = new NLevelItem(item, parent, sub != null && sub.length() > 0, nLevelView);
            items.add(nLevelItem);
            if (nLevelItem.isParent()) {
                // Each branch gets its own copy, so siblings never see each other's titles.
                ArrayList<String> titles = new ArrayList<>(parentTitles);
                titles.add(item.title);
                addCategories(sub, nLevelItem, titles);
            }
        }
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        // Cleared first, so a repeated reply replaces the menu instead of adding to it.
        items.clear();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray categories = json.optJSONArray("Categories");
            // Any status other than Success, or a missing Categories array, leaves the list empty.
            if ("Success".equals(json.getString("status")) && categories != null) {
                addCategories(categories, null, new ArrayList<String>());
            }
        } catch (Exception e) {
            // A parse error partway through keeps the items added so far. Only an empty result
            // counts as having no categories.
            e.printStackTrace();
        }
        if (items.isEmpty()) {
            noCategoryFound();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
        noCategoryFound();
    }

    private void noCategoryFound() {
        // The flag is set before the broadcast, so a receiver that reads it sees false.
        app.isCatFound = false;
        getActivity().sendBroadcast(new Intent(App.FRAGMENTSELECTION));
    }
}
