/*
 * Lists installed apps with a checkbox each, supports case-insensitive search, and tracks
 * unchecked apps in a set of labels that the caller supplies. setDataList keeps the caller's list
 * as the visible list and copies it into appInfoList as the master copy; filter then rebuilds the
 * visible list from that copy. Each checkbox click adds or removes the app's label in pkgList,
 * tells the optional listener the row position and redraws every row.
 */
package fivestars.adapter;

import fivestars.cafe.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppsAdapter extends BaseRecyclerAdapter<AppsAdapter.AppHolder> {

    /**
     * Master copy that filter reads from; only setDataList changes its contents.
     */
    private List<AppInfo> appInfoList =  new ArrayList<AppInfo>();
    /**
     * Null until setDataList supplies a list; filter() throws on null, and the exception is
     * swallowed with the re-entry flag reset.
     */
    private List<AppInfo> filterList =  null;
    private OnItemStatusChangeListener itemStatusChangeListener;
    /**
     * Labels of apps shown unchecked. The set is shared with the caller, who passes it to
     * setDataList and sees every change made here.
     */
    private Set<String> pkgList;
    private boolean filterFlag = false;

    public AppsAdapter(@NonNull Context context, @Nullable BaseRecyclerAdapter.OnItemClickListener _listener) {
        super(context, _listener);
    }

    public int getAllCount(){
        return appInfoList==null? 0: appInfoList.size();
    }

    public List<AppInfo> getAppList(){

        return appInfoList;
    }

    public void filter(String text) {

        try {
            // Guard against re-entry; an exception resets the flag in the catch below.
            if(filterFlag){return;}
            filterFlag = true;
            //new text filter
            String newText = text.toLowerCase();

            // Clears the very list passed to setDataList, so the caller's list changes along with
            // the display.
            filterList.clear();
            // An empty query restores every app from the master copy.
            if(newText.length() == 0){
                filterList.addAll(appInfoList);
            } else
            {
                // For example, the query "Cam" becomes "cam" and keeps an app named "Camera", or
                // any app whose label contains "cam".
                for (AppInfo app : appInfoList){ //check if name or label 'contains' the search text
                    if (app.getName().toLowerCase().contains(newText) || app.getLabel().toLowerCase().contains(newText))
                        filterList.add(app);
                }
            }

            notifyDataSetChanged();
            filterFlag = false;

        }catch (Exception ex){
            filterFlag = false;
        }
    }

    public AppInfo getItem(int position){

        // Indexes the filtered list, so positions refer to the rows shown, not to the master copy.
        return  filterList==null? null: filterList.get(position);
    }

    @Override
    public int getCount(){

        // Counts only the rows left by the last filter, while getAllCount counts the master copy.
        return  filterList==null? 0: filterList.size();
    }

    public void setDataList(List<AppInfo> _List, Set<String> _pkgList){
        this.pkgList = _pkgList;
        // The same list object becomes the visible list, and the master copy is refilled from it
        // only when it is not null.
        this.filterList = _List;
        if(filterList != null) {
            appInfoList.clear();
            appInfoList.addAll(filterList);
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        // false puts every app's label into pkgList, so every box shows unchecked; true empties
        // the set, so every box shows checked.
        if(!selected) {
            for (AppInfo app : appInfoList) {
                pkgList.add(app.getLabel());
            }
        } else
        {
            if (pkgList!= null) {
                pkgList.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemStatusChangeListener(OnItemStatusChangeListener listener) {
        itemStatusChangeListener = listener;
    }

    @Override
    public AppHolder createHolder(ViewGroup parent, int type) {
        View view =
                layoutInflater.inflate(R.layout.app_select_view, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void bindHolder(AppHolder holder, int position) {
        final AppInfo item = this.getItem(position);
        holder.appIcon.setBackground(item.getIcon());
        holder.appName.setText(item.getName());

        holder.appViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row runs the checkbox's own click handler, so both paths
                // toggle the app the same way.
                holder.checkBox.performClick();
            }
        });

        // A label found in pkgList means the app is unchecked.
        boolean unchecked = pkgList != null && pkgList.contains(item.getLabel());
        holder.checkBox.setChecked(!unchecked);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the state captured when the row was bound; notifyDataSetChanged below
                // rebinds every row, so the next click sees the new state.
                if (unchecked) {
                    pkgList.remove(item.getLabel());
                } else {
                    pkgList.add(item.getLabel());
                }
                if (itemStatusChangeListener != null) {
                    itemStatusChangeListener.onItemStatusChanged(position);
                }
                notifyDataSetChanged();
            }
        });

    }

    public class AppHolder extends BaseRecyclerHolder {
        private LinearLayout appViewLayout;
        private ImageView appIcon;
        private CheckBox checkBox;
        private TextView appName;

        public AppHolder(View itemView) {
            super(itemView);
            appViewLayout = itemView.findViewById(R.id.appViewLayout);
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.txt_name);
            checkBox = itemView.findViewById(R.id.check);
        }
    }

    public interface OnItemStatusChangeListener {
        void onItemStatusChanged(int position);
    }
}
