/*
 * Lists apps with their icon, name and data usage, reading the usage figures from AppNetUsage
 * items. The figure shown in each row depends on the network type and data direction currently
 * held by UsageModeManager. Redrawing after either setting changes therefore switches every row to
 * the matching counter. UsageModeManager.formatUsage turns the chosen amount into display text.
 */
package fivestars.adapter;

import fivestars.cafe.R;
import modes.DataDirection;
import modes.NetworkType;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.datausage.UsageModeManager;

import fivestars.cafe.model.AppNetUsage;

import helpers.ActivityHelper;

import java.util.ArrayList;

public class PackageAdapter extends BaseListAdapter<PackageAdapter.PackageViewHolder, AppNetUsage> {
    @Override
    public View inflateView(ViewGroup viewGroup) {
        return super.inflateView(viewGroup);
    }

    
    class PackageViewHolder extends ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView usageView;

        PackageViewHolder(View itemView) {
            // Hands the outer adapter's context to the base holder.
            super(PackageAdapter.this.getContext(), itemView);
            this.iconView = itemView.findViewById(R.id.img_package_icon);
            this.nameView = itemView.findViewById(R.id.txt_package_name);
            this.usageView = itemView.findViewById(R.id.txt_usage);
        }
    }

    public PackageAdapter(Activity context, ArrayList<AppNetUsage> dataSet) {
        super(context, dataSet, R.layout.item_package);
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityHelper.checkNotNull(parent);
        return new PackageViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(PackageAdapter.PackageViewHolder holder, int position) {
        AppNetUsage item = getData(position);
        try {
            // The label is used as the package name; if it is not installed the row shows the
            // default icon.
            holder.iconView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(item.getLabel()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.iconView.setImageDrawable(getContext().getPackageManager().getDefaultActivityIcon());
        }
        holder.nameView.setText(item.getAppName());
        // getTextUsage picks the counter for the current modes, and formatUsage turns it into the
        // displayed text.
        holder.usageView.setText(UsageModeManager.formatUsage(getTextUsage(item)));
    }

    /******************************************************************************
     * getTextUsage
     ******************************************************************************/
    private long getTextUsage(AppNetUsage item) {
        // Both modes are read on every bind, so rows reflect the current setting whenever they are
        // rebound.
        NetworkType networkType = UsageModeManager.getNetworkType();
        DataDirection direction = UsageModeManager.getDataDirection();
        // Three network choices times three directions select one of nine counters; for example,
        // WIFI with Received returns getWifiRx.
        if (networkType == NetworkType.ALL) {
            if (direction == DataDirection.ALL) {
                return item.getAllTotal();
            }
            if (direction == DataDirection.Received) {
                return item.getAllRx();
            }
            // Any direction other than ALL or Received is treated as transmitted.
            return item.getAllTx();
        } else if (networkType == NetworkType.WIFI) {
            if (direction == DataDirection.ALL) {
                return item.getWifiTotal();
            }
            if (direction == DataDirection.Received) {
                return item.getWifiRx();
            }
            return item.getWifiTx();
        } else {
            // Any network type other than ALL or WIFI reads the mobile counters.
            if (direction == DataDirection.ALL) {
                return item.getMobileTotal();
            }
            if (direction == DataDirection.Received) {
                return item.getMobileRx();
            }
            return item.getMobileTx();
        }
    }

    /******************************************************************************
     * calculateFraction
     ******************************************************************************/
    public float calculateFraction(long state, long total) {
        // Rounds state divided by total to one decimal place using integer math. For state 3 and
        // total 4, (30 + 2) / 4 is 8, giving 0.8. total must be non-zero, or the long division
        // throws ArithmeticException.
        return (10 * state + total / 2) / total / 10f;
    }

}
