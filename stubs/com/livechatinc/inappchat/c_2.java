// Stand-in for the LiveChat in-app chat SDK's chat window events listener (not served).
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

import app.chat.ChatEvent;

public interface c_2 {

    /** A link tapped in the chat; true when the listener opened it. */
    boolean b(Uri uri);

    /** The chat window was shown or hidden. */
    void c(boolean visible);

    /** The chat asks the host to start an activity for a result. */
    void a(Intent intent, int requestCode);

    /** The chat window's session ended. */
    void d();

    /** A loading error; true when the chat should show it. */
    boolean e(b_2 errorType, int errorCode, String description);

    /** The chat asks the host for permissions. */
    void f(String[] permissions, int requestCode);

    /** A chat event and whether it went through. */
    void g(ChatEvent event, boolean success);
}
