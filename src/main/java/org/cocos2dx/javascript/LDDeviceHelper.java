/*
 * Collects device facts for the host activity: whether ads or a hardware feature should be
 * switched off for listed models, whether the device counts as low-end, how tall a screen notch
 * is, and model, OS version and random ID strings. Every method is static, and most of them reach
 * the running activity through AppActivity.sharedInstance(), so that activity must exist when they
 * are called. Low-end and notch answers are cached in public static fields, which makes the order
 * of calls matter. getHasNotchHeight sets m_IsVivoDeviceO, which getNotchSizeInAndroidP reads
 * later, and checkHasNotchInAndroidP fills m_NotchHeight, which is returned through
 * getNotchSizeInAndroidP. On API 28 and above notches are read from the DisplayCutout; below that,
 * brand-specific probes do the work, mostly through reflection.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Holds no per-instance state that the methods use; all shared state lives in the public static
 * fields below, so any caller may read or reset it directly.
 */
public class LDDeviceHelper {
    //  判断是否是刘海屏，从而进行对应ui的调整。
    public static final int VOIO_NOTCH_IN_SCREEN = 0x00000020;//是否有刘海
    public static final int VOIO_ROUNDED_IN_SCREEN = 0x00000008;//是否有圆角
    /**
     * The value is in MB, matching what getMBSize returns, and the test is inclusive, so a device
     * reporting exactly 2500 MB still counts as low.
     */
    private static int kLowMemoryTotalSize = 2500; //如果总内存小于 2.5G 认为是低端机

    public static final int DEVICE_BRAND_XIAOMI = 1;
    public static final int DEVICE_BRAND_HUAWEI = 2;
    public static final int DEVICE_BRAND_OPPO = 3;
    public static final int DEVICE_BRAND_VIVO = 4;

    /**
     * Tri-state cache for isLowCpuDevice: -1 means not yet computed, 0 means not low, 1 means low.
     */
    public static int m_nIsLowCpuDevice = -1;
    /**
     * Total RAM in MB as cached by isLowMemoryDevice; it is -1 before the first query and 0 after
     * a query that found enough memory or failed, in which case the next call queries again.
     */
    public static int m_nMemoryTotalSize = -1;

    final  int m_NotchHeightInDeviceP = 0;
    /**
     * Top cutout inset in scaled-density units, written only by checkHasNotchInAndroidP; 0 means
     * no notch found yet, and a positive value stops further checks.
     */
    public static int m_NotchHeight = 0;

    /**
     * The display's scaledDensity, captured when m_NotchHeight is computed; it stays 0.0 until a
     * cutout with bounding rects is found.
     */
    public  static float m_ScaledDensity = 0.0f;

    /**
     * Set by getHasNotchHeight on a DEVICE_BRAND_VIVO device running API 26 or 27; after that,
     * getNotchSizeInAndroidP reports 0 below P.
     */
    public static boolean m_IsVivoDeviceO = false;

    public static String m_deviceIDCache = null;

