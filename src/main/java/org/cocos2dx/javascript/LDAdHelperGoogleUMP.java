/*
 * Wraps Google's User Messaging Platform consent flow behind one lazily created shared object.
 * checkGatherConsent requests a consent information update for the app activity and stores the
 * resulting status. It then loads and shows the consent form when the SDK requires it, and reports
 * errors or readiness through the listener. The other methods read the SDK's consent state, or the
 * IAB TCF purpose-consent string kept in the default shared preferences.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class LDAdHelperGoogleUMP{

    private final static String kLDAdHelperGoogleUMPTAG = "LDAdHelperGoogleUMP";

    private static LDAdHelperGoogleUMP adHelperGoogleUMPInstance = null;

    public interface CheckGatherConsentCompleteListener
    {
        void consentGatheringComplete(FormError consentError);
    }

    /**
     * Fetched when the instance is built, using the AppActivity current at the first
     * sharedInstance call.
     */
    private final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(AppActivity.sharedInstance());
    /**
     * Stays UNKNOWN until the first successful info update stores the SDK status.
     */
    private int m_LastConsentStatus = ConsentInformation.ConsentStatus.UNKNOWN;

    private LDAdHelperGoogleUMP(){
    }

    public static LDAdHelperGoogleUMP sharedInstance(){
        if (adHelperGoogleUMPInstance == null){
            adHelperGoogleUMPInstance = new LDAdHelperGoogleUMP();
        }
        return adHelperGoogleUMPInstance;
    }

    public void checkGatherConsent(CheckGatherConsentCompleteListener formCompleteListener){
        // Default parameters, with no debug settings or age flag.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation.requestConsentInfoUpdate(
                AppActivity.sharedInstance(),
                params,
                () -> {
                    // The status is read before the form runs, so getLastConsentStatus gives the
                    // state from before any choice made in the form.
                    m_LastConsentStatus = LDAdHelperGoogleUMP.sharedInstance().getConsentStatus();
                    LDAdHelperGoogleUMP.sharedInstance().loadAndShowConsentFromIfRequired(formCompleteListener);
                },
                (consentError) -> {
                    if(formCompleteListener != null){
                        formCompleteListener.consentGatheringComplete(consentError);
                    }
                }
        );
    }

    private void loadAndShowConsentFromIfRequired(CheckGatherConsentCompleteListener formCompleteListener){
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                AppActivity.sharedInstance(),
                (consentError) -> {
                    // The listener can be called twice, first with the error and then with null if
                    // ads may still be requested; with no error and no permission it is not called
                    // at all.
                    if(consentError!=null && formCompleteListener!=null)
                        formCompleteListener.consentGatheringComplete(consentError);
                    if(sharedInstance().canRequestAds()){
                        if(formCompleteListener!=null)
                            formCompleteListener.consentGatheringComplete(null);
                    }
                }
        );
    }

    public boolean canRequestAds(){
        return consentInformation.canRequestAds();
    }

    public int getConsentStatus(){
        return consentInformation.getConsentStatus();
    }

    public boolean getIsUserPurposeConsents()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppActivity.sharedInstance());
        if (prefs == null) {
            return false;
        }
        // Each character stands for one purpose, with index 0 for purpose 1; a missing or empty
        // string counts as consent.
        String purposes = prefs.getString("IABTCF_PurposeConsents", "");
        if(purposes.isEmpty())return true;

        // Example: "1111011011" passes, "1111011010" fails at index 9, and any string shorter than
        // 7 fails; indexes 4, 5 and 7 are never checked.
        int iLen = purposes.length();
        boolean bAllow = purposes.charAt(0) == '1';
        // Purposes 1-4 and 7 must be consented; 9 and 10 only when present
        if (bAllow && iLen >= 7 &&
                purposes.charAt(1) != '0' &&
                purposes.charAt(2) != '0' &&
                purposes.charAt(3) != '0' &&
                purposes.charAt(6) != '0')
        {
            if(iLen >= 9 && purposes.charAt(8) == '0')
            {
                return false;
            }
            if(iLen >= 10 && purposes.charAt(9) == '0')
            {
                return false;
            }
            // bAllow is always true at this point.
            return bAllow;
        }
        return false;
    }

    public int getLastConsentStatus() {
        return m_LastConsentStatus;
    }

    public boolean isPrivacyOptionsRequired()
    {
        // Only REQUIRED gives true; UNKNOWN and NOT_REQUIRED both give false.
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
    {
        // Hands the activity and the dismiss listener straight to the SDK.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
