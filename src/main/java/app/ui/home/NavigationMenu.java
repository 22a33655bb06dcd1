package app.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fivestars.base.BaseActivity;
import fivestars.base.BaseDrawerActivity;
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

/**
 * Drawer menu. menuId is the item of the screen that hosts the drawer; that item is tinted and
 * tapping it only closes the drawer.
 */
public class NavigationMenu extends PanelBase implements View.OnClickListener {

    TextView titleView;
    ImageView logoView;
    MenuItemView closeItem;
    MenuItemView tlaItem;
    MenuItemView staItem;
    MenuItemView laItem;
    MenuItemView mrAItem;
    MenuItemView ugaItem;
    MenuItemView optionItem;
    MenuItemView dialogItem;
    MenuItemView fbaItem;
    MenuItemView liveChatItem;
    MenuItemView restartItem;
    MenuItemView wbaItem;

    Handler handler = new Handler(Looper.getMainLooper());

    int menuId;
    protected BaseDrawerActivity drawerActivity;

    public NavigationMenu(BaseDrawerActivity context, int menuId) {
        super(context);
        this.drawerActivity = context;
        this.menuId = menuId;

        // Runs in the constructor, so it works only if findView can resolve menuId at this point;
        // if the view is missing, nothing is tinted.
        applyTint();
    }

    @Override
    protected boolean usesEventBus() {
        // This menu reacts only to clicks and subscribes to nothing.
        return false;
    }

    @Override
    protected void onViewCreated() {
        logoView = (ImageView) findView(2131296606);
        titleView = (TextView) findView(2131297014);
        closeItem = (MenuItemView) findView(2131296697);
        tlaItem = (MenuItemView) findView(2131296704);
        staItem = (MenuItemView) findView(2131296703);
        ugaItem = (MenuItemView) findView(2131296705);
        mrAItem = (MenuItemView) findView(2131296699);
        laItem = (MenuItemView) findView(2131296698);
        optionItem = (MenuItemView) findView(2131296702);
        dialogItem = (MenuItemView) findView(2131296701);
        fbaItem = (MenuItemView) findView(2131296696);
        liveChatItem = (MenuItemView) findView(2131296694);
        restartItem = (MenuItemView) findView(2131296695);
        wbaItem = (MenuItemView) findView(2131296700);

        titleView.setText(StringCipher.decrypt(-4439452527884906170L));

        logoView.setOnClickListener(this);
        closeItem.setOnClickListener(this);
        tlaItem.setOnClickListener(this);
        staItem.setOnClickListener(this);
        ugaItem.setOnClickListener(this);
        mrAItem.setOnClickListener(this);
        laItem.setOnClickListener(this);
        optionItem.setOnClickListener(this);
        dialogItem.setOnClickListener(this);
        fbaItem.setOnClickListener(this);
        liveChatItem.setOnClickListener(this);
        restartItem.setOnClickListener(this);
        wbaItem.setOnClickListener(this);

        ((BaseActivity) context).giveOutlineToTitle(2131296997);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the current screen's item or the logo just closes the drawer.
        if (id == menuId || id == 2131296606) {
            closeDrawer();
        } else if (id == 2131296697) {
            runAfterDrawerClose(this::finishActivityDeferred);
        } else if ((id == 2131296704 || id == 2131296703 || id == 2131296699 || id == 2131296705)
                && (menuId == 2131296704 || menuId == 2131296703 || menuId == 2131296699 || menuId == 2131296705)) {
           runAfterDrawerClose(()->closeAndRoute(id));
        } else {
            // Every other item keeps the host activity on the back stack.
            final int menuItemId = id;
            runAfterDrawerClose(()->routeMenuItem(menuItemId));
        }
    }

    private void closeAndRoute(int menuItemId) {
        // finish() comes first; the new activity still starts because the context remains usable
        // until it is destroyed.
        context.finish();
        routeMenuItem(menuItemId);
    }

    private void routeMenuItem(int menuItemId) {
        handleMenuItem(menuItemId);
    }

    private void finishActivityDeferred() {
        // Leaving through the close item goes through AdGate before the activity finishes.
        AdGate.gate.runGated(proceed -> closeActivity(proceed));
    }

    private void closeDrawer() {
        // With a null action this only closes the drawer.
        runAfterDrawerClose(null);
    }

    private void handleMenuItem(int menuItemId) {
        switch (menuItemId) {
            case 2131296702:
                AppLauncher.launch(context);
                break;
            case 2131296696:
                context.startActivity(new Intent(context, FbA.class));
                break;
            case 2131296701:
                new InfoDialog(context, null).show();
                break;
            case 2131296694:
                LiveChatController chatController = drawerActivity.livechatController;
                // Nothing happens if the host activity has no live-chat controller.
                if (chatController != null) {
                    chatController.updateInfo();
                }
                break;
            case 2131296695:
                Intent intent = new Intent(StringCipher.decrypt(-4439452592309415610L));
                intent.addCategory(StringCipher.decrypt(-4439452708273532602L));
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 2131296700:
                WebViewActivity.start(context);
                break;
            // The screen items all open through AdGate.gate.runGated; the callback flag is ignored
            // and the target always opens.
            case 2131296705:
                AdGate.gate.runGated(proceed -> openUgaActivity(proceed));
                break;
            case 2131296699:
                AdGate.gate.runGated(proceed -> openMrAActivity(proceed));
                break;
            case 2131296698:
                AdGate.gate.runGated(proceed -> openLaActivity(proceed));
                break;
            case 2131296703:
                AdGate.gate.runGated(proceed -> openStaActivity(proceed));
                break;
            case 2131296704:
                AdGate.gate.runGated(proceed -> openTlaActivity(proceed));
                break;
        }
    }

    private void applyTint() {
        MenuItemView target = (MenuItemView) findView(menuId);
        if (target == null) {
            return;
        }
        target.setColor(context.getResources().getColor(2131099743));
    }

    private void openTlaActivity(boolean proceed) {
        // prepare() is called before every gated navigation, including closeActivity.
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

    private void openUgaActivity(boolean proceed) {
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
     * If the drawer is open, closes it and runs the action 250 ms later so it runs after the slide
     * finishes; if closed, runs it at once. A null action is allowed.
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
     * Deferred menu work run by runAfterDrawerClose.
     */
    public interface MenuAction {
        void onComplete();
    }

}
