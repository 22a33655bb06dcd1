/*
 * Shows a list of countries with a flag, a name and a check mark. It highlights the row whose
 * country code and row position both match the values saved in AppPrefs. Rows with the code "00"
 * show only the country name, and all others get a numeric suffix based on their position. Each
 * bind sets the colour, check image, tint and background in both branches.
 */
package fivestars.adapter;

import fivestars.cafe.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.Country;

import helpers.ActivityHelper;

import app.storage.AppPrefs;

import java.util.List;

import utils.CountryNameHelper;

/******************************************************************************
 * VCountryAdapter class
 ******************************************************************************/
public class VCountryAdapter extends BaseListAdapter<VCountryAdapter.CountryViewHolder, Country> {
    @Override
    public View inflateView(ViewGroup viewGroup) {
        return super.inflateView(viewGroup);
    }

    
    class CountryViewHolder extends ViewHolder {
        protected View backgroundView;
        protected ImageView checkView;
        protected ImageView flagView;
        protected TextView nameView;

        /**
         * Looks up the four child views once, when the holder is created, using the outer
         * adapter's context.
         */
        CountryViewHolder(View itemView) {
            super(VCountryAdapter.this.getContext(), itemView);
            this.nameView = itemView.findViewById(R.id.txt_country_name);
            this.checkView = itemView.findViewById(R.id.img_country_check);
            this.flagView = itemView.findViewById(R.id.img_country_flag);
            this.backgroundView = itemView.findViewById(R.id.view_background);
        }
    }

    public VCountryAdapter(Context context, List<Country> dataSet) {
        super(context, dataSet, R.layout.item_v_country);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        return new CountryViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(VCountryAdapter.CountryViewHolder holder, int position) {
        Country item = getData(position);
        // The code "00" gets its name alone, with no suffix.
        if (TextUtils.equals(item.getCountryCode(), "00")) {
            holder.nameView.setText(String.format("%s", CountryNameHelper.getCountryName(getContext(), item.getCountryCode())));
        } else {
            // Even positions get the suffix 2 and odd ones 1; for example, position 0 shows the
            // name followed by "-2" and position 3 by "-1".
            holder.nameView.setText(String.format("%s-%d", CountryNameHelper.getCountryName(getContext(), item.getCountryCode()), Integer.valueOf(position % 2 == 0 ? 2 : 1)));
        }
        holder.flagView.setImageResource(item.getFlag());
        // Both the code and the exact position must match, so only one of several rows sharing a
        // code is marked as selected.
        if (item.getCountryCode().equals(AppPrefs.getCountryCode()) && position == AppPrefs.getSelectedCountryPosition()) {
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.item_selected_txt_color));
            holder.checkView.setImageResource(R.drawable.ic_check_selected);
            holder.checkView.setColorFilter(getContext().getResources().getColor(R.color.item_selected_txt_color));
            holder.backgroundView.setBackgroundResource(R.drawable.shape_rv_proxy_item_bg_selected);
        } else {
            // Resets the colour, tint, check image and background, so a holder bound again keeps
            // no earlier highlight.
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.item_default_txt_color));
            holder.checkView.setImageResource(R.drawable.ic_check_default);
            holder.checkView.setColorFilter(null);
            holder.backgroundView.setBackgroundResource(R.drawable.shape_rv_proxy_item_bg_default);
        }
    }
}
