package fivestars.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A BaseRecyclerAdapter row. */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to RecyclerView.ViewHolder and serves as the common row type.
     */
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }
}
