/*
 * Detects notches on brands without a vendor API. It matches Build.MODEL against the list from
 * NotchPhoneUtils.LoadNotchConfig and, on API 28 and above, ORs in the GDAndroidPNotch cutout
 * check. hasRound mirrors hasNotch, the height is always the status bar height, and
 * isHideDisplayArea always reports false.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.util.Arrays;
import java.util.List;

public class GDOtherNotch implements GDINotch {

    private final String NOTCH_CONFIG = "NotchScreenPhoneList.txt";
    private static final String PRIST_PATH = "http_res/data/SDKConfig/";
    /**
     * 其他品牌判断是否有刘海
     */
    @Override
    public boolean hasNotch(Activity activity) {

        boolean result = false;
        String notchPhoneName = Build.MODEL;
        Log.d("GOOD321_GDToolUtils","其他品牌判断刘海,当前手机型号为："+notchPhoneName);
        String[] notchConfig = NotchPhoneUtils.LoadNotchConfig(activity);
        // When the list can't be loaded there is no model match, but the cutout check below can
        // still set the result to true.
        if (notchConfig == null) {
            result = false;
        } else {
            List<String> notchPhonesName = Arrays.asList(notchConfig);
            if (notchPhonesName.contains(notchPhoneName)) {
                result = true;
            }
        }

        //其他品牌全面屏
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            GDAndroidPNotch androidPNotch = new GDAndroidPNotch();
            if(androidPNotch.hasNotch(activity)){
                if(!result){
                    result=true;
                }
            }
        }

        return result;
    }

    @Override
    public boolean hasRound(Activity activity) {
        return hasNotch(activity);
    }

    @Override
    public float getNotchHeight(Activity activity) {
        // Returns the status bar height whether or not a notch was detected.
        return NotchPhoneUtils.getStatusBarHeight(activity);
    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {
        Log.d("GOOD321_GDToolUtils", "其他品牌未提供接口暂时无法判断");
        return false;
    }
}
