// Stand-in for the LiveChat in-app chat SDK's chat window events listener (not served).
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

import app.chat.ChatEvent;

public interface ChatWindowEventsListener {

    /** A link tapped in the chat; true when the listener opened it. */
    boolean handleUri(Uri uri);

    /** The chat window was shown or hidden. */
    void onChatWindowVisibilityChanged(boolean visible);

    /** The chat asks the host to start an activity for a result. */
    void onStartFilePickerActivity(Intent intent, int requestCode);

    /** The chat window was initialised. */
    void onWindowInitialized();

    /** A loading error; true when the chat should show it. */
    boolean onError(ChatWindowErrorType errorType, int errorCode, String description);

    /** The chat asks the host for permissions. */
    void onRequestAudioPermissions(String[] permissions, int requestCode);

    /** A chat event and whether it went through. */
    void onNewMessage(ChatEvent event, boolean success);
}
