// Stand-in for the LiveChat in-app chat SDK's window utilities (not served): makes the chat view and lays it over the activity.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.view.ViewGroup;

public final class m_2 {

    private m_2() {
    }

    public static n_2 a(Activity activity) {
        n_2 view = new n_2(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
