/*
 * Embeds a chat window in a drawer activity and supplies it with parameters about the app name and
 * version, VPN state, current server, user country and queued server profiles. The constructor
 * attaches the window and registers an events listener. That listener forwards file picker and
 * permission requests to the activity and reports message results and failed-attempt counts to a
 * LiveChatListener. The constructor then calls initChat to configure and initialise the window.
 * The activity routes its activity results, back presses and permission results through the handle
 * methods. updateInfo rebuilds the parameters, reconfigures and reloads the window only when a
 * value differs from the stored map, and then shows the window.
 */
package app.livechat;

import app.storage.AppPrefs;
import app.storage.QueueStore;

import app.data.AppSettings;
import app.data.Profile;

import util.CollectionUtils;

import app.config.AppConfig;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.livechatinc.inappchat.ChatWindowEventsListener;
import com.livechatinc.inappchat.ChatWindowUtils;
import com.livechatinc.inappchat.ChatWindowView;

import de.blinkt.openvpn.core.VpnStatus;

import fivestars.base.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveChatController {

    protected BaseDrawerActivity activity;
    private ChatWindowView chatView;
    /**
     * Number of failed messages since the window last became visible; it is reset to zero on each
     * show.
     */
    private int attempts;

    /**
     * Custom parameters last handed to the chat window; updateInfo compares freshly built values
     * against these entries to decide whether a reload is needed.
     */
    HashMap<String, String> params = new HashMap<>();

    public LiveChatController(BaseDrawerActivity activity, final LiveChatListener listener) {
        this.activity = activity;
        this.chatView = ChatWindowUtils.createAndAttachChatWindowInstance(activity);
        chatView.setEventsListener(new ChatWindowEventsListener() {
            @Override
            public boolean handleUri(Uri uri) {
                return false;
            }

            @Override
            public void onChatWindowVisibilityChanged(boolean visible) {
                if (visible) {
                    // Becoming visible clears the failure count, and the listener is told the new
                    // count of zero.
                    attempts = 0;
                    listener.onAttemptsChanged(attempts);
                }
            }

            @Override
            public void onStartFilePickerActivity(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onWindowInitialized() {

            }

            @Override
            public boolean onError(com.livechatinc.inappchat.ChatWindowErrorType errorType, int errorCode, String description) {
                // Returns false only for the WebViewClient error type with code -2 while
                // chatView.isChatLoaded() holds; every other error yields true.
                return errorType != com.livechatinc.inappchat.ChatWindowErrorType.WebViewClient || errorCode != -2 || !chatView.isChatLoaded();
            }

            @Override
            public void onRequestAudioPermissions(String[] permissions, int requestCode) {
                activity.requestPermissions(permissions, requestCode);
            }

            @Override
            public void onNewMessage(app.chat.ChatEvent event, boolean success) {
                if (!success) {
                    // The count is raised and reported before onChatResult, so the listener sees
                    // the updated count first.
                    attempts += 1;
                    listener.onAttemptsChanged(attempts);
                }
                listener.onChatResult(event, success);
            }

        });
        // initChat runs last because it configures and initialises chatView, which must already be
        // created and have its listener set.
        initChat();
    }

    private String buildAppInfo() {
        // For example, with the VPN active this yields the app name followed by " 2.1.7 (ON)".
        return AppConfig.APP_NAME + " " + "2.1.7" + " " + (VpnStatus.isVPNActive() ? "(ON)" : "(OFF)");
    }

    private String buildCurrentServer() {
        // Joins the current queue entry's summary and the server stored in preferences with a
        // comma and a space.
        return QueueStore.getCurrent().summary() + ", " + AppPrefs.getCurrentServer();
    }

    private String buildSupportEmail() {
        return AppConfig.APP_NAME + "@" + AppConfig.APP_NAME + ".com";
    }

    private String buildUserInfo() {
        return AppSettings.getCountry() + ", " + AppSettings.getCountryCode();
    }

    private String buildUserId() {
        return "";
    }

    private String buildUserServers() {
        ArrayList<Profile> list = QueueStore.getQueue();
        ArrayList<String> servers = new ArrayList<>();
        String output = "";
        // When CollectionUtils.isEmpty reports the queue empty, the result stays the empty string;
        // otherwise profile ids are joined by commas with no spaces, so ids 3 and 7 give "3,7".
        if (!CollectionUtils.isEmpty(list)) {
            for (Profile s : list) {
                servers.add(String.valueOf(s.getProfileId()));
            }
            output = TextUtils.join(",", servers);
        }
        return output;
    }

    public void initChat() {
        params.put("app_info", buildAppInfo());
        params.put("cur_server", buildCurrentServer());
        params.put("user_info", buildUserInfo());
        params.put("user_servers", buildUserServers());
        // The same params map object is handed to the configuration here and again in updateInfo.
        com.livechatinc.inappchat.ChatWindowConfiguration config = new com.livechatinc.inappchat.ChatWindowConfiguration("YOUR_LICENCE_NUMBER", null, buildUserId(), buildSupportEmail(), params);
        chatView.setUpWindow(config);
        chatView.initialize();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results from the file picker started in onStartFilePickerActivity reach the
        // chat view only if the activity forwards them through this method.
        return chatView.onActivityResult_2(requestCode, resultCode, data);
    }

    public boolean handleBackPressed() {
        return chatView.onBackPressed();
    }

    public boolean handlePermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Completes the request begun in onRequestAudioPermissions by passing the granted results
        // back to the chat view.
        return chatView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void updateInfo() {
        // All four values are rebuilt on every call, even when nothing has changed, so that they
        // can be compared against the stored map.
        String appInfo = buildAppInfo();
        String currentServer = buildCurrentServer();
        String userInfo = buildUserInfo();
        String userServers = buildUserServers();
        // Only reconfigure the chat when one of the custom parameters changed
        if (!TextUtils.equals(params.get("app_info"), appInfo) ||
            !TextUtils.equals(params.get("cur_server"), currentServer) ||
            !TextUtils.equals(params.get("user_info"), userInfo) ||
            !TextUtils.equals(params.get("user_servers"), userServers)) {
            params.put("app_info", appInfo);
            params.put("cur_server", currentServer);
            params.put("user_info", userInfo);
            params.put("user_servers", userServers);
            com.livechatinc.inappchat.ChatWindowConfiguration config = new com.livechatinc.inappchat.ChatWindowConfiguration("YOUR_LICENCE_NUMBER", null, buildUserId(), buildSupportEmail(), params);
            chatView.setUpWindow(config);
            // The reload comes after setUpWindow so that it runs with the new configuration.
            chatView.reload(true);
        }
        // The window is shown whether or not a reload happened.
        chatView.showChatWindow();
    }
}
