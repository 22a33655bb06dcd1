package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens pages outside the app. */
public final class AppLauncher {

    private AppLauncher() {
    }

    /** Opens the link in the app that views it (a browser or a store). */
    public static void launch(Context context, String url) {
        // Throws ActivityNotFoundException when no installed app handles the link; nothing here
        // catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens this app's page in the store. */
    public static void launch(Context context) {
        // Built from the running package name, so the link follows whatever id the app is
        // installed under.
        launch(context, "market://details?id=" + context.getPackageName());
    }
}
