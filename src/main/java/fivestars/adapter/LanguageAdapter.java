/*
 * Binds LanguageItem entries into rows that show a flag, the language name, its native name and a
 * check mark for the selected entry. The base adapter holds the data list and context. This class
 * only creates holders and fills their views for each position.
 */
package fivestars.adapter;

import fivestars.cafe.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.locale.LanguageItem;

import helpers.ActivityHelper;

import java.util.List;

public class LanguageAdapter extends BaseListAdapter<LanguageAdapter.LanguageViewHolder, LanguageItem> {
    @Override
    public View inflateView(ViewGroup viewGroup) {
        return super.inflateView(viewGroup);
    }

    
    class LanguageViewHolder extends ViewHolder {
        ImageView checkImage;
        ImageView flagImage;
        TextView nameText;
        TextView nativeNameText;

        /**
         * Looks up the four child views once, at creation, so each bind only sets their contents.
         */
        LanguageViewHolder(Context context, View itemView) {
            super(context, itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            this.flagImage = view.findViewById(R.id.img_flag);
            this.checkImage = view.findViewById(R.id.img_check);
            this.nameText = view.findViewById(R.id.txt_language);
            this.nativeNameText = view.findViewById(R.id.txt_native);
        }
    }

    public LanguageAdapter(Context context, List<LanguageItem> dataSet) {
        super(context, dataSet, R.layout.item_language);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        return new LanguageViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.LanguageViewHolder viewHolder, int position) {
        LanguageItem item = getData(position);
        viewHolder.nameText.setText(item.getName());
        // Wraps the native name in parentheses, so a native name "Deutsch" shows as "(Deutsch)"
        // and a null one shows as "(null)".
        viewHolder.nativeNameText.setText(String.format("(%s)", item.getNativeName()));
        viewHolder.flagImage.setImageResource(item.getIconRes());
        // Visibility is set in both branches, so a holder bound again for another item keeps no
        // check mark from its earlier item.
        if (item.isSelected()) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImage.setVisibility(View.GONE);
        }
    }
}