    /**
     * Returns false when the trimmed, upper-cased Build.MODEL equals one listed entry, otherwise
     * true. Matching is exact: " ab-1 " becomes "AB-1" and is disabled only by an entry spelled
     * "AB-1", so a model with an extra suffix does not match. Any exception falls into the empty
     * catch, and the result defaults to true.
     */
    public static boolean checkAdEnable(){
        try
        {
            String model = android.os.Build.MODEL.trim().toUpperCase(); //型号
            if(model != null)
            {
                //下面所有的型号需要关闭广告功能
                String[] disabledModels = new String[]{
                        "X55",
                        "X95",
                        "B3-A30",
                        "ICONIA B3-A30",
                        "RAINBOW 2",
                        "QLINK SCEPTER 8 TABLET",
                        "SCEPTER 8 TABLET",
                        "VFD 1400",
                        "VFD-1400",
                        "BLADE A510",
                        "QLINK SCEPTER8_TABLET",
                        "SCEPTER 8",
                        "TM8066REV1",
                        "TM-8066",
                        "M-SP10MXHA",
                        "P1300-54-TT",
                        "P1300-54-LH",
                        "M-SP10MXHA",
                        "FS529",
                        "P024",
                        "TP901",
                        "ML-JI09",
                        "NB326",
                        "ML-JI09/NB326",
                        "TRENDY",
                        "TRENDY 2",
                        "TRENDY_LITE",
                        "TRENDY PLUS",
                        "KL8889",
                        "FS406",
                        "FS406 STRATUS 5",
                        "BQRU-4028",
                        "BQ-4028 UP",
                        "BQ-4028 UP!",
                        "POP 4",
                        "POP 4 PRO",
                        "EGLMW1528I",
                        "M9S-GO",
                        "ORANGE NEVA START",
                        "NEVA START",
                        "XT2163-4",
                        "XT-2163-4",
                        "XT2163-1",
                        "XT2163DL",
                        "MOTO G PURE",
                        "SNNSHINE T1",
                        "GT-P8110",
                        "P8110",
                        "GOOGLE NEXUS 10",
                        "NEXUS 10",
                        "GT-P8110HAAXAR",
                        "NEFFOS X20",
                        "TP7071A",
                        "MOTO G (4)",
                        "MOTO G(4) PLUS",
                        "SOV32",
                        "E6653",
                        "SO-01H",
                        "E6603",
                        "501SO",
                        "TP7071C",
                        "MT6761",
                        "MEMORY PLUS",
                        "FS528",
                        "EGQ236BD",
                        "REDMI GO",
                        "M1903C3GG",
                        "M1903C3GH",
                        "M1903C3GI",
                        "PLANE_1551S_4G_PS1164ML",
                        "PS1164ML",
                        "PLANE_1551S_4G",
                        "TECNO SC7S",
                        "SC7S",
                        "FENDY_DS",
                        "ST1009",
                        "ST1009X",
                        "ST1009XBK",
                        "TZ969",
                        "IRBIS TZ969",
                        "U6",
                        "KBZY3-815 LH",
                        "M-SP10MXHL",
                        "MT8735",
                        "TZ717",
                        "SC7731C",
                        "SP530",
                        "GRIFFE T2",
                        "DANEW DSLIDE 113",
                        "DSLIDE_113",
                        "DSLIDE_113_EEA",
                        "VECTOR10.1",
                        "VECTOR10_1",
                        "DRA-LX5",
                        "AMN-LX9",
                        "AMN-LX1",
                        "AMN-LX2",
                        "AMN-LX3",
                        "DUA-L22",
                        "MYA-L22",
                        "Y560-U02",
                        "Y520-U22",
                        "U304AA",
                        "ACE",
                        "ELITE J55",
                        "ELITE_J55",
                        "SM-G130H",
                        "SM-G130HN",
                        "SM-G130M",
                        "SM-G130E",
                        "SM-G130BT",
                        "RUBY",
                        "V3941",
                        "TOMMY2 PLUS",
                        "MOTO G4 PLUS",
                        "XT1754",
                        "MOTO C",
                        "SM-G530H",
                        "M1804C3CG",
                        "M1804C3CH",
                        "M1804C3CI",
                        "LM-X410(FG)",
                        "LML414DL",
                        "LMX410PM",
                        "LM-X410.FGN",
                        "LG-L413DL",
                        "L413DL",
                        "B140",
                        "IXION B140",
                        "ZA551KL",
                        "ZA550KL",
                        "YT3-X50L",
                        "LENOVO YT3-X50L",
                        "Y62",
                        "Y62 PLUS",
                        "W-K610-EEA",
                        "W-K610-FRA",
                        "W-K610-TVM",
                        "W-K610",
                        "FAME",
                        "FAME_DS",
                        "TB-7304X",
                        "TB-7304I",
                        "DSLIDE1013QC_V3",
                        "DSLIDE 1013QC",
                        "RCT6513W87",
                        "RCT6B03W13",
                        "RCT6703W13",
                        "RCT6303W87DK",
                        "RCT6A03W13",
                        "LENOVO TB-8304F1",
                        "TB-8304F1",
                        "RCT6A03W12",
                        "RCT6873W42BMF9E",
                        "RCT6A03W13M",
                        "LENNY4 PLUS",
                        "V3740",
                        "U318AA",
                        "MS50L",
                        "TABLET_DL_3420",
                        "W-K560-EEA",
                        "W-K560-TVM",
                        "TB3-710F",
                        "XT1721",
                        "XT1773",
                        "XT1770",
                        "XT1771",
                        "MOTO C PLUS",
                        "5023F",
                        "BLINK",
                        "S532",
                        "S532L",
                        "S532U",
                        "S532V",
                        "U325AC",
                        "CPN-AL00",
                        "CPN-W09",
                        "CPN-L09",
                        "BAH-W09",
                        "TB-X104F",
                        "TB-X104F1",
                        "TB-X104L",
                        "TB-X104X",
                        "TB-X704A",
                        "GLO",
                        "X6 PLUS",
                        "S6003L",
                        "S6003LA",
                        "CPH2185",
                        "CPH2179",
                        "M2006C3MNG",
                        "XT1644",
                        "XT1642",
                        "XT1641",
                        "XT1640",
                        "KL6889B",
                        "KL6889",
                        "8050E",
                        "8050D",
                        "8050G",
                        "9001X",
                        "5098O",
                        "5098S",
                        "1CY_EEA",
                        "1CY",
                        "AX688",
                        "PRIMO EF7",
                        "LOGIC_L5D",
                        "N616-298-HS",
                        "S23",
                        "A3500-H",
                        "LENOVO A3500-H",
                        "101E NEON",
                        "AC101ENEV2",
                        "AC101ENE",
                        "AC101ENEV3",
                        "ARCHOS 101E NEON",
                        "F-05J",
                        "XT2095",
                        "TB-X306F",
                        "TB-X306FA",
                        "LENOVO TB-X306F",
                        "LENOVO TB-X306FA",
                        "C11",
                        "REALME C11",
                        "RMX2185",
                        "RMX2185EEA",
                        "RMX2185RU2",
                        "RMX2185T2",
                        "SM-T285",
                        "NOKIA 1",
                        "XT2052-1",
                        "XT2052-2",
                        "XT2052-2PP",
                        "XT2052-5",
                        "XT2052-6",
                        "XT2052-DL",
                        "MOTO E(7)"};
                // Linear scan over an array that is rebuilt on every call; the first equal entry
                // returns false.
                for(int i = 0; i<disabledModels.length; i++)
                {
                    if(model.equals(disabledModels[i]))
                    {
                        return false;
                    }
                }
            }
        }
        catch(Exception ignored) { }
        // Reached when no entry matched or when reading the model threw.
        return true;
    }

