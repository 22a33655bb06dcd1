// Stand-in for the LiveChat in-app chat SDK's window utilities (not served): makes the chat view and lays it over the activity.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.view.ViewGroup;

public final class ChatWindowUtils {

    private ChatWindowUtils() {
    }

    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView view = new ChatWindowView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
