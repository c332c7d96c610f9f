/*
 * Wraps the User Messaging Platform consent state as a lazily created singleton.
 * requestConsentForm first refreshes the consent status. On success it loads and shows the consent
 * form if the platform says one is needed. A failed update and the form outcome both reach the
 * caller through one ResultListener call, whose FormError is null when nothing went wrong.
 */
package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

public class AdConsent {

    private static AdConsent instance;
    private final ConsentInformation consentInfo;

    private AdConsent(Context context) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first caller's context builds the consent information, and later contexts are
     * ignored. Creation is not synchronized.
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
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (formError -> {
            listener.onResult(formError);
        }));
    }

    public boolean isConsentAvailable() {
        // This reads through the static instance, so it only works once getInstance has run.
        return instance.canRequestAds();
    }

    public boolean canRequestAds() {
        return consentInfo.canRequestAds();
    }

    public void requestConsentForm(Activity activity, ResultListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // Once the consent information is updated, load and show the form if one is required.
        consentInfo.requestConsentInfoUpdate(activity, params, () -> {
            showFormOnce(activity, listener);
        }, (formError -> {
            listener.onResult(formError);
        }));
    }

    public interface ResultListener {
        /**
         * Called once per request, either with the update error or with the form result.
         */
        void onResult(FormError formError);
    }
}
