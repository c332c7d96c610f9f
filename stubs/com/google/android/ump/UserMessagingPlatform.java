// Stand-in for the consent SDK's entry point (not served here). Showing the form counts as the
// user agreeing; the form is dismissed with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    /** The consent information of this app. */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Loads and shows the consent form if required. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Agrees at once; the SDK asks the user.
        new ConsentInformation(activity).agree();
        listener.onConsentFormDismissed(null);
    }
}
