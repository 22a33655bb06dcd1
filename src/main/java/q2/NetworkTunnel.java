package q2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Keeps a loading on the network that was up when it began: binds the app's connections to that
 * network from start() until release().
 */
public class NetworkTunnel {

    private final ConnectivityManager connectivity;
    private boolean bound;

    public NetworkTunnel(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void start() {
        // With no connectivity service or no active network, nothing is bound and release() does
        // nothing.
        Network network = connectivity == null ? null : connectivity.getActiveNetwork();
        if (network != null) {
            // The binding covers every connection of the whole process. bound records success so
            // release() undoes only its own binding.
            bound = connectivity.bindProcessToNetwork(network);
        }
    }

    public void release() {
        if (bound) {
            // Binding to null returns the process to the default network.
            connectivity.bindProcessToNetwork(null);
            bound = false;
        }
    }
}
