package a2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import fivestars.cafe.R;

/** The app's name and version, with OK (the listener, when given, hears the OK). */
public class InfoDialog extends AlertDialog {

    public InfoDialog(Activity activity, DialogInterface.OnClickListener listener) {
        super(activity);
        setTitle(R.string.app_name);
        String version;
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If this is ever thrown, the message shows an empty version rather than failing.
            version = "";
        }
        setMessage(activity.getString(R.string.info_version, version));
        // A null listener still gives an OK button, which just closes the dialog.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), listener);
    }
}
