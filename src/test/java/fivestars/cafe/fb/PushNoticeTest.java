package fivestars.cafe.fb;

import static app.text.StringCipher.decrypt;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;
import fivestars.cafe.uis.SpA;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    private List<Notification> receive(RemoteMessage message) {
        // A fresh service handles each message. The returned list holds every notification posted
        // so far, not only those from this call.
        Robolectric.buildService(FBMessageService.class).create().get().onMessageReceived(message);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aNotificationPayloadPostsANoticeThatOpensTheSplash() {
        List<Notification> posted = receive(new RemoteMessage(null, new RemoteMessage.Notification("New servers", "Two more countries")));

        assertEquals(1, posted.size());
        Notification notice = posted.get(0);
        assertEquals("New servers", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two more countries", notice.extras.getString(Notification.EXTRA_TEXT));
        // From API 26 a notification needs an existing channel, so the posted notice's channel
        // must resolve.
        assertNotNull(manager.getNotificationChannel(notice.getChannelId()));
        assertEquals(SpA.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataPayloadPostsUnlessANotificationPayloadWithAnEmptyBodyOverridesIt() {
        // The keys are decrypted constants. The values are the plain title "Title" and body
        // "Body".
        Map<String, String> data = Map.of(decrypt(-4439434484727295674L), "Title", decrypt(-4439434510497099450L), "Body");
        // A notification payload with an empty body takes precedence over the data, and nothing is
        // posted.
        assertEquals(0, receive(new RemoteMessage(data, new RemoteMessage.Notification("Title", ""))).size());

        // The data payload alone posts one notice carrying the data's body.
        List<Notification> posted = receive(new RemoteMessage(data, null));
        assertEquals(1, posted.size());
        assertEquals("Body", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
