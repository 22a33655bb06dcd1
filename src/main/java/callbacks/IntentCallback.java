package callbacks;

import android.content.Intent;

/**
 * Receives the broadcasts that BaseActivity.registerReceiver(action, callback) registers for.
 */
public interface IntentCallback {

    /**
     * Runs on the main thread, once for each matching broadcast, until the screen is destroyed.
     */
    void onIntentReceived(Intent intent);
}