    /**
     * Uses the same exact-match scheme as checkAdEnable but with its own model list: false for a
     * listed model, true for any other model or when an exception is thrown.
     */
    public static boolean checkHardwareEnable(){
        try
        {
            String model = android.os.Build.MODEL.trim().toUpperCase(); //型号
            if(model != null)
            {
    //下面所有的型号需要关闭硬件功能
                String[] disabledModels = new String[]{
                        "DRA-LX5",
                        "AMN-LX9",
                        "AMN-LX1",
                        "AMN-LX2",
                        "AMN-LX3",
                        "DUA-L22",
                        "MYA-L22",
                        "Y560-U02",
                        "Y520-U22",
                        "JAT-LX3",
                        "JKM-LX3",
                        "MRD-LX3",
                        "KSA-LX3",
                        "XT2029",
                        "XT2029-1",
                        "LM-X420",
                        "COR-I0",
                        "A3_PRO",
                        "ELUGA F",
                        "MRD-LX2",
                        "TB-X103F",
                        "A16",
                        "S530X",
                        "S532",
                        "S532V",
                        "NB296",
                        "NB297",
                        "NB312",
                        "XT1921-6",
                        "SM-T515",
                        "SM-T510",
                        "SM-T290",
                        "SM-T295",
                        "704KC",
                        "SM-G988",
                        "SM-G988U",
                        "SM-G988U1",
                        "SM-G9880",
                        "SM-G988B/DS",
                        "SM-G988N",
                        "SM-G988B",
                        "SM-G988W",
                        "SM-G973F",
                        "SM-G973U",
                        "SM-G973W",
                        "SM-G973U1",
                        "SM-G9730",
                        "SM-G973N",
                        "SM-G973X",
                        "SM-A115F/DS",
                        "SM-A115F",
                        "SM-A115M",
                        "SM-A115M/DS",
                        "SM-A115U",
                        "SM-A507F",
                        "SM-A507FN",
                        "SM-A5070",
                        "SM-G960F",
                        "SM-G960",
                        "SM-G960U",
                        "SM-G960W",
                        "SM-G9600",
                        "SM-G960U1",
                        "SM-G960N",
                        "SCV38",
                        "SM-G960X",
                        "SC-02K",
                        "SNE-AL00",
                        "SNE-LX1",
                        "SNE-LX2",
                        "SNE-LX3",
                        "INE-LX2",
                        "SM-G970F",
                        "SM-G970U",
                        "SM-G970W",
                        "SM-G9700",
                        "SM-G970U1",
                        "SM-G965F",
                        "SM-G965U",
                        "SM-G965W",
                        "SM-G9650",
                        "SM-G965U1",
                        "SM-G965N",
                        "SCV39",
                        "SM-G965X",
                        "SC-03K",
                        "SM-A515F",
                        "SM-A515F/DSN",
                        "SM-A515F/DS",
                        "SM-A515F/DST",
                        "SM-A515F/DSM",
                        "SM-A515F/N",
                        "SM-A515U",
                        "SM-A515U1",
                        "SM-A515W",
                        "SM-G970F",
                        "SM-G970U",
                        "SM-G970W",
                        "SM-G9700",
                        "SM-G970U1",
                        "SM-T280",
                        "MOTOE2(4G-LTE)"};
        // Stops at the first equal entry.
        for(int i = 0; i<disabledModels.length; i++)
                {
                    if(model.equals(disabledModels[i]))
                    {
                        return false;
                    }
                }
            }
        }
        catch(Exception ignored) { }
        return true;
    }

