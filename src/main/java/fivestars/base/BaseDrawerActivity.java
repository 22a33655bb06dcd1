package fivestars.base;

import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.SlidingRootNav;

import fivestars.cafe.R;

/**
 * A screen with the drawer: its layout goes inside the drawer's content part (drawer_content),
 * beside the menu part (drawer_menu).
 */
public abstract class BaseDrawerActivity extends BaseActivity {

    /**
     * The drawer's live chat, when the screen has one. Typed Object until
     * app.livechat.LiveChatController compiles (the drawer issue types it so).
     */
    public Object livechatController;

    private SlidingRootNav slidingRootNav;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.layout_drawer);
        slidingRootNav = findViewById(R.id.drawer_root);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.drawer_content), true);
    }

    public SlidingRootNav getSlidingRootNav() {
        return slidingRootNav;
    }

    /** The drawer item of this screen; none by default. */
    protected int getDrawerMenuId() {
        return View.NO_ID;
    }
}
