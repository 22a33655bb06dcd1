// Stand-in for the ad consent service (not served): it has no form to show and answers that ads may not be requested.
package consent;

import android.app.Activity;

public class ConsentService {

    /** Asks for the user's answer; with no form to show, it answers at once, without an error. */
    public static void requestConsent(Activity activity, Listener listener) {
        listener.onAnswered(null);
    }

    public static boolean canRequestAds() {
        return false;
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
