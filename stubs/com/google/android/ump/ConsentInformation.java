// Stand-in for Google UMP: ConsentInformation, the app's one consent record. An update succeeds on
// the main thread as in a region that asks for consent: consent status becomes REQUIRED (unless
// already OBTAINED) and privacy options REQUIRED; with the system property ump.updateError set, it
// fails instead with that message and changes nothing. Ads may be requested once consent is OBTAINED.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private volatile int consentStatus = ConsentStatus.UNKNOWN;
    private volatile PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus =
            PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity,
                                         ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The activity and params are ignored, unlike the real SDK, which applies their under-age
        // tag and debug settings.
        final String updateError = System.getProperty("ump.updateError");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null && !updateError.isEmpty()) {
                if (onFailure != null) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(1, updateError));
                }
                return;
            }
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED;
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }

    public boolean canRequestAds() {
        // Only OBTAINED counts here, while the real SDK also allows ads when consent is
        // NOT_REQUIRED, a status this class never sets.
        return consentStatus == ConsentStatus.OBTAINED;
    }

    void markObtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
