/*
 * Shows a paged, searchable list of videos for one category id, backed by activity.app.list, which
 * the adapter also reads. Each fetch goes out through callVideoListApi or reloadData as a POST
 * with request code 10. onTaskCompleted parses the JSON reply, fills or extends the shared list,
 * and sets isLastPage once the list holds the server's totalrecs count. Scrolling to the end
 * requests the next page, and the search box resets paging and refetches with a keyword filter.
 * Tapping a video registers breciver and asks the app to show an ad; that broadcast then opens the
 * detail screen for the stored position.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.activities.VideoDescriptiuonActivity;
import selvoRa.SongsApp.HindiHitSongs.adapter.VideoAdapter;
import selvoRa.SongsApp.HindiHitSongs.apputils.AppUtils;
import selvoRa.SongsApp.HindiHitSongs.apputils.L;
import selvoRa.SongsApp.HindiHitSongs.apputils.RequestApiController;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements VideoAdapter.onFavouriteListener, RequestApiController.AsyncTaskCompleteListener {
    /**
     * Paging starts only after at least this many items are loaded; this value is never sent to
     * the server.
     */
    public static final int PAGE_SIZE = 10;
    public RecyclerView rvNews;
    public VideoAdapter mAdapter;
    public String id;
    public String title;
    public TextView tvNoItem;
    public LinearLayoutManager mLayoutManager;
    /**
     * Index of the last tapped video, held until the ad broadcast fires and then read by
     * startMainScreen.
     */
    public int position;
    /**
     * Current search keyword; when non-empty it is sent as filter_keyword on every page request,
     * so further pages stay within the search results.
     */
    private String text;
    // Opens the selected video once the ad-shown broadcast arrives
    public BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startMainScreen();
        }
    };
    /**
     * Total count from the server's totalrecs field, compared with the list size to detect the
     * last page.
     */
    private int totalrecord = 0;
    private boolean isLastPage = false;
    /**
     * Number of the page last requested; callVideoListApi increments it before sending, so 0 means
     * nothing requested yet and the next request asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Set true when a request goes out and false when a non-null reply arrives, which blocks
     * duplicate scroll-triggered fetches in between.
     */
    private boolean isLoading = false;
    private boolean isOpenSearchBox = false;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with 10 items loaded, 4 visible and the first visible at index 6, 4 + 6 >=
            // 10, so the next page is requested; with fewer than PAGE_SIZE items loaded, no
            // further fetch happens.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGE_SIZE) {
                    callVideoListApi();
                }
            }
        }
    };

    /**
     * Falls back to a new View when nothing has focus, so there is always a View to take a window
     * token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this fragment in the host activity's videoFragment field; id and title come from
        // the arguments bundle, which must be present.
        activity.videoFragment = this;

        id = getArguments().getString("id");
        title = getArguments().getString("title");
    }

    /**
     * Shows either the empty label or the list, depending on whether the shared list has any
     * items.
     */
    public void nofoundStatus() {
        if (activity.app.list.size() > 0) {
            tvNoItem.setVisibility(View.GONE);
            rvNews.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
            rvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws IllegalArgumentException when the receiver was never registered
            // or startMainScreen already removed it, so that case is caught.
            getActivity().unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Records this page as the current one in static App state.
        App.fpage = App.FragmentPage.VIDEO;

        rvNews = (RecyclerView) rootView.findViewById(R.id.rvVideo);
        tvNoItem = (TextView) rootView.findViewById(R.id.tvNoItem);

        // The adapter is given activity.app.list; this class changes that list in place and then
        // calls notifyDataSetChanged.
        mAdapter = new VideoAdapter(activity.app.list, getActivity());
        mAdapter.setClickListener(this);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvNews.setLayoutManager(mLayoutManager);
        rvNews.setItemAnimator(new DefaultItemAnimator());
        rvNews.setAdapter(mAdapter);
        rvNews.addOnScrollListener(recyclerViewOnScrollListener);

        // Opens the search bar in place of the toolbar and shows the keyboard; isOpenSearchBox is
        // kept so load can restore the same state later.
        activity.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenSearchBox = true;
                activity.rlsearch.setVisibility(View.VISIBLE);
                activity.rlToolBar.setVisibility(View.GONE);
                activity.llbackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                activity.edSearchBox.requestFocus();
            }
        });
        // Clears the keyword and resets paging, then fetches page 1 with no filter; the list is
        // not cleared here, because the page-1 reply clears it.
        activity.ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("");
                closeSearchForcefully();
                callVideoListApi();
            }
        });
        activity.edSearchBox.clearFocus();
        activity.edSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action with non-blank text is handled; otherwise false is
                // returned and the editor keeps its default handling. Paging is reset and the list
                // is cleared so the results replace the old items.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        currentPage = 0;
                        isLastPage = false;
                        activity.app.list.clear();
                        mAdapter.notifyDataSetChanged();
                        callVideoListApi();
                        hideKeyboard(getActivity());
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Fetches only on the first view creation; if the view is rebuilt after currentPage has
        // moved past 0, the loaded list is reused.
        if (currentPage == 0) callVideoListApi();
        return rootView;
    }

    /**
     * Does not fetch, so callers follow it with callVideoListApi or reloadData. Reading text back
     * from the emptied box leaves it empty, so later requests carry no filter.
     */
    public void closeSearchForcefully() {
        isOpenSearchBox = false;
        activity.edSearchBox.setText("");
        text = activity.edSearchBox.getText().toString().trim();
        L.e("");
        currentPage = 0;
        isLastPage = false;
        hideKeyboard(getActivity());
        activity.rlsearch.setVisibility(View.GONE);
        activity.rlToolBar.setVisibility(View.VISIBLE);
        activity.llbackground.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Unregisters first, so each tap opens the video at most once; the catch covers a receiver
     * that is already gone. It then passes the model at position, and the position itself, to the
     * detail screen.
     */
    public void startMainScreen() {
        L.e("");
        try {
            getActivity().unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }
        if (activity.app.list.size() > 0) {
            LatestModel latestModel = activity.app.list.get(position);
            Intent in = new Intent(getContext(), VideoDescriptiuonActivity.class);
            in.putExtra("model", latestModel);
            in.putExtra("position", position);
            startActivity(in);
        } else {
            Toast.makeText(getActivity(), "Record Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * currentPage is incremented before the request is built, so after a reset to 0 it sends cpage
     * 1. Every fetch also sets countAdd to 1 and calls adDisplay(false), and request code 10
     * routes the reply to onTaskCompleted.
     */
    private void callVideoListApi() {
        isLoading = true;
        currentPage = currentPage + 1;
        app.countAdd = 1;
        app.adDisplay(false);
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://203.0.113.10/APIs/videos/Singers/Bollywood-Singers/Armaan-Malik");
        map.put("cid", "" + id);
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        map.put("apackage", getActivity().getApplicationContext().getPackageName());
        map.put("cpage", "" + currentPage);
        if (!TextUtils.isEmpty(text)) {
            map.put("filter_keyword", text);
        }
        new RequestApiController(getActivity(), map, true, 10, "POST", this);
    }

    /**
     * Restores the toolbar for this page. The home icon shows only when app.isCatFound is set and
     * search is closed, and the drawer is locked closed when no category was found. Search bar
     * state is restored only once the view exists (mAdapter non-null).
     */
    public void load() {
        activity.imgBack.setVisibility(View.GONE);
        if (app.isCatFound) {
            if (isOpenSearchBox) {
                activity.imgHome.setVisibility(View.GONE);
            } else {
                activity.imgHome.setVisibility(View.VISIBLE);
            }
        } else {
            activity.imgHome.setVisibility(View.GONE);
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            activity.imgSearch.setVisibility(View.VISIBLE);
            if (isOpenSearchBox) {
                activity.rlsearch.setVisibility(View.VISIBLE);
                activity.rlToolBar.setVisibility(View.GONE);
                activity.llbackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                activity.rlsearch.setVisibility(View.GONE);
                activity.rlToolBar.setVisibility(View.VISIBLE);
                activity.llbackground.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Flips isFavourite between "1" and "0" and mirrors the change in the local database by
     * songId, keeping the list flag and the stored favourites in step. It relies on isFavourite
     * being non-null, which onTaskCompleted sets for every parsed item.
     */
    @Override
    public void onClick(int position) {
        if (activity.app.list != null && activity.app.list.size() > 0) {
            if (activity.app.list.get(position).isFavourite.equals("1")) {
                activity.app.list.get(position).isFavourite = "0";
                activity.db.deleteMessage(activity.app.list.get(position).songId);
                Toast.makeText(getActivity(), activity.app.list.get(position).title + " has been removed from Favourite", Toast.LENGTH_SHORT).show();
            } else {
                activity.app.list.get(position).isFavourite = "1";
                activity.db.insertMessage(activity.app.list.get(position));
                Toast.makeText(getActivity(), activity.app.list.get(position).title + " has been Added to Favourite", Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not open the video directly: it stores the position, registers for
     * App.ONSHOWADBRODCAST1 and requests an ad, and startMainScreen runs when that broadcast
     * arrives.
     */
    @Override
    public void onItemVideoClick(int position) {
        this.position = position;
        App.screenindex = 1;
        getActivity().registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST1));
        app.adDisplay(true);
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        switch (requestCode) {
            // Both fetch paths use code 10, so this case handles every list reply.
            case 10:
                if (response != null) {
                    try {
                        isLoading = false;
                        JSONObject json = new JSONObject(response);
                        if (json.getString("status").equals("Success")) {

                            JSONArray jsa = json.getJSONArray("Videos");
                            if (jsa.length() > 0) {
                                // totalrecord is updated only when the page has items; an empty
                                // page keeps the previous total.
                                totalrecord = Integer.parseInt(json.getString("totalrecs"));
                            }
                            if (json != null) {
                                // Page 1 replaces the list and later pages append to it; closing
                                // search and reloadData depend on this, since they do not clear
                                // the list themselves.
                                if (currentPage == 1) {
                                    activity.app.list.clear();
                                }

                                for (int i = 0; i < jsa.length(); i++) {
                                    LatestModel usr = new LatestModel();
                                    JSONObject job = jsa.getJSONObject(i);
                                    // id is the index within this page, so it repeats across
                                    // pages; songId is the server id used for favourites.
                                    usr.id = "" + i;
                                    usr.songId = job.getString("id");
                                    usr.title = job.getString("title");
                                    usr.path = job.getString("path");
                                    usr.image = job.getString("image");
                                    // The thumbnail URL is built from path, which is used as a
                                    // YouTube video id.
                                    usr.imageurl = "http://img.youtube.com/vi/" + usr.path + "/0.jpg";
                                    usr.description = job.getString("description");
                                    usr.short_desc = job.getString("short_desc");
                                    // A non-empty result from isAvalable means the song is stored
                                    // as a favourite, so the flag is restored from the database.
                                    String iddb = activity.db.isAvalable(usr.songId);
                                    if (!TextUtils.isEmpty(iddb)) {
                                        usr.isFavourite = "1";
                                    } else {
                                        usr.isFavourite = "0";
                                    }
                                    activity.app.list.add(usr);
                                }
                            }

                            // Example: with totalrecs 25, pages of 10, 10 and 5 bring the list to
                            // 25 >= 25, so isLastPage stops scroll paging.
                            if (activity.app.list.size() >= totalrecord) {
                                isLastPage = true;
                            }
                            mAdapter.notifyDataSetChanged();
                            nofoundStatus();
                        } else {
                            Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdapter.notifyDataSetChanged();
                        nofoundStatus();
                    }
                }
                // The progress dialog is removed for every code-10 reply, including a null
                // response.
                AppUtils.removeSimpleProgressDialog();
                break;
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {

    }

    /**
     * Switches category: closing search resets isLastPage and the keyword, then page 1 is
     * requested directly with no filter. It bypasses callVideoListApi, so the ad counters are left
     * unchanged, and the page-1 reply clears the old list.
     */
    public void reloadData(String id, String title) {
        closeSearchForcefully();
        this.id = id;
        this.title = title;
        isLoading = true;
        currentPage = 1;
        activity.ivTitelToolbar.setText(title);
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://203.0.113.10/APIs/videos/Singers/Bollywood-Singers/Armaan-Malik");
        map.put("cid", "" + id);
        map.put("time", String.valueOf(AppUtils.getTimeStamp()));
        map.put("apackage", getActivity().getApplicationContext().getPackageName());
        map.put("cpage", "" + currentPage);
        new RequestApiController(getActivity(), map, true, 10, "POST", this);
    }
}
