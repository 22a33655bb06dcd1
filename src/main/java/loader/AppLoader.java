package loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.AppInfo;

/** The installed apps that the launcher can start, one AppInfo per package. */
public class AppLoader {

    /**
     * Name, icon and package name (as the label) of each launchable app; the listener hears each
     * one on the calling thread as it is read.
     */
    public static List<AppInfo> load(Context context, AppLoadListener listener) {
        PackageManager pm = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities shown in the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            // A package with several launcher activities is listed once: the first one seen wins.
            if (!packages.add(packageName)) {
                continue;
            }
            AppInfo info = new AppInfo();
            // Labels and icons are loaded on the calling thread, one app at a time.
            info.setName(resolveInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
            info.setIcon(resolveInfo.activityInfo.applicationInfo.loadIcon(pm));
            // The label holds the package name, which is unique in this list.
            info.setLabel(packageName);
            apps.add(info);
            if (listener != null) {
                listener.onAppLoaded(info);
            }
        }
        return apps;
    }

    public interface AppLoadListener {
        void onAppLoaded(AppInfo info);
    }
}
