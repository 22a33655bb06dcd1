/*
 * Turns an incoming Firebase push message into a local notification. onMessageReceived starts from
 * cipher-decoded default title and text, lets the data payload and then the notification payload
 * replace them, and stops unless both end non-empty. It then uses extractBetween to lift three
 * tagged segments (icon, link, large icon) out of the raw text and strips their tagged forms from
 * the shown body. Finally it chooses the Intent the notification opens and hands everything to
 * NotificationHelper.
 */
package fivestars.cafe.fb;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.text.StringCipher;

import fivestars.cafe.uis.SpA;

import java.util.Map;

import notification.NotificationHelper;

public class FBMessageService extends FirebaseMessagingService {

    /**
     * Returns the text from the first start tag up to, but not including, the first end tag, with
     * each tag then replaced by its decoded counterpart; returns null if either tag is absent. The
     * end tag has to occur after the start tag, since substring needs startIndex not greater than
     * endIndex. For example, a start tag at index 3 and an end tag at index 10 give substring(3,
     * 10), seven characters beginning with the start tag.
     */
    private String extractBetween(String source, String startTag, String endTag) {
        int startIndex = source.indexOf(startTag);
        int endIndex = source.indexOf(endTag);
        if (startIndex > -1 && endIndex > -1) {
            return source.substring(startIndex, endIndex).replace(startTag, StringCipher.decrypt(-4439435519814414010L)).replace(endTag, StringCipher.decrypt(-4439435524109381306L));
        }
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.


        String title = StringCipher.decrypt(-4439434480432328378L);
        String message = StringCipher.decrypt(-4439434476137361082L);
        // Data-payload values replace the defaults; get returns null for a missing key, which the
        // emptiness check further down then rejects.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            title = data.get(StringCipher.decrypt(-4439434484727295674L));
            message = data.get(StringCipher.decrypt(-4439434510497099450L));
        }

        //Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A notification payload takes precedence over the data payload when both are present.
        if (notification != null) {
            title = notification.getTitle();
            message = notification.getBody();
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {

            if (message != null) {
                // body is the text that is shown; message stays unchanged so the tag searches and
                // the marker check below still see every tag.
                String body = message.replace(StringCipher.decrypt(-4439434531971935930L), StringCipher.decrypt(-4439434570626641594L));
                // Casting the millisecond clock to int keeps only its low 32 bits, so the id may
                // be negative; messages arriving in different milliseconds get different ids.
                int notificationId = (int) System.currentTimeMillis();
                String icon = extractBetween(message, StringCipher.decrypt(-4439434574921608890L), StringCipher.decrypt(-4439434604986379962L));
                String url = extractBetween(message, StringCipher.decrypt(-4439434639346118330L), StringCipher.decrypt(-4439434665115922106L));
                String bigIcon = extractBetween(message, StringCipher.decrypt(-4439434695180693178L), StringCipher.decrypt(-4439434720950496954L));
                if (icon != null) {
                    // The tagged segment is cut from body using icon as extracted, before icon
                    // itself is rewritten, because only the extracted form matches the text in
                    // body; url and bigIcon follow the same order.
                    body = body.replace(StringCipher.decrypt(-4439434751015268026L) + icon + StringCipher.decrypt(-4439434781080039098L), StringCipher.decrypt(-4439434815439777466L));
                    icon = icon.replace(StringCipher.decrypt(-4439434819734744762L), StringCipher.decrypt(-4439434828324679354L));
                }
                if (url != null) {
                    body = body.replace(StringCipher.decrypt(-4439434832619646650L) + url + StringCipher.decrypt(-4439434858389450426L), StringCipher.decrypt(-4439434888454221498L));
                    url = url.replace(StringCipher.decrypt(-4439434892749188794L), StringCipher.decrypt(-4439434901339123386L));
                }
                if (bigIcon != null) {
                    body = body.replace(StringCipher.decrypt(-4439434905634090682L) + bigIcon + StringCipher.decrypt(-4439434931403894458L), StringCipher.decrypt(-4439434961468665530L));
                    bigIcon = bigIcon.replace(StringCipher.decrypt(-4439434965763632826L), StringCipher.decrypt(-4439434974353567418L));
                }

                // A marker anywhere in the raw message wins and opens a fixed URI. Otherwise a
                // found url opens a URI made of a fixed prefix plus url. With neither,
                // SpA.newIntent builds an Intent from title, the stripped body and the id.
                Intent intent = message.contains(StringCipher.decrypt(-4439434978648534714L)) ? new Intent(StringCipher.decrypt(-4439435017303240378L), Uri.parse(StringCipher.decrypt(-4439435133267357370L))) : url != null ? new Intent(StringCipher.decrypt(-4439435313655983802L), Uri.parse(StringCipher.decrypt(-4439435429620100794L) + url)) : SpA.newIntent(getApplicationContext(), title, body, notificationId);

                NotificationHelper.showNotification(this, intent, notificationId, title, body, icon, bigIcon);
            }
        }
    }


}
