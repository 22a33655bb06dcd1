/*
 * Shows the current server row: a flag plus a label built from the stored country name, the
 * current queue profile and today's day of month. Tapping the row posts a SERVER action; the
 * rotate button disconnects if connected, advances the queue, rebuilds the label and posts CONNECT
 * a second later. ServerFlagEvent rebuilds the label and sets the flag, and ConnectionStateEvent
 * records the label shown at connect time in lastServerName, which later ServerFlagEvents compare
 * against to choose the label color.
 */
package app.ui.home;

import X1.Action;
import X1.ConnectionState;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c2.ActionCommand;
import c2.ConnectionStateEvent;
import c2.DisconnectCommand;
import c2.ServerFlagEvent;

import de.blinkt.openvpn.core.VpnStatus;

import app.data.Profile;

import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

import utils.CountryNameHelper;

import org.greenrobot.eventbus.Subscribe;

import app.storage.AppPrefs;
import app.storage.QueueStore;

import app.text.StringCipher;

import fivestars.cafe.R;

import m2.PanelBase;

public class ServerInfoPanel extends PanelBase {

    ImageView serverFlag;
    TextView serverLabel;
    View serverRow;

    /**
     * Replaced by the shown label on CONNECTED and by another StringCipher value on any other
     * shown state.
     */
    String lastServerName = StringCipher.decrypt(-4439452489230200506L);

    public ServerInfoPanel(Activity context) {
        super(context);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onViewCreated() {
        serverFlag = (ImageView) findView(R.id.img_server_flag);
        serverLabel = (TextView) findView(R.id.txt_server_label);
        serverRow = findView(R.id.layout_server);

        serverRow.setOnClickListener(view -> post(new ActionCommand(Action.SERVER)));

        // Rotate action: disconnects when VpnStatus.isConnected() is true, moves the queue to the next profile,
        // refreshes the label and then requests a connect.
        findView(R.id.img_rotate).setOnClickListener(view -> {
            if (VpnStatus.isConnected()) {
                post(new DisconnectCommand());
            }

            QueueStore.pickNextWithFallback(true);
            updateServerLabel();
            // CONNECT goes out 1000 ms after the disconnect was posted, not after any confirmation
            // that it finished.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    post(new ActionCommand(Action.CONNECT));
                }
            }, 1000);
        });

        serverLabel.setSelected(true);
    }

    public void updateServerLabel() {
        String name = CountryNameHelper.getCountryName(context, AppPrefs.getCountryCode());

        Profile profile = QueueStore.getCurrent();
        // A new profile counts as 0; otherwise the id's last four digits, e.g. id 123456 gives
        // 3456.
        int profileNumber = profile.isNew() ? 0 : (int) profile.getProfileId() % 10000;

        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // the day of month with its two digits reversed
        int remaining = day;
        int reversedDay = 0;
        int counter = 0;
        // Runs exactly twice, so day 7 gives 70 and day 23 gives 32.
        while (counter < 2) {
            reversedDay = (reversedDay * 10) + (remaining % 10);
            remaining /= 10;
            counter++;
        }

        // Day 23 with profile number 3456 gives 2300 + 32 + 3456 = 5788; day 7 with a new profile
        // gives 700 + 70 + 0 = 770.
        int serverNumber = (day * 100) + reversedDay + profileNumber;

        String afterName = StringCipher.decrypt(-4439452497820135098L);
        String afterInitial = StringCipher.decrypt(-4439452510705036986L);

        String res = name
                + afterName + name.toLowerCase().charAt(0)
                + afterInitial + serverNumber + StringCipher.decrypt(-4439452519294971578L);

        // A failure while setting the text is swallowed, and the label is still stored below.
        try {
            serverLabel.setText(res);
        }catch (Exception ex){}

        // The same text is kept in AppPrefs as the current server.
        AppPrefs.setCurrentServer(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerFlagEvent serverFlagEvent) {
        updateServerLabel();
        serverFlag.setImageResource(serverFlagEvent.getFlag());
        // Active color only when the event label equals the label captured at the last CONNECTED;
        // otherwise the default color.
        if (TextUtils.equals(lastServerName, serverFlagEvent.getLabel())) {
            serverLabel.setTextColor(context.getResources().getColor(R.color.status_active));
        } else {
            serverLabel.setTextColor(context.getResources().getColor(R.color.status_default));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionStateEvent connectionStateEvent) {
        if (connectionStateEvent.isShown()) {
            if (connectionStateEvent.getState() == ConnectionState.CONNECTED) {
                // Captures the label on screen when the connection comes up, for the comparison in
                // the ServerFlagEvent handler.
                lastServerName = serverLabel.getText().toString();
                serverLabel.setTextColor(context.getResources().getColor(R.color.status_active));
            } else {
                lastServerName = StringCipher.decrypt(-4439452493525167802L);
                serverLabel.setTextColor(context.getResources().getColor(R.color.status_default));
            }
        }
    }

}
