// Stand-in for the ad consent service (not served): it has no form to show and answers that ads may not be requested, unless a test's own call allows them.
package consent;

import android.app.Activity;

public class ConsentService {

    private static boolean adsAllowed;

    /** A test's own call: the user's answer. */
    public static void setAdsAllowed(boolean allowed) {
        adsAllowed = allowed;
    }

    /** Asks for the user's answer; with no form to show, it answers at once, without an error. */
    public static void requestConsent(Activity activity, Listener listener) {
        listener.onAnswered(null);
    }

    public static boolean canRequestAds() {
        return adsAllowed;
    }

    public interface Listener {
        void onAnswered(ConsentError error);
    }

    /** Why the service could not get an answer. */
    public static class ConsentError {

        private final int errorCode;
        private final String message;

        public ConsentError(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
