package fivestars.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yarolegovich.slidingrootnav.SlidingRootNav;

import app.chat.ChatEvent;
import app.livechat.LiveChatController;
import app.livechat.LiveChatListener;
import app.ui.home.NavigationMenu;
import fivestars.cafe.R;
import utils.ToastUtils;

/**
 * A screen with the drawer: its layout goes inside the drawer's content part (drawer_content),
 * beside the menu part (drawer_menu), which holds the NavigationMenu. The screen's live chat
 * gets the activity results, back presses and permission results it asked for.
 */
public abstract class BaseDrawerActivity extends BaseActivity {

    /** The drawer's live chat, made with the screen's layout. */
    public LiveChatController livechatController;

    private SlidingRootNav slidingRootNav;

    private final LiveChatListener chatListener = new LiveChatListener() {
        @Override
        public void onChatResult(ChatEvent result, boolean success) {
            if (!success) {
                // Only failures are reported. Successful sends show nothing.
                ToastUtils.show(BaseDrawerActivity.this, getString(R.string.chat_failed, result.getText()));
            }
        }

        @Override
        public void onAttemptsChanged(int attempts) {
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // Whatever layout the subclass passes is nested in drawer_content. findViewById still
        // searches the whole tree.
        super.setContentView(R.layout.layout_drawer);
        slidingRootNav = findViewById(R.id.drawer_root);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.drawer_content), true);
        getLayoutInflater().inflate(R.layout.layout_drawer_menu, (ViewGroup) findViewById(R.id.drawer_menu), true);
        new NavigationMenu(this, getDrawerMenuId());
        // livechatController stays null until setContentView runs. The result, back and permission
        // overrides depend on it being set.
        livechatController = new LiveChatController(this, chatListener);
    }

    public SlidingRootNav getSlidingRootNav() {
        return slidingRootNav;
    }

    /** The drawer item of this screen; none by default. */
    protected int getDrawerMenuId() {
        return View.NO_ID;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The controller returns true when it consumed the event. Otherwise the default handling
        // runs.
        if (!livechatController.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!livechatController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!livechatController.handlePermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
