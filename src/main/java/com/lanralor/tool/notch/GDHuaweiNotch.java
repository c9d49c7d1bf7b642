/*
 * Detects Huawei notches by reflecting into com.huawei.android.util.HwNotchSizeUtil through the
 * activity's class loader. On API 28 and above, hasNotch also ORs in the GDAndroidPNotch cutout
 * check. Each reflective failure is logged and the default value is returned, because the finally
 * blocks return unconditionally. The hide-display-area state comes from a secure setting.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

public class GDHuaweiNotch implements GDINotch {

    /**
     * 华为判断是否有刘海
     */

    @Override
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try{
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is called as a static method, so the Class object passed as
            // receiver is ignored by invoke.
            ret = (boolean) get.invoke(HwNotchSizeUtil);

            //华为全面屏
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
                GDAndroidPNotch androidPNotch = new GDAndroidPNotch();
                if(androidPNotch.hasNotch(activity)){
                    if(!ret){
                        ret=true;
                    }
                }
            }
        } catch(ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei ClassNotFoundException");
        } catch(NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei NoSuchMethodException");
        } catch(Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei Exception");
        } finally {
            // Because this return is in finally, it also discards any Throwable not caught above.
            return ret;
        }
    }

    @Override
    public boolean hasRound(Activity activity) {
        return hasNotch(activity);
    }

    @Override
    public float getNotchHeight(Activity activity) {
        // Defaults to {0, 0}, so any failure yields a height of 0. The second element of the
        // returned array is used as the height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch(ClassNotFoundException e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch(NoSuchMethodException e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch(Exception e) {
            Log.e("GOOD321_GDToolUtils", "getNotchSizeAtHuawei Exception");
        } finally {
            return ret[1];
        }

    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {
        boolean isHideDisplayArea = false;
        try {
            // A missing setting reads as 0. Only the value 1 means hidden; 0 and any other value
            // mean not hidden.
            int mIsNotchSwitchOpen = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
            Log.d("GOOD321_GDToolUtils","华为获取系统是否隐藏显示区域:"+mIsNotchSwitchOpen);
            switch (mIsNotchSwitchOpen){
                case 1:
                    // 隐藏了显示区域;
                    isHideDisplayArea = true;
                    break;
                case 0:
                    // 不隐藏显示区域;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("GOOD321_GDToolUtils", "hasNotchAtHuawei Exception:"+e);
        } finally {
            return isHideDisplayArea;
        }
    }
}
