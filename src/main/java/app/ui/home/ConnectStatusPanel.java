/*
 * Shows the connection status on the home screen: the status text, a progress view, two connect
 * icons and the connected-server label. onViewCreated looks up the views, applies the disconnected
 * look and makes the connect button post a CONNECT ActionCommand. On the main thread,
 * ConnectionStateEvent changes text, color, progress and icons for CONNECTING, DISCONNECTED and
 * CONNECTED, and ConnectedServerEvent replaces the server label. The handlers use the view and
 * color fields that onViewCreated fills in.
 */
package app.ui.home;

import X1.Action;
import X1.ConnectionState;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c2.ActionCommand;
import c2.ConnectedServerEvent;
import c2.ConnectionStateEvent;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import org.greenrobot.eventbus.ThreadMode;

import fivestars.cafe.R;

import m2.PanelBase;

import org.greenrobot.eventbus.Subscribe;

public class ConnectStatusPanel extends PanelBase {

    /**
     * Set in onViewCreated; every handler below dereferences these views.
     */
    ImageView primaryIcon;
    ImageView secondaryIcon;
    RelativeLayout connectButtonLayout;
    TextView connectedServerText;
    TextView statusText;
    View progressView;
    /** The latest fadeProgress request; a fade-out that ends after a later fade-in keeps the view. */
    boolean progressShown;

    /**
     * Null until the first ConnectionStateEvent with isShown() true arrives.
     */
    ConnectionState state = null;

    /**
     * Resolved once in onViewCreated and passed to setStatusColor by the state handler.
     */
    int colorDefault;
    int colorActive;

    public ConnectStatusPanel(Activity context) {
        super(context);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onViewCreated() {

        primaryIcon = (ImageView) findView(R.id.img_connect_primary);
        secondaryIcon = (ImageView) findView(R.id.img_connect_secondary);
        connectButtonLayout = (RelativeLayout) findView(R.id.layout_connect);
        connectedServerText = (TextView) findView(R.id.txt_connected_server);
        statusText = (TextView) findView(R.id.txt_status);
        progressView = findView(R.id.progress_connect);

        // Same look the DISCONNECTED branch produces, so the panel is consistent before any event
        // arrives.
        primaryIcon.setImageResource(R.drawable.ic_connect_off);
        secondaryIcon.setImageResource(R.drawable.ic_connect_off_ring);
        // INVISIBLE rather than GONE keeps the progress view's layout space, so later fades do not
        // shift neighbouring views.
        progressView.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.status_disconnected);

        // The click only posts a CONNECT action; whatever handles ActionCommand performs the
        // connect.
        connectButtonLayout.setOnClickListener(view -> post(new ActionCommand(Action.CONNECT)));

        colorDefault = context.getResources().getColor(R.color.status_default);
        colorActive = context.getResources().getColor(R.color.status_active);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectedServerEvent connectedServerEvent) {
        // The label text is replaced whatever the current state; whether it is seen depends on the
        // visibility set by the ConnectionStateEvent handler.
        connectedServerText.setText(connectedServerEvent.getLabel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionStateEvent connectionStateEvent) {
        // Events with isShown() false are ignored entirely, and state keeps its last value.
        if (connectionStateEvent.isShown()) {
            // Any state other than the three below is still stored here but changes nothing on
            // screen.
            state = connectionStateEvent.getState();
            // CONNECTING leaves visibilities and icons as the previous state left them, so after
            // CONNECTED the status text stays GONE while it reads "connecting".
            if (state == ConnectionState.CONNECTING) {
                setStatusColor(colorDefault);
                animateStatusText(context.getString(R.string.status_connecting));
                fadeProgress(true);
            } else if (state == ConnectionState.DISCONNECTED) {
                statusText.setVisibility(View.VISIBLE);
                connectedServerText.setVisibility(View.GONE);
                setStatusColor(colorDefault);
                animateStatusText(context.getString(R.string.status_disconnected));
                fadeProgress(false);
                updateIcons(false);
            } else if (state == ConnectionState.CONNECTED) {
                statusText.setVisibility(View.GONE);
                connectedServerText.setVisibility(View.VISIBLE);
                setStatusColor(colorActive);
                animateStatusText(context.getString(R.string.status_connected));
                fadeProgress(false);
                updateIcons(true);
            }
        }
    }

    private void animateStatusText(String text) {
        // Skips the slide when the text is already shown, e.g. two DISCONNECTED events in a row
        // animate only once.
        if (TextUtils.equals(text, statusText.getText().toString())) {
            return;
        }
        // The slide starts and the new text is set right after, so the animation plays with the
        // new text.
        YoYo.with(Techniques.SlideInDown)
                .duration(400L)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(statusText);
        statusText.setText(text);
    }

    private void setStatusColor(int color) {
        statusText.setTextColor(color);
    }

    private void fadeProgress(final boolean visible) {
        Techniques animation = visible ? Techniques.FadeIn : Techniques.FadeOut;
        // Recorded before the animation starts so the end listener sees the latest request:
        // fade-out at 0 ms, fade-in at 100 ms, and when the fade-out ends at 200 ms progressShown
        // is true and the view stays visible.
        progressShown = visible;
        if(visible){
            // Made visible first so the fade-in is seen; a fade-out leaves visibility alone until
            // its end listener runs.
            progressView.setVisibility(View.VISIBLE);
        }
        YoYo.with(animation)
                .duration(200)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hidden only when no fade-in was asked for after this fade-out.
                        if (!visible && !progressShown) {
                            progressView.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .playOn(progressView);
    }

    /**
     * Both drawables are swapped together, but only the primary icon fades in; the ring changes
     * without animation.
     */
    private void updateIcons(boolean isConnected) {
        int primaryIconResId;
        int secondaryIconResId;
        if (isConnected) {
            primaryIconResId = R.drawable.ic_connect_on;
            secondaryIconResId = R.drawable.ic_connect_on_ring;
        } else {
            primaryIconResId = R.drawable.ic_connect_off;
            secondaryIconResId = R.drawable.ic_connect_off_ring;
        }
        secondaryIcon.setImageResource(secondaryIconResId);
        primaryIcon.setImageResource(primaryIconResId);
        YoYo.with(Techniques.FadeIn)
                .duration(400L)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(primaryIcon);
    }

}
