package S1;

import android.app.Activity;
import android.content.Context;

import consent.ConsentService;

/** Gathers the user's ad consent once per start and tells whether ads may be requested. */
public class ConsentManager {

    /**
     * Created lazily on the first getInstance call; the context argument is not kept.
     */
    private static ConsentManager instance;

    /**
     * synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** Asks the consent service for the user's answer; the listener gets the error, or null. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentService.requestConsent(activity, listener::consentGatheringComplete);
    }

    /**
     * Asks ConsentService on every call; nothing is cached here.
     */
    public boolean canRequestAds() {
        return ConsentService.canRequestAds();
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(ConsentService.ConsentError error);
    }
}