    /**
     * Calls a static vendor method by reflection, through the activity's class loader. On devices
     * without that class, loadClass throws and the empty catch leaves the result false.
     */
    public static boolean hasNotchInHuaWei() {
        Boolean ret = false;
        try {
            // The activity's class loader is used so that loadClass can look up the vendor class
            // by name, instead of referencing it at compile time.
            ClassLoader classLoader = AppActivity.sharedInstance().getClassLoader();
            Class cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            if (get != null) {
                // invoke receives the Class object as its receiver, which reflection ignores when
                // the method is static.
                ret = (Boolean)(get.invoke(cls));
            }
        } catch(Exception e) {
        }
        return ret;
    }

    /**
     * Asks the vendor feature class about the notch bit first and, only when that is false, about
     * the rounded-corner bit, so a screen with rounded corners alone also reports true. Any
     * reflection failure yields false.
     */
    public static boolean hasNotchInVIVO() {
        boolean ret = false;
        try {
            ClassLoader classLoader = AppActivity.sharedInstance().getClassLoader();
            Class cls = classLoader.loadClass("android.util.FtFeature");
            Method get = cls.getMethod("isFeatureSupport", int.class);
            // The Boolean result of invoke is unboxed straight into the primitive.
            ret = (Boolean)(get.invoke(cls, VOIO_NOTCH_IN_SCREEN));
            if(!ret){
                ret = (Boolean)(get.invoke(cls, VOIO_ROUNDED_IN_SCREEN));
            }
        } catch(Exception e) {
        }
        return ret;
    }

