/*
 * Runs the side drawer menu for BaseDrawerActivity screens: every menu item and the logo call
 * onClick, which closes the sliding drawer and then routes the tapped id. menuId names the item of
 * the screen hosting the menu; tapping it or the logo only closes the drawer, and applyTint colors
 * it. Tapping one of four screen items while already on one of those four finishes the current
 * activity before opening the new one, so those screens replace each other. Five destinations and
 * the close item go through AdGate.gate.runGated, whose callbacks call prepare() before starting
 * or finishing an activity.
 */
package app.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fivestars.base.BaseActivity;
import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.R;
import fivestars.cafe.customview.MenuItemView;
import fivestars.cafe.uis.FbA;
import fivestars.cafe.uis.LA;
import fivestars.cafe.uis.MrA;
import fivestars.cafe.uis.StA;
import fivestars.cafe.uis.VpnAppListActivity;
import fivestars.cafe.uis.NetworkUsageActivity;
import fivestars.cafe.uis.WebViewActivity;

import utils.AppLauncher;

import app.livechat.LiveChatController;

import a2.InfoDialog;

import T1.AdGate;

import app.text.StringCipher;

import m2.PanelBase;

public class NavigationMenu extends PanelBase implements View.OnClickListener {

    TextView titleView;
    ImageView logoView;
    MenuItemView closeItem;
    MenuItemView vpnAppListItem;
    MenuItemView staItem;
    MenuItemView laItem;
    MenuItemView mrAItem;
    MenuItemView networkUsageItem;
    MenuItemView rateItem;
    MenuItemView dialogItem;
    MenuItemView fbaItem;
    MenuItemView liveChatItem;
    MenuItemView restartItem;
    MenuItemView webViewItem;

    /**
     * Main-looper handler for the 250 ms deferred actions in runAfterDrawerClose.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Id of the item for the current screen; onClick compares against it and applyTint colors it.
     */
    int menuId;
    protected BaseDrawerActivity drawerActivity;

