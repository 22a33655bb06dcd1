package fivestars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of T shown in rows of one layout. The list handed in is kept, not copied, so a caller
 * that changes it in place and calls notifyDataSetChanged() shows the change. A tap on a row
 * goes to the OnItemClickedListener with the row's position.
 */
public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final int layoutRes;
    private List<T> dataList;
    private OnItemClickedListener onItemClickedListener;

    public BaseListAdapter(Context context, List<T> dataList, int layoutRes) {
        this.context = context;
        this.dataList = dataList;
        this.layoutRes = layoutRes;
    }

    public Context getContext() {
        return context;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public T getData(int position) {
        return dataList.get(position);
    }

    /**
     * Replaces the list reference and redraws every row, without computing a diff.
     */
    public void updateDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /** A new row of this adapter's layout, not yet attached to parent. */
    public View inflateView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The super call delegates to the subclass's two-argument onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickedListener != null) {
                // The position is read at tap time, not bind time, so it follows moves. It can be
                // NO_POSITION (-1) for a row that is being removed.
                onItemClickedListener.onItemClicked(holder.getBindingAdapterPosition());
            }
        });
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
