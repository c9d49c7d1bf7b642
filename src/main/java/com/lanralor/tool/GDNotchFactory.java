/*
 * Picks a screen notch handler for the running device from the Build brand and manufacturer
 * strings, and falls back on the API level when no brand matches. getInstance creates one shared
 * factory on first use, while getBrandNotch builds a fresh handler on every call. Brands are
 * checked in a fixed order (Xiaomi, Huawei, Oppo, Vivo), so a device that matches more than one
 * gets the first.
 */
package com.lanralor.tool;

import android.os.Build;

import com.lanralor.tool.notch.GDAndroidPNotch;
import com.lanralor.tool.notch.GDHuaweiNotch;
import com.lanralor.tool.notch.GDOppoNotch;
import com.lanralor.tool.notch.GDOtherNotch;
import com.lanralor.tool.notch.GDVivoNotch;
import com.lanralor.tool.notch.GDXiaomiNotch;
import com.lanralor.tool.notch.notchInterface.GDINotch;

public class GDNotchFactory {

    private static GDNotchFactory mInstance = null;

    /**
     * The factory is created on the first call and reused after that.
     */
    public static GDNotchFactory getInstance(){
        if(null == mInstance) {
            mInstance = new GDNotchFactory();
        }

        return mInstance;
    }

    /**
     * Every branch assigns a handler, so the result is never null.
     */
    public GDINotch getBrandNotch(){
        GDINotch iNotch = null;

        if(isXiaomi()){
            iNotch = new GDXiaomiNotch();
        }else if(isHuawei()){
            iNotch = new GDHuaweiNotch();
        }else  if(isOppo()){
            iNotch = new GDOppoNotch();
        }else if(isVivo()){
            iNotch = new GDVivoNotch();
        }else {
            // Devices with no matching brand use the API 28+ handler when available, and
            // GDOtherNotch otherwise.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                iNotch = new GDAndroidPNotch();
            }else {
                iNotch = new GDOtherNotch();
            }

        }

        return iNotch;

    }

    private boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    private boolean isVivo(){
        // A brand containing "bbk" is also treated as Vivo.
        return Build.BRAND.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("bbk");
    }

    private boolean isOppo(){
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    public boolean isHuawei(){
        return Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains("honor");
    }




}
