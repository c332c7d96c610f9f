// Stand-in for the consent SDK's consent information (not served here). It answers like a user
// who agrees once the consent form has been shown: ads may be requested from then on.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** Whether ads may be requested. */
    public boolean canRequestAds() {
        return store.getBoolean("agreed", false);
    }

    /** Updates the consent information; the stand-in has nothing to fetch and always succeeds. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Succeeds at once; the SDK fetches remotely and may call onFailure.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    void agree() {
        store.edit().putBoolean("agreed", true).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