    /**
     * Reads an int system property through the hidden android.os.SystemProperties.getInt(String,
     * int) by reflection, passing 0 as the default for when the property is absent.
     */
    public static boolean hasNotchInXiaoMi() {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes= new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // The first argument to invoke is null because getInt is static; the boxed Integer
            // result is unboxed here.
            int notchState = (Integer) getInt.invoke(null, params);
            // Only the value 1 counts as a notch; 0, the default, or any other value gives false.
            ret = notchState == 1;
        } catch(Exception e) {
        }
        return ret;
    }

    /**
     * Asks the package manager for a vendor system feature flag. Unlike the other probes it has no
     * try/catch, so any exception from the activity or the package manager reaches the caller.
     */
    public static boolean hasNotchOPPO() {
        return AppActivity.sharedInstance().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Returns the framework status bar height in pixels, which serves as the notch height for
     * DEVICE_BRAND_XIAOMI.
     */
    public static int getStatusBarHeightInXiaoMi()
    {
        //获取status_bar_height资源的ID
        int resourceId = AppActivity.sharedInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so this method returns 0 in
        // that case.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return AppActivity.sharedInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Computes whole MB by integer division, which truncates: 3,000,000,000 bytes / 1,048,576 =
     * 2861.
     */
    public static int getMBSize(long sizeBytes){
        long mb = 1024 * 1024;
        return (int)(sizeBytes/mb);
    }

    /**
     * Only a low result stays cached. A positive cached size answers at once, but after a non-low
     * or failed query the field is reset to 0, and the next call asks ActivityManager again.
     * Example: 2 GiB of total RAM gives 2048 MB, which is at most 2500, so the method returns true
     * and keeps 2048; 3,000,000,000 bytes gives 2861, so it returns false and stores 0.
     */
    public static boolean isLowMemoryDevice() {
        if (m_nMemoryTotalSize > 0) {
            if (m_nMemoryTotalSize <= kLowMemoryTotalSize) {
                return true;
            }
            return  false;
        }

        try {
            ActivityManager activityManager = (ActivityManager) AppActivity.sharedInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is given in bytes and is converted to MB so it can be compared with
            // kLowMemoryTotalSize.
            m_nMemoryTotalSize = getMBSize(memoryInfo.totalMem);
            // The check for a value greater than 0 keeps a sub-MB or zero reading from counting as
            // low.
            if (m_nMemoryTotalSize > 0 && m_nMemoryTotalSize <= kLowMemoryTotalSize) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached on both the above-threshold path and the exception path.
        m_nMemoryTotalSize = 0;
        return false;
    }

    /**
     * Checks the cache first: a cached 0 or 1 answers at once. Otherwise the Hardware value from
     * /proc/cpuinfo is compared with known low-end platforms, and if none matches, the memory test
     * decides. The answer is stored either way.
     */
    public static boolean isLowCpuDevice() {
        if (m_nIsLowCpuDevice >= 0) {
            return m_nIsLowCpuDevice > 0;
        }

        String hardWare = "";
        try {
            // Each line of /proc/cpuinfo has the form key, colon, whitespace, value; the scan
            // stops at the first line whose key is Hardware.
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // Blank lines separate processor blocks and are skipped.
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // The limit of 2 keeps any colons inside the value intact. Example: "Hardware\t:
                // ABC100/X" splits into "Hardware\t" and "ABC100/X", and trimming the key gives
                // Hardware.
                String[] array = line.split(":\\s+", 2);
                if (TextUtils.equals(array[0].trim(), "Hardware")) {
                    hardWare = array[1];
                    break;
                }
            }
            br.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String[] lowPlatforms = new String[]{
                "MT6580",
                "MT6737",
                "MT6739",
                "MT6750",
                "MT6761",
                "MT6762",
                "MT6765",
                "SC7731E",
                "SC9832",
                "MSM8917",
                "SDM439",
                "SDM450"};

        // This is a substring match, so a Hardware value with text before or after a listed
        // platform name still matches.
        for (int i = 0; i < lowPlatforms.length; ++i) {
            if (hardWare.contains(lowPlatforms[i])) {
                m_nIsLowCpuDevice = 1;
                return true;
            }
        }

        // A platform not in the list is still treated as low-end when total RAM is at or below
        // kLowMemoryTotalSize.
        if (isLowMemoryDevice()) {
            m_nIsLowCpuDevice = 1;
            return true;
        }

        // Storing 0 means later calls skip both the file read and the memory query.
        m_nIsLowCpuDevice = 0;
        return false;
    }

    /**
     * Fills m_NotchHeight from the DisplayCutout of the activity's decor view. It does nothing
     * once a positive height is cached, or below P. getRootWindowInsets returns null until the
     * view is attached, so a call made before layout leaves the height at 0, and a later call
     * tries again.
     */
    public static void checkHasNotchInAndroidP(){
        if(m_NotchHeight > 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try
            {
                WindowInsets windowInsets = AppActivity.sharedInstance().getWindow().getDecorView().getRootWindowInsets();
                if(windowInsets != null)
                {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // A cutout with no bounding rects is treated as no notch, and
                        // m_NotchHeight stays 0.
                        if (rects == null || rects.size() <= 0)
                        {
                            return;
                        }
                        Display display = AppActivity.sharedInstance().getWindowManager().getDefaultDisplay();
                        DisplayMetrics dm = new DisplayMetrics();
                        display.getMetrics(dm);
                        // scaledDensity is the density multiplied by the user's font scale, so a
                        // larger font setting gives a smaller stored height.
                        m_ScaledDensity  = dm.scaledDensity;
                        // Converts the top safe inset from pixels; for example, 96 px at
                        // scaledDensity 3.0 gives 32, and the int cast drops any fraction.
                        m_NotchHeight = (int) (displayCutout.getSafeInsetTop()/m_ScaledDensity);
                    }
                }

            }catch(Exception ignored)
            {
                //报错，则不支持刘海判断。
            }
        }
    }

    /**
     * On P and above, runs the cutout check and returns the cached m_NotchHeight. Below P it
     * returns 0 once getHasNotchHeight has flagged an API 26 or 27 DEVICE_BRAND_VIVO device;
     * otherwise it returns m_NotchHeight as it stands, because checkHasNotchInAndroidP does not
     * change it below P.
     */
    public static int getNotchSizeInAndroidP(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            checkHasNotchInAndroidP();
            return m_NotchHeight;
        }

        if (m_IsVivoDeviceO) {
            return 0;
        }

        return m_NotchHeight;
    }

    /**
     * Returns the fixed value 1 rather than a measured height, so getHasNotchHeight reports 1 for
     * a DEVICE_BRAND_OPPO notch.
     */
    public static int getStatusBarHeightInOPPO()
    {
        return 1;
    }

    /**
     * The result depends on the API level. On P and above the method only refreshes m_NotchHeight
     * through checkHasNotchInAndroidP and still returns 0. Below P it returns a brand-specific
     * height in pixels, or 0 for an unknown brand or when no notch is found.
     */
    public static int getHasNotchHeight(){
        int ret = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            checkHasNotchInAndroidP();
        } else {
            // Each brand case first runs its own notch probe and asks for a height only when that
            // probe says true.
            switch (getDeviceBrand()) {
                case DEVICE_BRAND_XIAOMI: {
                    if (hasNotchInXiaoMi()) {
                        ret = getStatusBarHeightInXiaoMi();
                    }
                    break;
                }
                case DEVICE_BRAND_HUAWEI: {
                    if (hasNotchInHuaWei()) {
                        ret = getNotchSizeInHuaWei();
                    }
                    break;
                }
                case DEVICE_BRAND_OPPO: {
                    if (hasNotchOPPO()) {
                        ret = getStatusBarHeightInOPPO();
                    }
                    break;
                }
                case DEVICE_BRAND_VIVO: {
                    if (hasNotchInVIVO()) {
                        ret = getNotchSizeInVIVO();
                    }

                    // This flag is recorded whether or not a notch was found, and
                    // getNotchSizeInAndroidP relies on it, so this method must run before that one
                    // on these versions.
                    if (sdkVersion == Build.VERSION_CODES.O || sdkVersion == Build.VERSION_CODES.O_MR1) {
                        m_IsVivoDeviceO = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return ret;
    }

    //创建UUID
    public static String createUUID()
    {
        try
        {
            // Returns a random UUID string of 36 characters with the fixed suffix -2 appended, 38
            // characters in total.
            return UUID.randomUUID().toString()+"-2";
        }catch(Exception ex)
        {

        }
        // Reached only if generating the UUID throws.
        return "";
    }

    /**
     * getRealMetrics includes the system bars. If that call throws, getMetrics gives the app's
     * display area instead, and the height becomes 0 if both fail.
     */
    public static int getScreenHeightInPixel()
    {
        Activity activity = AppActivity.sharedInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        int heightPixels;
        try
        {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            heightPixels = metrics.heightPixels;

        }catch(Exception e)
        {
            try
            {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                heightPixels = metrics.heightPixels;
            }catch(Exception e1)
            {
                heightPixels = 0;
            }
        }
        // Subtracts the pre-P brand notch height; on P and above getHasNotchHeight returns 0, so
        // nothing is taken off. Example: a real height of 2340 px with an 80 px status bar on a
        // notched pre-P DEVICE_BRAND_XIAOMI device gives 2260.
        return heightPixels - getHasNotchHeight();
    }

    /**
     * Maps the trimmed, upper-cased Build.BRAND to a DEVICE_BRAND_* constant by substring match.
     * The checks run in the order below and the first hit wins; 0 means no brand matched.
     */
    public static int getDeviceBrand() {
        String brand = android.os.Build.BRAND.trim().toUpperCase(); //品牌
        if(brand != null)
        {
            // Because the brand is upper-cased first, the match ignores case.
            if(brand.contains("HUAWEI")){
                return DEVICE_BRAND_HUAWEI;
            }
            if(brand.contains("OPPO")){
                return DEVICE_BRAND_OPPO;
            }
            if(brand.contains("XIAOMI")){
                return DEVICE_BRAND_XIAOMI;
            }
            if(brand.contains("VIVO")){
                return DEVICE_BRAND_VIVO;
            }
        }
        return 0;
    }

    /**
     * Converts a fixed 32 dp to pixels, for example 96 px at density 3.0.
     */
    public static int getNotchSizeInVIVO()
    {
        return dp2px(32);
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates: 10 dp at
     * density 2.625 is 26.25, which is returned as 26.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppActivity.sharedInstance().getResources().getDisplayMetrics());
    }

    /**
     * Uses the same status_bar_height lookup as getStatusBarHeightInXiaoMi, as the notch height
     * for DEVICE_BRAND_HUAWEI; it returns 0 when the resource is missing.
     */
    public static int getNotchSizeInHuaWei()
    {
        //获取status_bar_height资源的ID
        int resourceId = AppActivity.sharedInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return AppActivity.sharedInstance().getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * Returns Build.MODEL as-is, untrimmed and in its original case, unlike the upper-cased value
     * that the model lists are compared against; getDeviceModel returns the same string.
     */
    public static String getDeviceName()
    {
        try
        {
            return android.os.Build.MODEL; //型号

        }catch(Exception ex){
            // Returns an empty string instead of propagating any exception.
            return "";
        }
    }

    public static String getDeviceModel()
    {
        try
        {
            return android.os.Build.MODEL; //型号

        }catch(Exception ex){
            return "";
        }
    }

    //获取系统版本
    public static String getSystemVersion()
    {
        try
        {
            String release = Build.VERSION.RELEASE; //系统版本号
            // Builds text such as "Android: 30(11)" for API level 30 with release string 11.
            String ret = "Android: ";
            ret += Build.VERSION.SDK_INT ;//安卓API版本
            ret += "(";
            ret += release;
            ret += ")";
            return ret;

        }catch(Exception ex){
            // Callers get an empty string rather than an exception.
            return "";
        }
    }
}
