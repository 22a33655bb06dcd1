/*
 * Holds one app's network traffic counters, split by wifi, mobile and all networks and by
 * received, sent and total, along with the app's name, label, uid, package name and system flag.
 * It implements Parcelable so lists of it can travel inside Intent extras. It implements
 * Comparable so a list can be sorted by whichever counter the current modes in UsageModeManager
 * select.
 */
package fivestars.cafe.model;

import modes.DataDirection;
import modes.NetworkType;

import app.datausage.UsageModeManager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AppNetUsage implements Parcelable, Comparable {

    @Override
    public int compareTo(@NonNull Object o) {
        return Long.compare(selectedBytes((AppNetUsage) o), selectedBytes(this));
    }

    /**
     * Picks one counter from the network type and data direction, read from UsageModeManager on
     * every call, so a sort follows whatever modes are set while it runs. Any network type other
     * than ALL and WIFI falls to the mobile counters. Any direction other than ALL and Received
     * falls to the sent counter.
     */
    private long selectedBytes(AppNetUsage usage) {
        NetworkType networkType = UsageModeManager.getNetworkType();
        DataDirection dataDirection = UsageModeManager.getDataDirection();
        if (networkType == NetworkType.ALL) {
            if (dataDirection == DataDirection.ALL)
                return usage.getAllTotal();
            else if (dataDirection == DataDirection.Received)
                return usage.getAllRx();
            else
                return usage.getAllTx();

        } else if (networkType == NetworkType.WIFI) {
            if (dataDirection == DataDirection.ALL)
                return usage.getWifiTotal();
            else if (dataDirection == DataDirection.Received)
                return usage.getWifiRx();
            else
                return usage.getWifiTx();
        } else {
            if (dataDirection == DataDirection.ALL)
                return usage.getMobileTotal();
            else if (dataDirection == DataDirection.Received)
                return usage.getMobileRx();
            else
                return usage.getMobileTx();

        }
    }

    public String getAppName() {
        return appName;
    }

    public String getLabel() {
        return label;
    }

    public int getUid() {
        return uid;
    }

    public long getMobileRx() {
        return mobileRx;
    }

    public long getAllRx() {
        return allRx;
    }

    public long getWifiRx() {
        return wifiRx;
    }

    public long getMobileTx() {
        return mobileTx;
    }

    public long getAllTx() {
        return allTx;
    }

    public long getWifiTx() {
        return wifiTx;
    }

    public long getWifiTotal() {
        return wifiTotal;
    }

    public long getMobileTotal() {
        return mobileTotal;
    }

    public long getAllTotal() {
        return allTotal;
    }

    public boolean isSystem() {
        return system;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setMobileRx(long mobileRx) {
        this.mobileRx = mobileRx;
    }

    public void setAllRx(long allRx) {
        this.allRx = allRx;
    }

    public void setWifiRx(long wifiRx) {
        this.wifiRx = wifiRx;
    }

    public void setMobileTx(long mobileTx) {
        this.mobileTx = mobileTx;
    }

    public void setAllTx(long allTx) {
        this.allTx = allTx;
    }

    public void setWifiTx(long wifiTx) {
        this.wifiTx = wifiTx;
    }

    public void setWifiTotal(long wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public void setMobileTotal(long mobileTotal) {
        this.mobileTotal = mobileTotal;
    }

    public void setAllTotal(long allTotal) {
        this.allTotal = allTotal;
    }

    private String appName;
    private int uid;
    private String packageName;
    private String label;
    private boolean system;
    private long wifiRx;
    private long mobileRx;
    private long allRx;
    private long allTx;
    private long mobileTx;
    private long wifiTx;
    /**
     * The total fields are stored on their own through setters; nothing here computes them from
     * the received and sent values.
     */
    private long wifiTotal;
    private long mobileTotal;
    private long allTotal;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * needs the same change in both methods, or values land in the wrong fields.
     */
    protected AppNetUsage(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        label = in.readString();
        uid = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        system = in.readByte() != 0;
        wifiRx = in.readLong();
        mobileRx = in.readLong();
        allRx = in.readLong();
        allTx = in.readLong();
        mobileTx = in.readLong();
        wifiTx = in.readLong();
        wifiTotal = in.readLong();
        mobileTotal = in.readLong();
        allTotal = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, such as the
     * items of a parcelable ArrayList extra.
     */
    public static final Creator<AppNetUsage> CREATOR = new Creator<AppNetUsage>() {
        @Override
        public AppNetUsage createFromParcel(Parcel in) {
            return new AppNetUsage(in);
        }

        @Override
        public AppNetUsage[] newArray(int size) {
            return new AppNetUsage[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeInt(uid);
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeLong(wifiRx);
        dest.writeLong(mobileRx);
        dest.writeLong(allRx);
        dest.writeLong(allTx);
        dest.writeLong(mobileTx);
        dest.writeLong(wifiTx);
        dest.writeLong(wifiTotal);
        dest.writeLong(mobileTotal);
        dest.writeLong(allTotal);
    }


    /**
     * Builds an empty instance whose fields are filled later through the setters; counters start
     * at 0 and strings at null.
     */
    public AppNetUsage() {
    }
}
