/*
 * Static bridge between the script layer and the native ad and purchase helpers. Most calls from
 * script are posted to the activity's UI thread with runOnUiThread. Some banner and interstitial
 * calls go to LDAdHelper when custom ads are enabled, and to LDAdmobHelper otherwise. Calls back
 * to script build a snippet that calls a function on root and hand it to
 * Cocos2dxJavascriptJavaBridge.evalString. The show methods read availability on the calling
 * thread before posting the show, so their result is the state at call time, not whether the ad
 * was finally displayed.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.IAP.LDIAPHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/* JNI interface of cocos2dx for Admob and IAP */
public class LDJniHelper {
	/**
	 * When false, the getDefaultAdmob*ID methods and getAdmobLevelBeginInterstitialID return the
	 * Google test unit IDs instead of the release ones.
	 */
	static boolean isRelease = true;
	
	public static void TaichiUserRevenue(double revenue) {
		// The double is joined in as Java prints it, so 0.05 becomes
		// root.TaichiUserRevenue(0.05);.
		Cocos2dxJavascriptJavaBridge.evalString("root.TaichiUserRevenue(" + revenue + ");");
	}
	
	public static void didPurchaseProduct(String orderId, String productId) {
		// Only orderId reaches the script, as a double-quoted literal.
		Cocos2dxJavascriptJavaBridge.evalString("root.didPurchaseProduct(\"" + orderId + "\");");
	}

	public static void didPurchasedAlertDismiss(String event, String message) {
		 
	}
	
	/**
	 * allPriceStrings must be at least as long as allProductId, or indexing throws. With ids
	 * {"coin1","noad"} and prices {"$0.99","$2.99"}, the script receives the string
	 * "coin1:$0.99;noad:$2.99;". Empty arrays give an empty quoted string.
	 */
	public static void didUpdateAllLocalizedPrice(String []allProductId , String [] allPriceStrings) {
		String priceString = "\"";
		for (int i = 0; i<allProductId.length; i++) {
			priceString += allProductId[i]+":"+allPriceStrings[i]+";";
		}
		priceString += "\"";
				
		Cocos2dxJavascriptJavaBridge.evalString("root.didUpdateAllLocalizedPrice("+priceString+");");
	}

	
	/**
	 * Returns the key unchanged and ignores message.
	 */
	public static String getLocalizedString(String key, String message) {

        return key;
	}
	public static void initIAP() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LDIAPHelper.sharedInstance().initIAP();
			}
		});
	}
	public static boolean isConsumableProduct(String productId) {
        // Reports every product ID as consumable.
        return true;
    }
	public static void getPurchaseHistory() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LDIAPHelper.sharedInstance().getPurchaseHistory();
			}
		});
	}

public static void purchaseProductFailed(String parentId, String productId, int errorCode) {
    // Only productId is passed to script; parentId and errorCode are not.
    Cocos2dxJavascriptJavaBridge.evalString("root.purchaseProductFailed(\"" + productId +  "\");");
}

public static void updateAllLocalizedPriceFailed(String message) {
	
}

 
 static int kLDCountryTypeNone =0;
 static int kLDCountryTypeEnglish =1;
 static int kLDCountryTypeRussian =2;
 static int kLDCountryTypeVietnamese =3;
 static int kLDCountryTypePortuguese =4;
 static int kLDCountryTypeGerman =5;
 static int kLDCountryTypeFrench =6;
 static int kLDCountryTypeSpanish =7;
 static int kLDCountryTypeJapanese =8;
 static int kLDCountryTypeIndonesia =9;
 static int kLDCountryTypePhilippines =10;
 static int kLDCountryTypeIndia =11;
 static int kLDCountryTypeMexico =12;
 static int kLDCountryTypePoland =13;
 static int kLDCountryTypeTaiwan =14;
 static int kLDCountryTypeSwitzerland =15;
 static int kLDCountryTypeSouthAfrica =16;

