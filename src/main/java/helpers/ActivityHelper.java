package helpers;

import android.app.Activity;
import android.view.WindowManager;

import fivestars.cafe.R;

/** What every screen does to itself once its views are set up. */
public class ActivityHelper {

    /** Gives the status bar the app's dark primary colour. */
    public static void applyTheme(Activity activity) {
        // setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag goes first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    /** Throws NullPointerException when the argument is null. */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
