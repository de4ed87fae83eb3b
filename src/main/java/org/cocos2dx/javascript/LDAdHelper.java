/*
 * Keeps banner and interstitial state for the game in one lazily created shared object. Static
 * flags, set by initialize from LDDeviceHelper, gate many of its public methods. showBannerAd adds
 * a full-screen vertical LinearLayout once, padded from the top to the requested Y, stores the
 * platform and the ID for the three platforms it accepts, and clears the dismissed flag.
 * dismissBannerAd sets those flags back and marks a reload as needed. Instance state is reached
 * through sharedInstance, while the ad and banner switches are static and shared by every caller.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class LDAdHelper {

    /**
     * Created on the first sharedInstance call and then reused; the constructor is the implicit
     * public one, so new can still make separate instances.
     */
    private static LDAdHelper __sharedLDAHelperInstance = null;

    /**
     * Set only after the ad-enabled check passes, so on a device with ads blocked every initialize
     * call repeats the check.
     */
    private static boolean m_isAdmobInited = false;   //是否已经初始化
    private static boolean m_bHardwareEnable = true;  //硬件是否支持可以播广告

    private static boolean m_bBannerEnabe = true;

    /**
     * Defaults to true, so before initialize runs the ad methods behave as if ads are allowed.
     */
    private static boolean m_bAdEnable = true;           //广告屏蔽
    private static boolean m_bInitializationComplete = false;
    private static boolean m_isCustomAdsEnable = false;
    /**
     * Holds View.VISIBLE or View.INVISIBLE as a plain value, switched by showBannerAd,
     * visibleBannerAd and dismissBannerAd.
     */
    private int mBannerVisible = View.VISIBLE;     //0为显示
    private boolean mIsBannerAdNeedRelaod = true;     //是否需要刷新广告
    private boolean mIsBannerAdShowing = false;       //是否正在显示广告
    /**
     * Starts true, so isDisplayingBannerAd reports false until showBannerAd has run.
     */
    private boolean mIsBannerAdDismiss = true;        //横幅广告是被取消了
    private boolean mIsHadLoadBannerSuccess = false;   //是否加载成功过
    private String mCurrentRequestBannerId ="";      //当前请求的横幅ID
    private String mLastSuccessBannerId ="";         //上一次成功加载的横幅ID
    private int mLastSuccessBannerPlatform = kLDAdPlatformNone; //上一次出现的Banner平台
    private int mCurrentAdPlatform_Banner = kLDAdPlatformNone; //当前横幅广告的平台

    /**
     * Platform codes compared with == against the adPlatform arguments; showBannerAd stores an ID
     * only for Mytarget, Unity and Yandex.
     */
    public static int kLDAdPlatformNone = -1;
    public static int kLDAdPlatformAdmobMediation = 0;
    public static int kLDAdPlatformAdmob = 1;
    public static int kLDAdPlatformMytarget = 2;
    public static int kLDAdPlatformUnity = 3;
    public static int kLDAdPlatformFyber = 4;
    public static int kLDAdPlatformApplovin= 5;
    public static int kLDAdPlatformYandex= 6;

    private int kInterRetryDelayTime = 10;

    private Timer m_pInterTimer = null;
    private TimerTask m_pInterTimerTask = null;

    /**
     * Built once and added to the activity content, then reused, so its top padding keeps the Y
     * given on the first call that created it.
     */
    private LinearLayout m_BannerLayout = null;
    private Point mBannerAdPosition = new Point(0,0);

    int kLayoutTag = 1000;

    private String kLDAdHelperTag = "LDAdHelper";

    /**
     * The ad-blocking check runs first; only when ads are allowed does it mark the helper
     * initialised, enable custom ads and read hardware support.
     */
    public static void initialize()
    {
        if (m_isAdmobInited) return;
        m_bAdEnable = LDDeviceHelper.checkAdEnable();
        if (!m_bAdEnable)return;
        m_isAdmobInited = true;
        m_isCustomAdsEnable = true;
        m_bHardwareEnable = LDDeviceHelper.checkHardwareEnable();
    }

    public static LDAdHelper sharedInstance(){
        if (__sharedLDAHelperInstance == null)
        {
            __sharedLDAHelperInstance = new LDAdHelper();
        }
        return __sharedLDAHelperInstance;
    }

    /**
     * Drops the task reference and cancels the timer, leaving both fields null so a second call
     * does nothing.
     */
    private void cancleBannerTimer()
    {
        if(m_pInterTimerTask!=null)
        {
            m_pInterTimerTask.scheduledExecutionTime();
            m_pInterTimerTask = null;
        }

        if(m_pInterTimer!=null)
        {
            m_pInterTimer.cancel();
            m_pInterTimer = null;
        }
    }

    //是否可以显示广告，检测广告是否被屏蔽
    public boolean canShowInterstitialImmediately()
    {
        if(!m_bAdEnable)
        {
            return false;
        }
        return true;
    }

    public void showBannerAd(int platformId,String sAdId,boolean bGlue){
        // Passes Y 0, so the banner layout gets no top padding and sits at the top of the screen.
        showBannerAd(platformId,sAdId,bGlue,0.f);
    }

    public void showBannerAd(int platformId,final String sAdId,boolean bGlue,float positionY){
        // X is fixed at 0; the five-argument overload does not use X when placing the layout.
        showBannerAd(platformId,sAdId,bGlue,0.f,positionY);
    }

    public void showBannerAdOnBottom(int platformId,String sAdId,boolean bGlue)
    {
        if (!m_bAdEnable)
        {
            return ;
        }
        try {
            // getBannerAdSizeHeight returns 0, so y equals the full screen height; on a 1920-pixel
            // screen the padding becomes 1920. Any exception here is swallowed and nothing is
            // shown.
            float bannerHeight = getBannerAdSizeHeight(platformId);
            float y = LDDeviceHelper.getScreenHeightInPixel() - bannerHeight;
            showBannerAd(platformId,sAdId,bGlue,y);
        }catch (Exception e)
        {
        }
    }

    public void sendGDPRResult(boolean bResult)
    {
    }

    public static void setAdmobSoundEnable(boolean bEnable)
    {
    }

    public void showBannerAd( final int adPlatform,  final String bannerId,boolean  bGlue, final float positionX, final float positionY){
            // Returns silently on a null or empty ID, blocked ads or disabled banners, before
            // touching the timer or the layout.
            if (bannerId == null) return;
            if (bannerId.length() <= 0) return;
            if (!m_bAdEnable) return;
            if (!m_bBannerEnabe) return;
            sharedInstance().cancleBannerTimer();
        try{
            final Activity activity = AppActivity.sharedInstance();
            mBannerAdPosition = new Point(0, (int)positionY); //X不设置，放中间

            // Fyber gets no layout; for other platforms the layout fills the parent, and its top
            // padding pushes its children down to the requested Y.
            if(m_BannerLayout == null && adPlatform != kLDAdPlatformFyber)
            {
                m_BannerLayout = new LinearLayout(activity);
                m_BannerLayout.setId(kLayoutTag);
                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                m_BannerLayout.setOrientation(LinearLayout.VERTICAL);

                m_BannerLayout.setPadding(0,mBannerAdPosition.y,0,0);
                activity.addContentView(m_BannerLayout, bannerParams);
            }
            mIsBannerAdDismiss = false;

            mBannerVisible =  View.VISIBLE;

            // Only when a banner has loaded before, is not currently showing and bGlue is set is
            // visibleBannerAd asked, and the showing flag follows its return value.
            if (!mIsBannerAdShowing && mIsHadLoadBannerSuccess)
            {
                if (bGlue && visibleBannerAd())
                {
                    mIsBannerAdShowing = true;
                }
            }

            mCurrentAdPlatform_Banner = adPlatform;

            // These three platforms keep the requested ID; any other code goes to the failure
            // handler, which changes no state for that code.
            if(adPlatform == kLDAdPlatformMytarget)
            {
                mCurrentRequestBannerId  = bannerId;
            }else if (adPlatform ==  kLDAdPlatformUnity)
            {
                mCurrentRequestBannerId  = bannerId;
            }else if(adPlatform ==   kLDAdPlatformYandex)
            {
                mCurrentRequestBannerId  =  bannerId;
            }
            else{
                onLoadBannerAdLoadFail(adPlatform,"UnSupport platform!");
            }
        }catch (Exception e)
        {
        }
    }

    /**
     * Clears the showing flag for the three accepted platforms only; other codes leave all state
     * as it was.
     */
    public void onLoadBannerAdLoadFail(int adPlatform,String sErrorMsg){
         if (adPlatform == kLDAdPlatformMytarget)
        {
            mIsBannerAdShowing = false;
        }
        else if (adPlatform == kLDAdPlatformUnity)
        {
            mIsBannerAdShowing = false;
        }
        else if (adPlatform == kLDAdPlatformYandex)
        {
            mIsBannerAdShowing = false;
        }
    }

    /**
     * Fixed at 0 for every platform; showBannerAdOnBottom subtracts it from the screen height.
     */
    public int getBannerAdSizeHeight(int platformId){
        return 0;
    }

    //横幅广告是否正在显示
    public boolean isDisplayingBannerAd()
    {
        // A dismissed banner reports false even if the showing flag is still set.
        if(mIsBannerAdDismiss) return  false;
        return  mIsBannerAdShowing;
    }

    //显示普通的插岔
    public boolean showNormalInterstitial()
    {
        // Nothing is shown here; the result depends only on the ad-blocking flag.
        try {

            if (!m_bAdEnable)
                return false;
        }
        catch (Exception e)
        {
        }
        return  true;
    }

    /**
     * Returns false on every path. When ads are enabled, it only resets the visibility value to
     * View.VISIBLE.
     */
    public boolean visibleBannerAd()
    {
        if (!m_bBannerEnabe) return false;
        if (!m_bAdEnable) return false;

        try{
            mBannerVisible = View.VISIBLE;
        }catch (Exception e)
        {
        }
        return false;
    }

    public void dismissBannerAd()
    {
        if (!m_bBannerEnabe) return ;
        if (!m_bAdEnable) return ;

        // Stops any pending timer before resetting the flags, and marks that the banner needs
        // reloading.
        sharedInstance().cancleBannerTimer();
        try {
            mIsBannerAdShowing = false;
            mIsBannerAdDismiss = true;
            mBannerVisible =  View.INVISIBLE;
            mIsBannerAdNeedRelaod = true;
        }
        catch (Exception e)
        {
        }
    }

        //----------------------------------------------- 自定义广告相关  ----------------------------------------------------//
        // 检测广告是否被屏蔽
        public boolean getIsCustomAdsEnable(){
            // Blocked ads override the custom flag, which initialize sets only when ads are
            // allowed.
            if(!m_bAdEnable) return false;
            return m_isCustomAdsEnable;
        }

    public void onDestroy() {
       // Releases the banner timer when the activity is destroyed.
       cancleBannerTimer();
    }
}
