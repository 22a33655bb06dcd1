// Stand-in for the LiveChat in-app chat SDK's chat window view (not served): keeps its configuration and shows it, shows and hides itself and reports that to its listener; it reaches no chat service.
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ChatWindowView extends FrameLayout {

    private final TextView text;
    private ChatWindowEventsListener listener;
    private ChatWindowConfiguration configuration;
    private boolean loaded;

    public ChatWindowView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEventsListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    /** Sets up the window with the configuration. */
    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public ChatWindowConfiguration getConfiguration() {
        return configuration;
    }

    public void initialize() {
        text.setText(configuration.toString());
        loaded = true;
    }

    /** Whether the chat has been loaded. */
    public boolean isChatLoaded() {
        return loaded;
    }

    /** Loads the chat again with the current configuration. */
    public void reload(boolean fullReload) {
        initialize();
    }

    /** Shows the chat window. */
    public void showChatWindow() {
        setVisibility(VISIBLE);
        listener.onChatWindowVisibilityChanged(true);
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Hides a shown chat window; false when it was not shown. */
    public boolean onBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        setVisibility(GONE);
        listener.onChatWindowVisibilityChanged(false);
        return true;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
