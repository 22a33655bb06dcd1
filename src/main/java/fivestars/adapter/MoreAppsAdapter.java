/*
 * Shows a list of promoted apps from CachedItem entries. Each row has an icon, a banner, a title,
 * a subtitle, a rating and an action that opens the item's link. The row type comes from each
 * item's ViewType, and every type is inflated with the same item_more_app layout. Only rows whose
 * type is APP have their content bound. reloadData swaps in a new list and redraws every row.
 */
package fivestars.adapter;

import fivestars.cafe.R;
import constants.ViewType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.data.CachedItem;

import java.util.List;

import utils.AppLauncher;

public class MoreAppsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;

    /**
     * Replaced as a whole by reloadData; getItemCount reads it directly, so it must not be null.
     */
    List<CachedItem> list;

    public MoreAppsAdapter(Context context, List<CachedItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal as the RecyclerView view type, which onBindViewHolder compares
        // with ViewType.APP.
        return list.get(position).getViewType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored and every row gets an AppViewHolder, which is what keeps the
            // cast in onBindViewHolder valid.
            return new AppViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_more_app, parent, false)
            );
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView iconView, bannerView;
        private TextView titleView, subtitleView, actionView;
        private RatingBar ratingBar;

        AppViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llContainer);
            iconView = itemView.findViewById(R.id.img_icon);
            bannerView = itemView.findViewById(R.id.img_banner);
            titleView = itemView.findViewById(R.id.txt_name);
            subtitleView = itemView.findViewById(R.id.txt_subtitle);
            actionView = itemView.findViewById(R.id.txt_action);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type are not bound here, so they keep whatever their views already
        // show.
        if (getItemViewType(position) == ViewType.APP.ordinal()) {
            final AppViewHolder viewHolder = (AppViewHolder) holder;
            final CachedItem item = list.get(position);

            // Glide loads the icon and the banner into the holder's views, showing the placeholder
            // drawable until each image arrives.
            Glide.with(context)
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.appbar_ic_edit)
                    .into(viewHolder.iconView);

            Glide.with(context)
                    .load(item.getBannerUrl())
                    .placeholder(R.drawable.appbar_ic_edit)
                    .into(viewHolder.bannerView);

            viewHolder.titleView.setText(item.getTitle());
            viewHolder.subtitleView.setText(item.getSubtitle());
            viewHolder.ratingBar.setRating(item.getRating());
            // The listener captures this row's item, so the launched link matches the row the
            // holder was bound to.
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLauncher.launch(context, item.getLink());
                }
            });

        }
    }

    public void reloadData(List<CachedItem> data){
        // Takes the new list object itself, and the next layout pass reads counts and items from
        // it.
        list = data;
        notifyDataSetChanged();
    }
}
