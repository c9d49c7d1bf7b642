/*
 * Detects Xiaomi notches from the ro.miui.notch system property, ORed on API 28 and above with the
 * GDAndroidPNotch cutout check. hasRound mirrors hasNotch, and the height is always the status bar
 * height. isHideDisplayArea reads the global force_black setting.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

public class GDXiaomiNotch implements GDINotch {

    /**
     * 小米判断是否有刘海
     */

    @Override
    public boolean hasNotch(Activity activity) {

        boolean hasNotch = false;

        // A missing property reads as 0, and only the value 1 counts as a notch.
        int notchScreen = SystemProperties.getInt("ro.miui.notch", 0);
        if(notchScreen == 1) {
            hasNotch = true;
        }

        //小米全面屏
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            GDAndroidPNotch androidPNotch = new GDAndroidPNotch();
            if(androidPNotch.hasNotch(activity)){
                if(!hasNotch){
                    hasNotch=true;
                }
            }
        }

        return hasNotch;
    }

    @Override
    public boolean hasRound(Activity activity) {
        return hasNotch(activity);
    }

    @Override
    public float getNotchHeight(Activity activity) {
        return NotchPhoneUtils.getStatusBarHeight(activity);
    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {

        boolean isHideDisplayArea = false;
        // Settings.Global exists only from API 17, so below that the result stays false. On API 17
        // and above, only a force_black value of 1 means hidden.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) == 1) {
                isHideDisplayArea = true;
            }else{
                isHideDisplayArea = false;
            }
        }
        Log.d("GOOD321_GDToolUtils","小米获取系统是否隐藏显示区域:"+isHideDisplayArea);
        return isHideDisplayArea;
    }
}
