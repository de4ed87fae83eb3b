// Stand-in for AppsFlyer's conversion listener (the real library is not available here): what the
// AppsFlyer SDK calls with install conversion and app-open attribution results.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
