package fivestars.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A BaseListAdapter row, with the context its adapter was made with. */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * This class's simple name matches RecyclerView.ViewHolder, which it extends, so imports must
     * tell them apart.
     */
    protected final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }
}
