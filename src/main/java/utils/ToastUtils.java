package utils;

import android.content.Context;
import android.widget.Toast;

/** Short notices on screen. */
public class ToastUtils {

    /**
     * Must run on a thread with a Looper, normally the main thread.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
