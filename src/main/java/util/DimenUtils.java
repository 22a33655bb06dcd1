package util;

import android.content.Context;
import android.content.res.Resources;

/** Sizes in pixels for the screen the app runs on. */
public class DimenUtils {

    public static int dpToPx(float dp) {
        // Uses the system display density and rounds, e.g. 24 dp at density 2.75 gives 66 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
