// Stand-in for the AdMost ad SDK's start settings (the SDK is not served); the stand-in keeps only the user's consent.
package admost.sdk.base;

import android.app.Activity;

public class AdMostConfiguration {

    final boolean userConsent;

    private AdMostConfiguration(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public static class Builder {

        private boolean userConsent;

        public Builder(Activity activity, String appId) {
        }

        public Builder showUIWarningsForDebuggableBuild(boolean show) {
            return this;
        }

        public Builder setUserConsent(boolean consent) {
            userConsent = consent;
            return this;
        }

        public Builder setAsHuaweiApp() {
            return this;
        }

        public AdMostConfiguration build() {
            return new AdMostConfiguration(userConsent);
        }
    }
}
