package com.lanralor.tool.notch.notchInterface;

import android.app.Activity;

import com.lanralor.tool.NotchPhoneUtils;

/**
 * 定义各个平台获取刘海高度， 是否有刘海，
 * 以及各个平台安全绘制区域接口
 */
public interface GDINotch {
    /**
     * 设备是否有刘海
     * @param activity
     * @return 有刘海true, 无刘海false
     */
    boolean hasNotch(Activity activity);

    /**
     *设备是否有圆角
     * @param activity
     * @return 有圆角 返回true, 无圆角返回false
     */
    boolean hasRound(Activity activity);

    /**
     * 获取刘海高度
     * @param activity
     * @return 刘海高度
     */
    float getNotchHeight(Activity activity);

    /**
     * 不同厂商的安全区域方案回调接口
     * @param activity
     * @param listener 回调
     * @return true 刘海屏已屏蔽显示区域，可以正常显示， false 无刘海屏或非刘海屏未屏蔽区域
     */
    boolean isHideDisplayArea(Activity activity, NotchPhoneUtils.OnIsHideDisplayAreaListener listener);
}
