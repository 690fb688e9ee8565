/*
 * Binds LatestModel videos to rows showing a rounded thumbnail, the title, the short description
 * and a favourite mark. The list is held by reference, so its owner changes it and then notifies
 * the adapter. Taps on the row or on the mark go, by position, to the single listener set through
 * setClickListener, which must be set before any row is tapped.
 */
package selvoRa.SongsApp.HindiHitSongs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.customecomponent.RoundedTransformation;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final ArrayList<LatestModel> list;
    private final Context context;
    /**
     * Only one listener is kept, so setting another replaces it.
     */
    private onFavouriteListener clickListener;

    public interface onFavouriteListener {
        // The row's favourite mark
        void onClick(int position);

        // The row itself
        void onItemVideoClick(int position);
    }

    public VideoAdapter(ArrayList<LatestModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setClickListener(onFavouriteListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LatestModel model = list.get(position);
        holder.tvTitle.setText(model.title);
        holder.tvShortDesc.setText(model.short_desc);
        // The radius comes from a dimension resource and the margin is 0. no_thumbnail shows until
        // the image arrives.
        Picasso.with(context).load(model.imageurl).placeholder(R.mipmap.no_thumbnail).transform(new RoundedTransformation(
                (int) context.getResources().getDimension(R.dimen.radius_row_item_image), 0)).into(holder.imgThumb);
        // Only the string "1" marks a favourite. "0", null or anything else shows the unselected
        // mark.
        holder.imgFavourite.setImageResource("1".equals(model.isFavourite) ? R.mipmap.like_select : R.mipmap.like_unselect);
        holder.imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that has moved since it was bound
                // reports where it is now.
                clickListener.onClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemVideoClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once, so binding does not search the view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;
        final ImageView imgFavourite;
        final TextView tvTitle;
        final TextView tvShortDesc;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgFavourite = (ImageView) itemView.findViewById(R.id.imgFavourite);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvShortDesc = (TextView) itemView.findViewById(R.id.tvShortDesc);
        }
    }
}
