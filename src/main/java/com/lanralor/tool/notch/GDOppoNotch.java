/*
 * Detects OPPO notches through the PackageManager system feature flag, ORed on API 28 and above
 * with the GDAndroidPNotch cutout check. hasRound mirrors hasNotch, the notch height is a fixed
 * constant, and isHideDisplayArea always reports false.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

public class GDOppoNotch implements GDINotch {

    /**
     * OPPO判断是否有刘海
     */

    @Override
    public boolean hasNotch(Activity activity) {
        boolean hasNotch = false;

        // If the device does not declare this feature, the result is false before the cutout
        // check.
        hasNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

        //OPPO全面屏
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
        // A fixed value returned regardless of device or orientation.
        return 80f;
    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {
        Log.d("GOOD321_GDToolUtils", "其他品牌未提供接口暂时无法判断");
        return false;
    }
}
