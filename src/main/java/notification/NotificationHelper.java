package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import fivestars.cafe.R;

/** Posts the app's notices on its own channel; tapping one starts its intent. */
public class NotificationHelper {

    /**
     * Changing the id creates a new channel; the user's settings on the old channel do not carry
     * over.
     */
    public static final String CHANNEL_ID = "notices";

    private static final int TIMEOUT_MS = 10000;

    /**
     * Posts a notice with the title and body. icon and bigIcon, when given, are image URLs shown as
     * the large icon and the big picture: they are fetched off the main thread, and the notice is
     * posted once they are (without an image that cannot be had).
     */
    public static void showNotification(Context context, Intent intent, int id, String title, String body, String icon, String bigIcon) {
        // The application context is used because the loading thread may outlive the caller.
        Context app = context.getApplicationContext();
        // Without images, the notice is posted at once on the calling thread.
        if (icon == null && bigIcon == null) {
            post(app, intent, id, title, body, null, null);
            return;
        }
        // Network access is not allowed on the main thread. The two images load one after the
        // other, each waiting up to 10 s to connect and 10 s per read.
        new Thread(() -> post(app, intent, id, title, body, load(icon), load(bigIcon))).start();
    }

    private static void post(Context context, Intent intent, int id, String title, String body, Bitmap icon, Bitmap picture) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again keeps the importance as the user set it; only the
            // name is updated.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id as request code keeps each notice's PendingIntent separate. FLAG_UPDATE_CURRENT
        // gives a reused id the new intent's extras. The mutability flag is required on newer
        // Android versions.
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setStyle(picture != null
                        ? new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(body)
                        : new NotificationCompat.BigTextStyle().bigText(body));
        // Posting with an id already shown replaces that notice.
        manager.notify(id, builder.build());
    }

    /** The image at the URL, or null when there is none or it cannot be had. */
    private static Bitmap load(String url) {
        // An empty URL is treated as no image, with no connection made.
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data that is not an image, which posts the notice
                // without it.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
