package fivestars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose subclass counts, makes and binds its rows (getCount, createHolder,
 * bindHolder). A tap on a row goes to the OnItemClickListener, when there is one.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerHolder> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater layoutInflater;
    private final OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context, OnItemClickListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public abstract int getCount();

    public abstract VH createHolder(ViewGroup parent, int type);

    public abstract void bindHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The row is bound before the click handler is set. With no listener, rows keep whatever
        // click handler they had.
        bindHolder(holder, position);
        if (listener != null) {
            // The position is resolved at tap time. It is NO_POSITION (-1) while the row is being
            // removed.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
