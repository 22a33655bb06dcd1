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

        LanguageViewHolder(Context context, View itemView) {
            super(context, itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            this.flagImage = (ImageView) view.findViewById(2131296591);
            this.checkImage = (ImageView) view.findViewById(2131296590);
            this.nameText = (TextView) view.findViewById(2131296951);
            this.nativeNameText = (TextView) view.findViewById(R.id.txt_native);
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
        // Native name is shown in parentheses, e.g. "(Español)".
        viewHolder.nativeNameText.setText(String.format("(%s)", item.getNativeName()));
        viewHolder.flagImage.setImageResource(item.getIconRes());
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state.
        if (item.isSelected()) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImage.setVisibility(View.GONE);
        }
    }
}
