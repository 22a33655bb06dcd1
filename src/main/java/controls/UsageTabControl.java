package controls;

import android.app.Activity;
import android.widget.RadioGroup;

import app.datausage.UsageModeManager;
import events.AppUsageEvent;
import events.NetworkRefreshEvent;
import events.TrafficUpdateEvent;
import fivestars.cafe.R;
import m2.PanelBase;
import modes.DataDirection;
import modes.NetworkType;
import types.UsageMode;

/**
 * The usage screen's three tab rows: network type (group_network), direction (group_direction)
 * and graph or apps (group_usage_mode), one button per enum constant in order. A tap sets
 * UsageModeManager and posts NetworkRefreshEvent, TrafficUpdateEvent or AppUsageEvent.
 */
public class UsageTabControl extends PanelBase implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each array maps an enum ordinal to its button id. The order must match NetworkType,
     * DataDirection and UsageMode.
     */
    private static final int[] NETWORK_TABS = {R.id.tab_network_all, R.id.tab_network_wifi, R.id.tab_network_mobile};
    private static final int[] DIRECTION_TABS = {R.id.tab_direction_all, R.id.tab_direction_received, R.id.tab_direction_sent};
    private static final int[] MODE_TABS = {R.id.tab_mode_graph, R.id.tab_mode_apps};

    private RadioGroup networkGroup;
    private RadioGroup directionGroup;
    private RadioGroup modeGroup;

    public UsageTabControl(Activity context) {
        super(context);
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void onViewCreated() {
        networkGroup = (RadioGroup) findView(R.id.group_network);
        directionGroup = (RadioGroup) findView(R.id.group_direction);
        modeGroup = (RadioGroup) findView(R.id.group_usage_mode);
        // check() fires the change listener, so the stored state is applied before the listeners
        // are attached. This way, setup posts no events.
        networkGroup.check(NETWORK_TABS[UsageModeManager.getNetworkType().ordinal()]);
        directionGroup.check(DIRECTION_TABS[UsageModeManager.getDataDirection().ordinal()]);
        modeGroup.check(MODE_TABS[UsageModeManager.getUsageMode().ordinal()]);
        networkGroup.setOnCheckedChangeListener(this);
        directionGroup.setOnCheckedChangeListener(this);
        modeGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == networkGroup) {
            int index = indexOf(NETWORK_TABS, checkedId);
            // A negative index means a cleared group (id -1) or an unknown id, and it is ignored.
            if (index >= 0) {
                UsageModeManager.setNetworkType(NetworkType.values()[index]);
                post(new NetworkRefreshEvent());
            }
        } else if (group == directionGroup) {
            int index = indexOf(DIRECTION_TABS, checkedId);
            if (index >= 0) {
                UsageModeManager.setDataDirection(DataDirection.values()[index]);
                post(new TrafficUpdateEvent());
            }
        } else {
            int index = indexOf(MODE_TABS, checkedId);
            if (index >= 0) {
                UsageModeManager.setUsageMode(UsageMode.values()[index]);
                post(new AppUsageEvent());
            }
        }
    }

    /**
     * Returns -1 when the id is not in the array.
     */
    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Detaching the listeners means later checks change no mode and post nothing.
     */
    public void release() {
        networkGroup.setOnCheckedChangeListener(null);
        directionGroup.setOnCheckedChangeListener(null);
        modeGroup.setOnCheckedChangeListener(null);
    }
}