    public NavigationMenu(BaseDrawerActivity context, int menuId) {
        super(context);
        this.drawerActivity = context;
        this.menuId = menuId;

        applyTint();
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void onViewCreated() {
        logoView = (ImageView) findView(R.id.img_logo);
        titleView = (TextView) findView(R.id.txt_menu_title);
        closeItem = (MenuItemView) findView(R.id.nav_close);
        vpnAppListItem = (MenuItemView) findView(R.id.nav_bypass_project);
        staItem = (MenuItemView) findView(R.id.nav_speedtest);
        networkUsageItem = (MenuItemView) findView(R.id.nav_usage);
        mrAItem = (MenuItemView) findView(R.id.nav_more_apps);
        laItem = (MenuItemView) findView(R.id.nav_language);
        rateItem = (MenuItemView) findView(R.id.nav_rate);
        dialogItem = (MenuItemView) findView(R.id.nav_info);
        fbaItem = (MenuItemView) findView(R.id.nav_feedback);
        liveChatItem = (MenuItemView) findView(R.id.nav_live_chat);
        restartItem = (MenuItemView) findView(R.id.nav_restart);
        webViewItem = (MenuItemView) findView(R.id.nav_privacy);

        titleView.setText(StringCipher.decrypt(-4439452527884906170L));

        logoView.setOnClickListener(this);
        closeItem.setOnClickListener(this);
        vpnAppListItem.setOnClickListener(this);
        staItem.setOnClickListener(this);
        networkUsageItem.setOnClickListener(this);
        mrAItem.setOnClickListener(this);
        laItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        dialogItem.setOnClickListener(this);
        fbaItem.setOnClickListener(this);
        liveChatItem.setOnClickListener(this);
        restartItem.setOnClickListener(this);
        webViewItem.setOnClickListener(this);

        ((BaseActivity) context).giveOutlineToTitle(R.id.txt_toolbar_title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The current screen's item and the logo only close the drawer; nothing is opened.
        if (id == menuId || id == R.id.img_logo) {
            closeDrawer();
        } else if (id == R.id.nav_close) {
            // The close item finishes the activity only after the drawer closes and through the
            // AdGate callback.
            runAfterDrawerClose(this::finishActivityDeferred);
        } else if ((id == R.id.nav_bypass_project || id == R.id.nav_speedtest || id == R.id.nav_more_apps || id == R.id.nav_usage)
                && (menuId == R.id.nav_bypass_project || menuId == R.id.nav_speedtest || menuId == R.id.nav_more_apps || menuId == R.id.nav_usage)) {
           // Both the tapped item and the current screen are among bypass, speedtest, more apps
           // and usage: on the speedtest screen, tapping usage finishes speedtest and then opens
           // usage.
           runAfterDrawerClose(()->closeAndRoute(id));
        } else {
            // Any other combination opens the destination on top of the current activity, e.g.
            // usage tapped from a screen whose menuId is nav_rate.
            runAfterDrawerClose(()->routeMenuItem(id));
        }
    }

    private void closeAndRoute(int menuItemId) {
        // finish() comes first; the following startActivity still uses this finishing context.
        context.finish();
        routeMenuItem(menuItemId);
    }

    private void routeMenuItem(int menuItemId) {
        handleMenuItem(menuItemId);
    }

    private void finishActivityDeferred() {
        AdGate.gate.runGated(proceed -> closeActivity(proceed));
    }

    private void closeDrawer() {
        // A null action means the drawer is closed and nothing else runs.
        runAfterDrawerClose(null);
    }

    /**
     * Ids not listed here, nav_close among them, do nothing.
     */
    private void handleMenuItem(int menuItemId) {
        switch (menuItemId) {
            case R.id.nav_rate:
                AppLauncher.launch(context);
                break;
            case R.id.nav_feedback:
                context.startActivity(new Intent(context, FbA.class));
                break;
            case R.id.nav_info:
                new InfoDialog(context, null).show();
                break;
            case R.id.nav_live_chat:
                LiveChatController chatController = drawerActivity.livechatController;
                // Live chat is updated only when the host activity has a controller; otherwise the
                // tap has no effect.
                if (chatController != null) {
                    chatController.updateInfo();
                }
                break;
            case R.id.nav_restart:
                // Starts an activity from an intent whose action and category come from
                // StringCipher, then kills the current process, so the app exits right after the
                // launch request.
                Intent intent = new Intent(StringCipher.decrypt(-4439452592309415610L));
                intent.addCategory(StringCipher.decrypt(-4439452708273532602L));
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.nav_privacy:
                WebViewActivity.start(context);
                break;
            case R.id.nav_usage:
                // These five destinations run through runGated, and each callback calls prepare()
                // before opening its screen.
                AdGate.gate.runGated(proceed -> openNetworkUsageActivity(proceed));
                break;
            case R.id.nav_more_apps:
                AdGate.gate.runGated(proceed -> openMrAActivity(proceed));
                break;
            case R.id.nav_language:
                AdGate.gate.runGated(proceed -> openLaActivity(proceed));
                break;
            case R.id.nav_speedtest:
                AdGate.gate.runGated(proceed -> openStaActivity(proceed));
                break;
            case R.id.nav_bypass_project:
                AdGate.gate.runGated(proceed -> openVpnAppListActivity(proceed));
                break;
        }
    }

    private void applyTint() {
        MenuItemView target = (MenuItemView) findView(menuId);
        // Returns without tinting when findView finds nothing for menuId.
        if (target == null) {
            return;
        }
        target.setColor(context.getResources().getColor(R.color.menu_item_selected));
    }

    private void openVpnAppListActivity(boolean proceed) {
        AdGate.gate.prepare();
        context.startActivity(new Intent(context, VpnAppListActivity.class));
    }

    private void openStaActivity(boolean proceed) {
        AdGate.gate.prepare();
        context.startActivity(new Intent(context, StA.class));
    }

    private void openMrAActivity(boolean proceed) {
        AdGate.gate.prepare();
        context.startActivity(new Intent(context, MrA.class));
    }

    private void openNetworkUsageActivity(boolean proceed) {
        AdGate.gate.prepare();
        context.startActivity(new Intent(context, NetworkUsageActivity.class));
    }

    private void openLaActivity(boolean proceed) {
        AdGate.gate.prepare();
        LA.start(context);
    }

    private void closeActivity(boolean proceed) {
        AdGate.gate.prepare();
        context.finish();
    }

    /**
     * When the drawer is already closed, the action runs at once on the caller's thread; the 250
     * ms delay is fixed and not tied to the close animation's end.
     */
    public void runAfterDrawerClose(MenuAction action) {
        BaseDrawerActivity host = (BaseDrawerActivity) context;
        // if the drawer is open, close it and run the action once it has slid shut
        if (host.getSlidingRootNav().isMenuOpened()) {
            host.getSlidingRootNav().closeMenu();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action != null) {
                        action.onComplete();
                    }
                }
            }, 250);
        } else if (action != null) {
            action.onComplete();
        }
    }

    /**
     * Single-method callback, so lambdas and method references such as
     * this::finishActivityDeferred can be passed.
     */
    public interface MenuAction {
        void onComplete();
    }

}