// Ad Helper
	public static void initializeAds() {
		// Runs directly on the caller's thread; it is not posted to the UI thread.
		LDAdmobHelper.initialize();
	}

	public static void showBannerAd() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable(){
            @Override
             public void run() {
            	 LDAdmobHelper.sharedInstance().showBannerAd();
            }
        });
	}

	public static void showBannerAdOnBottom() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				 LDAdmobHelper.sharedInstance().showBannerAdOnBottom();
				}
		});
	}

	public static boolean isDisplayingBannerAd() {
		// The custom-ads flag is read on the caller's thread at each call, so the answer follows
		// the current routing.
		if (LDAdHelper.sharedInstance().getIsCustomAdsEnable()) {
			return LDAdHelper.sharedInstance().isDisplayingBannerAd();
		}else{
			return LDAdmobHelper.sharedInstance().isDisplayingBannerAd();
		}
	}

	public static void dismissBannerAd() {
		// The flag is read before posting, so the chosen helper is fixed when the call is made.
		if (LDAdHelper.sharedInstance().getIsCustomAdsEnable()) {
			AppActivity.sharedInstance().runOnUiThread(new Runnable(){
					@Override
					 public void run() {
						 LDAdHelper.sharedInstance().dismissBannerAd();
					}
			});
		}else{
			AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                 public void run() {
                	 LDAdmobHelper.sharedInstance().dismissBannerAd();
                }
			});
		}
	}

	public static void prepareInterstitialAd() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable(){
            @Override
             public void run() {
            	 LDAdmobHelper.sharedInstance().prepareInterstitialAd();
            }
	   });  
	}

	public static void prepareInsterstitialLevelBeginAd() {
		// With custom ads enabled, this prepares nothing.
		if (!LDAdHelper.sharedInstance().getIsCustomAdsEnable()) {
			AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                 public void run() {
                	 LDAdmobHelper.sharedInstance().prepareLevelBeignInterstitial();
                }
		   }); 
		}
	}

	public static boolean isLevelBeginInterstitialAdAvailable() {
		if (LDAdHelper.sharedInstance().getIsCustomAdsEnable()) {
			return LDAdHelper.sharedInstance().canShowInterstitialImmediately();
		}else{
			return LDAdmobHelper.sharedInstance().interstitialLevelBeginAvailable();
		}
	
	}

	public static boolean isInterstitialAdAvailable() {
		// Always asks LDAdmobHelper, whatever the custom-ads flag.
		return LDAdmobHelper.sharedInstance().canShowInterstitialImmediately();
	}

	public static boolean showInterstitialLevelBeginAd() {
		// Availability is read before the show is posted, so the return value does not wait for
		// the UI thread.
		boolean isShowAd = LDAdmobHelper.sharedInstance().interstitialLevelBeginAvailable();
		AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                 public void run() {
                	 LDAdmobHelper.sharedInstance().showLevelBeginInterstitial();
                }
		   });  
		 
		return isShowAd;
	}

	/**
	 * With custom ads off, availability is read from LDAdmobHelper, which shows the ad. With
	 * custom ads on, both go to LDAdHelper. Either way the result is availability at call time.
	 */
	public static boolean showInterstitialAd() {
		if (!LDAdHelper.sharedInstance().getIsCustomAdsEnable()) { 
		boolean isShowAd = LDAdmobHelper.sharedInstance().canShowInterstitialImmediately();
		AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                 public void run() {
                	 LDAdmobHelper.sharedInstance().showNormalInterstitial();
                }
		   });  
		return isShowAd;
		}
		boolean isShowAd = LDAdHelper.sharedInstance().canShowInterstitialImmediately();
		    AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			   @Override
			    public void run() {
				   LDAdHelper.sharedInstance().showNormalInterstitial();
			   }
		});
		return isShowAd;
	}

	public static void prepareVideoAds() {
		  AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                public void run() {
               	 LDAdmobHelper.sharedInstance().prepareVideoAd();
               }
		   }); 
	  }

	public static boolean isVideoAdAvailable() {
				// Any exception from the helper is reported as no video available.
				try {
							 return LDAdmobHelper.sharedInstance().isVideoAdAvailable();
					} catch (Exception e) {
							return false;
				 }
	}

	public static boolean showVideoAd() {
		// Going through isVideoAdAvailable means a failing check returns false, while the show is
		// still posted.
		boolean isShowAd = isVideoAdAvailable();
		AppActivity.sharedInstance().runOnUiThread(new Runnable(){
                @Override
                 public void run() {
                	 LDAdmobHelper.sharedInstance().showVideoAd();
                }
		   });  
		
		return isShowAd;
	}
	
	public static void videoAdsDidDismiss(int type) {
		// The type argument is not passed to script; the same holds for the next two callbacks.
		Cocos2dxJavascriptJavaBridge.evalString("root.videoAdsDidDismiss();");
	}

	public static void videoAdsDidShow(int type) {
		Cocos2dxJavascriptJavaBridge.evalString("root.videoAdsShow();");
	}

	public static void videoAdsCompleted(int type) {
		Cocos2dxJavascriptJavaBridge.evalString("root.videoAdsCompleted();");
	}

	public static String getDefaultAdmobInterstitialID() {
		// isRelease is a mutable static checked on every call, so changing it alters later
		// results.
		if (!isRelease) {
			//Google ad ID(for test)
			return "ca-app-pub-3940256099942544/1033173712";
		}
		return "YOUR_ADMOB_INTERSTITIAL_ID"; 
	}

	public static String getDefaultAdmobVideoID() {
		if (!isRelease) {
			//Google ad ID(for test)
			return "ca-app-pub-3940256099942544/5224354917";
		}
		return "YOUR_ADMOB_VIDEO_ID";
	}
	
	public static String getDefaultAdmobBannerID() {
		if (!isRelease) {
			//Google ad ID(for test)
			return "ca-app-pub-3940256099942544/9214589741";
		}
		return "YOUR_ADMOB_BANNER_ID";
	}
	
	
	public static String getAdmobLevelBeginInterstitialID() {
		if (!isRelease) {
			//Google ad ID(for test)
			return "ca-app-pub-3940256099942544/1033173712";
		}
		return "YOUR_ADMOB_LEVELBEGIN_INTERSTITIAL_ID";
	}

	public static void requestLocalizedPrice() {
		
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fixed list of product IDs queried in one call, with an empty price array passed
				// alongside.
				String []allProductId = {"pack1","pack2","pack3","pack4","pack5","noad","coin1","coin2","coin3","coin4","coin5","coin6","pack101","pack202"};
				String []allPriceStrings = {};
				LDIAPHelper.sharedInstance().requestLocalizedPrice(allProductId, allPriceStrings);
			}
		});
		
	}

	public static void purchaseProduct(final String productId, final boolean isConsumable) {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every product is in-app; isConsumableProduct decides whether it is consumed.
				LDIAPHelper.sharedInstance().purchaseProduct(productId, false);
			}
		});
	}

	public static boolean isVideoAdResult(){
		try {
			// Any exception from the helper is reported as false.
			return LDAdmobHelper.sharedInstance().isVideoAdResult();
		} catch (Exception e) {
			return false;
		}
	}
 
	public static void hfgmNoad(){
		// Notifies script with no arguments.
		Cocos2dxJavascriptJavaBridge.evalString("root.hfgmNoadRet();");
	}

	public static void openSupportMail(final String supportMailAddr) {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.sharedInstance().openMail(supportMailAddr);
			}
		});
	}
	
	public static void openRateUrl() {
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.sharedInstance().openRateUrl();
			}
		});
	}

	// UMP consent
	public static boolean isPrivacyOptionsRequired(){
		// Answered on the caller's thread, because a value posted through runOnUiThread could not
		// be returned.
		return LDAdHelperGoogleUMP.sharedInstance().isPrivacyOptionsRequired();
	}

	public static void showPrivacyOptionsForm(){
		AppActivity.sharedInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The form is shown through LDAdmobHelper, while the requirement check above asks
				// LDAdHelperGoogleUMP.
				LDAdmobHelper.sharedInstance().showPrivacyOptionsForm();
			}
		});
	}

}
