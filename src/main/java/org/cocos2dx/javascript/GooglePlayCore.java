package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the game's Google Play page and tells the caller whether an app could open it.
 */
public class GooglePlayCore {
    private static final GooglePlayCore mInstance = new GooglePlayCore();

    public interface GooglePlayFlowListener {
        void OnCompleteListener();

        void OnErrorListener();
    }

    public static GooglePlayCore getInstance() {
        return mInstance;
    }

    public static void launchGooglePlay(Activity activity, GooglePlayFlowListener listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppActivity.STORE_PAGE_URL)));
        } catch (ActivityNotFoundException e) {
            listener.OnErrorListener();
            return;
        }
        listener.OnCompleteListener();
    }
}
