/*
 * Detects screen cutouts with the API 28 DisplayCutout APIs and falls back to a model-name list
 * loaded by NotchPhoneUtils.LoadNotchConfig. hasNotch checks the bounding rects on the decor
 * view's root insets and consults the model list when none are found. getNotchHeight reads safe
 * insets by orientation and falls back to the status bar height when hasNotch agrees.
 * isHideDisplayArea checks a Huawei setting first, then posts to the decor view and reports
 * through the listener after layout. The brand-specific classes create this class to add a cutout
 * check on API 28 and above.
 */
package com.lanralor.tool.notch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.lanralor.tool.GDNotchFactory;
import com.lanralor.tool.NotchPhoneUtils;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.util.Arrays;
import java.util.List;

public class GDAndroidPNotch implements GDINotch {

    /**
     * 安卓P判断是否有刘海
     */

    @Override
    public boolean hasNotch(Activity activity) {

        // Starts true, and any failed check clears it. Once cleared, the model list alone decides
        // the result.
        boolean hasNotch = true;

        Window window = activity.getWindow();
        if (window == null) {
            hasNotch = false;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            hasNotch = false;
        }

        // Root insets are null until the decor view is attached, and the check is skipped below
        // API 28. In both cases this is false, so the model list decides.
        if(!attachHasOfficialNotch(decorView)) {
            hasNotch = false;
        }

        if(!hasNotch){
            String cutOutPhoneName = Build.MODEL;
            Log.d("GOOD321_GDToolUtils","其他品牌判断刘海,当前手机型号为："+cutOutPhoneName);
            String[] notchConfig = NotchPhoneUtils.LoadNotchConfig(activity);
            if (notchConfig == null) {
                hasNotch = false;
            } else {
                // Matches Build.MODEL exactly against the list entries, so the match is
                // case-sensitive.
                hasNotch = Arrays.asList(notchConfig).contains(cutOutPhoneName);
            }
        }

        return hasNotch;
    }

    @Override
    public boolean hasRound(Activity activity) {
        // Uses only the model list and ignores any real cutout.
        String cutOutPhoneName = Build.MODEL;
        Log.d("GOOD321_GDToolUtils","其他品牌判断刘海,当前手机型号为："+cutOutPhoneName);
        String[] notchConfig = NotchPhoneUtils.LoadNotchConfig(activity);
        if (notchConfig == null) {
            return false;
        } else {
            return Arrays.asList(notchConfig).contains(cutOutPhoneName);
        }
    }

    @Override
    public float getNotchHeight(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        float notchHeight = 0f;
        // The cutout is null below API 28 or before the window is attached, and in that case the
        // height stays 0 here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cutout != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                /**竖屏时候，判断刘海位置是顶部，返回高度*/
                notchHeight = cutout.getSafeInsetTop();
            } else {
                // In landscape the cutout sits on one side. For example, left inset 0 and right
                // inset 88 give 88, while left inset 88 gives 88.
                if(cutout.getSafeInsetLeft() == 0){
                    notchHeight = cutout.getSafeInsetRight();
                }else {
                    notchHeight = cutout.getSafeInsetLeft();
                }
            }
        }
        // A zero height is replaced by the status bar height only when hasNotch confirms a notch;
        // otherwise 0 is returned.
        if (notchHeight == 0 && hasNotch(activity)) {
            notchHeight = NotchPhoneUtils.getStatusBarHeight(activity);
        }
        return notchHeight;

    }

    @Override
    public boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener isHideDisplayAreaListener) {

        // For Huawei, if the setting is 1 the listener is called synchronously with true and the
        // posted check is skipped.
        if (GDNotchFactory.getInstance().isHuawei()) {
            int mIsNotchSwitchOpen = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
            if (mIsNotchSwitchOpen == 1) {
                if(isHideDisplayAreaListener != null){
                    isHideDisplayAreaListener.isHideDisplayArea(true);
                }
                return true;
            }
        }

        View view = activity.getWindow().getDecorView();
        if (view == null) {
            Log.e("GOOD321_GDToolUtils", "decorView为空");

            if(isHideDisplayAreaListener != null){
                isHideDisplayAreaListener.isHideDisplayArea(false);
            }
        } else {
            // Posting defers the check until the view has been laid out and root insets exist. The
            // listener is then called later on the UI thread, and this method still returns true.
            view.post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout displayCutout = null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            displayCutout = view.getRootWindowInsets().getDisplayCutout();
                        }
                    }
                    // displayCutout为空则没有刘海屏
                    if (displayCutout == null) {
                        Log.e("GOOD321_GDToolUtils", "displayCutout为空");
                        if(isHideDisplayAreaListener != null){
                            isHideDisplayAreaListener.isHideDisplayArea(true);
                        }
                    }else{
                        List<Rect> rects = null;
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                            rects = displayCutout.getBoundingRects();
                        }
                        // Both this branch and the next report false; the loop below only logs the
                        // cutout rects and safe insets.
                        if (rects == null || rects.size() == 0) {
                            // 不是刘海屏
                            if(isHideDisplayAreaListener != null){
                                isHideDisplayAreaListener.isHideDisplayArea(false);
                            }
                            Log.e("GOOD321_GDToolUtils", "不是刘海屏");
                        } else {
                            if(isHideDisplayAreaListener != null){
                                isHideDisplayAreaListener.isHideDisplayArea(false);
                            }
                            Log.e("GOOD321_GDToolUtils", "刘海屏数量:" + rects.size());
                            // 获取刘海屏. 安全区域距离屏幕左边的距离 SafeInsetLeft; 安全区域距离屏幕右部的距离 SafeInsetRight; 安全区域距离屏幕顶部的距离 SafeInsetTop; 安全区域距离屏幕底部的距离 SafeInsetBottom
                            for (Rect rect : rects) {
                                Log.e("GOOD321_GDToolUtils", "刘海屏区域：" + rect);
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                                    Log.e("GOOD321_GDToolUtils", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                                    Log.e("GOOD321_GDToolUtils", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                                    Log.e("GOOD321_GDToolUtils", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                                    Log.e("GOOD321_GDToolUtils", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                                }
                            }
                        }
                    }
                }
            });
        }
        // Returns true on every path that gets here, so callers must read the actual answer from
        // the listener.
        return true;
    }

    /**
     * Returns null below API 28, for a null activity or window, or when the decor view has no root
     * insets yet.
     */
    private DisplayCutout getDisplayCutout(Activity activity){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P&&activity!=null){
            Window window = activity.getWindow();
            if(window!=null){
                View decorView = window.getDecorView();
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if(rootWindowInsets!=null){
                    return rootWindowInsets.getDisplayCutout();
                }
            }
        }
        return null;
    }

    /**
     * 判断窗口是否有官方刘海区域内容
     */
    private static boolean attachHasOfficialNotch(View attachInBuildingView) {
        // Returns true only when the cutout has at least one bounding rect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = attachInBuildingView.getRootWindowInsets();
            if(windowInsets != null){
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rectList = displayCutout.getBoundingRects();
                    if(rectList != null && rectList.size() > 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
