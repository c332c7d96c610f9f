package consent;

import K1.ConsentInformation;
import K1.ConsentRequestParameters;
import K1.FormError;
import K1.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

/**
 * Lazily created singleton holding the consent state; the context passed on the first call is the
 * one kept, and later contexts are ignored.
 */
public class AdConsent {

    private static AdConsent instance;
    private final ConsentInformation consentInfo;

    private AdConsent(Context context) {
        consentInfo = UserMessagingPlatform.a(context);
    }

    /**
     * Not synchronized, so concurrent first calls can each build an instance.
     */
    public static AdConsent getInstance(Context context) {
        if (instance == null) {
            instance = new AdConsent(context);
        }
        return instance;
    }

    private void showFormOnce(Activity activity, ResultListener listener) {
        loadAndShowForm(activity, listener);
    }

    private void loadAndShowForm(Activity activity, ResultListener listener) {
        UserMessagingPlatform.b(activity, (formError -> {
            listener.onResult(formError);
        }));
    }

    public boolean isConsentAvailable() {
        return instance.canRequestAds();
    }

    public boolean canRequestAds() {
        return consentInfo.a();
    }

    /**
     * Update failures and form results both end in the same listener, so callers handle them in
     * one place.
     */
    public void requestConsentForm(Activity activity, ResultListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().a();
        // Once the consent information is updated, load and show the form if one is required.
        consentInfo.b(activity, params, () -> {
            showFormOnce(activity, listener);
        }, (formError -> {
            listener.onResult(formError);
        }));
    }

    public interface ResultListener {
        void onResult(FormError formError);
    }
}
