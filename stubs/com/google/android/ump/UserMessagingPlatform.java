// Stand-in for Google UMP: UserMessagingPlatform, the consent SDK entry point. It hands out the
// app's one ConsentInformation. A consent form answers, on the main thread, with the IAB purpose
// string chosen by the system property ump.purposes ("11111111111" when unset or empty): it is written as
// IABTCF_PurposeConsents to the default SharedPreferences, consent becomes OBTAINED and the
// listener gets a null FormError. loadAndShowConsentFormIfRequired shows no form unless consent is
// REQUIRED, and then just calls back with null.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (CONSENT_INFORMATION.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                answerForm(activity);
            }
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The form is answered even when privacy options are not required, where the real SDK
            // reports a FormError instead.
            answerForm(activity);
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static void answerForm(Context context) {
        String purposes = System.getProperty("ump.purposes");
        if (purposes == null || purposes.isEmpty()) {
            purposes = "11111111111";
        }
        // Only this IABTCF key is written, while the real form also stores others, such as
        // IABTCF_TCString.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("IABTCF_PurposeConsents", purposes)
                .commit();
        CONSENT_INFORMATION.markObtained();
    }
}
