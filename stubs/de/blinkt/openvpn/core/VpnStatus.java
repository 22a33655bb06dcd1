// Stand-in for the VPN engine (a device, not rebuilt here): takes a tunnel's config text and the apps
// let through or left out (logged, as a real engine hands each to VpnService.Builder), reports
// connecting, then connected on the main looper, and disconnected when stopped.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public enum State { CONNECTING, CONNECTED, DISCONNECTED }

    public interface StateListener {
        void onStateChanged(State state);
    }

    private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile State state = State.DISCONNECTED;
    private static volatile String config;

    public static void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a tunnel from its config text; an empty config does not start. The apps given are the
     * only ones let through (allowed) or the ones left out; with none, all apps go through.
     */
    public static boolean start(String configText, Set<String> apps, boolean allowed) {
        if (configText == null || configText.trim().isEmpty()) {
            return false;
        }
        config = configText;
        Log.i("VpnStatus", apps == null || apps.isEmpty() ? "all apps through the tunnel"
                : (allowed ? "only these apps through the tunnel: " : "apps left out of the tunnel: ") + new TreeSet<>(apps));
        setState(State.CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state == State.CONNECTING && configText.equals(config)) {
                setState(State.CONNECTED);
            }
        });
        return true;
    }

    public static void stop() {
        config = null;
        setState(State.DISCONNECTED);
    }

    /** Whether a tunnel is active: connecting or connected. */
    public static boolean isVPNActive() {
        return state != State.DISCONNECTED;
    }

    /** Whether the tunnel is connected. */
    public static boolean isConnected() {
        return state == State.CONNECTED;
    }

    private static void setState(State newState) {
        state = newState;
        for (StateListener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }
}
