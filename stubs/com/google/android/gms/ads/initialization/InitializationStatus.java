// Stand-in for Google Mobile Ads: InitializationStatus, the result handed over when MobileAds
// initialization completes. It carries nothing here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
