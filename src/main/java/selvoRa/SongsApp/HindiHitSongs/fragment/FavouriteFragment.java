/*
 * Shows the favourite videos read through activity.db, using the shared app.listfav as the
 * adapter's list. load refills that list in place so the adapter keeps its reference. Tapping the
 * mark removes a favourite, clears the flag on the matching video in app.list and reloads. Tapping
 * a row opens the details screen.
 */
package selvoRa.SongsApp.HindiHitSongs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.activities.VideoDescriptiuonActivity;
import selvoRa.SongsApp.HindiHitSongs.adapter.VideoAdapter;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

public class FavouriteFragment extends BaseFragment implements VideoAdapter.onFavouriteListener {
    public RecyclerView rvVideo;
    public TextView tvNoItem;
    public VideoAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the host so the activity can call load. onAttach has already set activity
        // by this point.
        activity.favouriteFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        rvVideo = (RecyclerView) rootView.findViewById(R.id.rvVideo);
        tvNoItem = (TextView) rootView.findViewById(R.id.tvNoItem);
        // The adapter holds app.listfav itself, so load must clear and refill that list rather
        // than assign a new one.
        mAdapter = new VideoAdapter(app.listfav, getActivity());
        mAdapter.setClickListener(this);
        rvVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVideo.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Fills app.listfav from the database; called when the tab is selected and on resume.
     */
    public void load() {
        App.fpage = App.FragmentPage.FAVOURITE;
        app.listfav.clear();
        app.listfav.addAll(activity.db.getAllMessages());
        // The search icon stays hidden while favourites are shown.
        activity.imgSearch.setVisibility(View.GONE);
        // load can run before the view exists. In that case only the list is filled, and the
        // adapter shows it once created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // The empty-text view is visible only when there are no favourites.
            tvNoItem.setVisibility(app.listfav.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(int position) {
        LatestModel latestModel = app.listfav.get(position);
        activity.db.deleteMessage(latestModel.songId);
        // Clears the mark on every video in the main list with this songId, so the Video tab
        // agrees the next time it binds.
        for (LatestModel video : app.list) {
            if (video.songId.equals(latestModel.songId)) {
                video.isFavourite = "0";
            }
        }
        Toast.makeText(getActivity(), latestModel.title + " has been removed from Favourite", Toast.LENGTH_SHORT).show();
        load();
    }

    @Override
    public void onItemVideoClick(int position) {
        Intent in = new Intent(getContext(), VideoDescriptiuonActivity.class);
        in.putExtra("model", app.listfav.get(position));
        // Both the model and its position in the favourites list go to the details screen.
        in.putExtra("position", position);
        startActivity(in);
    }
}
