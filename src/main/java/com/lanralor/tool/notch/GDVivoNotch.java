/*
 * Detects VIVO notches and rounded corners by reflecting into
 * android.util.FtFeature.isFeatureSupport(int) with a feature mask. hasNotch queries the notch
 * mask and, on API 28 and above, ORs in the GDAndroidPNotch cutout check. hasRound queries only
 * the rounded-corner mask. Reflection failures are logged and return false through the finally
 * blocks. The height is a fixed constant, and isHideDisplayArea always reports false.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

public class GDVivoNotch implements GDINotch {

    /**
     * These are the masks passed to isFeatureSupport: this one for the notch query, and the next
     * for rounded corners.
     */
    private static final int VIVO_NOTCH = 0x00000020; //是否有刘海
    private static final int VIVO_ROUND = 0x00000008; //是否有圆角

    /**
     * VIVO判断是否有刘海
     */

    @Override
    public boolean hasNotch(Activity activity) {

        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is invoked as a static method, so the Class object passed as
            // receiver is ignored.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);

            //VIVO全面屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                GDAndroidPNotch androidPNotch = new GDAndroidPNotch();
                if (androidPNotch.hasNotch(activity)) {
                    if (!ret) {
                        ret = true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    @Override
    public boolean hasRound(Activity activity) {
        // Unlike hasNotch, this method has no cutout fallback, so any reflection failure gives
        // false.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_ROUND);
        } catch (ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    @Override
    public float getNotchHeight(Activity activity) {
        // A fixed value returned regardless of device or orientation.
        return 32;
    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {
        Log.d("GOOD321_GDToolUtils", "其他品牌未提供接口暂时无法判断");
        return false;
    }
}
