/*
 * Answers notch, rounded-corner and notch-height queries by asking the brand handler from
 * GDNotchFactory and handing the answers to listener callbacks. hasNotch, hasRoundScreen and
 * getNotchScreenHeight cache their first answer in static fields, so later calls, even with
 * another activity, reuse it. setFullScreen lets the window draw into the short-edge cutout on API
 * 28 and later. LoadNotchConfig reads a comma-separated list of notch phones, preferring a file
 * under the app's external files directory and falling back on a bundled asset.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.lanralor.tool.notch.GDAndroidPNotch;
import com.lanralor.tool.notch.notchInterface.GDINotch;

import java.io.File;
import java.io.FileInputStream;

public class NotchPhoneUtils {
       /**
        * Notch手机设置类
        */

    private static Boolean mHasNotch = null;
    /**
     * These caches stay null until the first query; once set, nothing here resets them.
     */
    private static Boolean mHasRound = null;
    private static Float mNotchHeight = null;
    private static final String TAG = "GOOD_UnityAndroidTool";
    private static final String NOTCH_CONFIG = "NotchScreenPhoneList.txt";
    private static final String PRIST_PATH = "http_res/data/SDKConfig/";
    /**
     * 安全区域是否隐藏偏移
     * @param activity
     */


    public static void IsHideDisplayArea(final Activity activity, final OnIsHideDisplayAreaListener listener){
        // GDAndroidPNotch (API 28+) answers through the listener itself; every other maker's
        // return value is delivered to the listener here.
        GDINotch notch = GDNotchFactory.getInstance().getBrandNotch();
        if (notch instanceof GDAndroidPNotch){
            notch.isHideDisplayArea(activity, listener);
        }else {
            listener.isHideDisplayArea(notch.isHideDisplayArea(activity, listener));
        }
    }

    /**
     * 判断手机是否有刘海
     * @param activity
     * @param listener  OnCutoutListener hasCutout 结果最终在这个回调里面，true 代表有刘海，false无刘海
     */
    public static void hasNotch(final Activity activity, final OnCutoutListener listener ) {
        // The first call asks the handler and caches the result; every call then answers the
        // listener synchronously.
        if (null == mHasNotch) {
            mHasNotch = GDNotchFactory.getInstance().getBrandNotch().hasNotch(activity);
        }
        listener.isHasCutout(mHasNotch);
    }

    /**
     * 判断手机是否有圆角
     * @param activity
     * @param listener  OnRoundScreenListener isHasRound 结果最终在这个回调里面，true 代表有圆角，false无圆角
     */
    public static void hasRoundScreen(final Activity activity, final OnRoundScreenListener listener ) {
        if (null == mHasRound) {
            mHasRound = GDNotchFactory.getInstance().getBrandNotch().hasRound(activity);
        }
        listener.isHasRound(mHasRound);
    }

    /**
     * 设置全屏
     * @param activity
     */

    public static void setFullScreen(final Activity activity ){

        // Below API 28 nothing happens, since layoutInDisplayCutoutMode was added in that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Window attributes are read, changed and written back on the UI thread.
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }

    }

    /**
     * 获取刘海屏的高度
     * @param activity
     * @param listener   OnCutoutListener onCutout 结果最终在这个回调里面，
     */
    public static void getNotchScreenHeight(final Activity activity, final OnCutoutDetailListener listener) {

        if (null == mNotchHeight) {
            // The height is whatever the brand handler returns, cached on first use.
            mNotchHeight = GDNotchFactory.getInstance().getBrandNotch().getNotchHeight(activity);
        }
        listener.onCutout(mNotchHeight);

    }



    /**
     * 当前处于刘海屏状态回调接口
     */
    public interface OnCutoutListener {
        void isHasCutout(boolean hasCutout);
    }

    /**
     * 当前处于刘海屏状态回调接口
     */
    public interface OnCutoutDetailListener extends OnCutoutListener {
        /**
         * Because this extends OnCutoutListener, implementers must also provide isHasCutout,
         * though getNotchScreenHeight only calls onCutout.
         */
        void onCutout(float notchHeight);
    }


    /**
     * 当前处于圆角屏状态回调接口
     */
    public interface OnRoundScreenListener {
        void isHasRound(boolean hasRound);
    }

    /**
     * 当前处于安全区域隐藏偏移回调接口
     */
    public interface OnIsHideDisplayAreaListener {
        void isHideDisplayArea(boolean is);
    }

    /*
     *加载刘海屏配置文件
     */
    public static String[] LoadNotchConfig(Context context) {

        String[] mNotchConfig = null;
        try
        {
            // The external file comes first; null means it is missing or could not be read.
            String mNotchConfigString = ReadExternalFiles(context, PRIST_PATH, NOTCH_CONFIG);

            if(mNotchConfigString == null){
                Log.d(TAG, "开始读取streamAsset下的配置文件：");
                // The bundled asset is only tried when the external file gave nothing.
                byte[] mNotchConfigBytes = GDToolUtils.LoadFromAssets(NOTCH_CONFIG);
               if(mNotchConfigBytes == null){
                    Log.d(TAG, "streamAsset下找不到配置文件：");
                    // Neither source was found, so the result is null.
                    return mNotchConfig;
                }else {
                   mNotchConfigString = new String(mNotchConfigBytes, "UTF-8");
               }
            }

            Log.d(TAG, "当前刘海配置文件："+ mNotchConfigString);
            // "a, b" splits into "a" and " b"; entries are not trimmed.
            mNotchConfig = mNotchConfigString.split(",");

        }catch(Exception e){
            // Any exception, such as from decoding, is logged and null is returned.
            Log.e(TAG, "加载刘海屏配置文件失败："+e.getMessage());

        }

        return mNotchConfig;
    }

        /**
     * 获取statusBar高度，即通知栏的高度
     */
    public static int getStatusBarHeight(Context c){
        int statusBarHeight = 0;
        // The platform dimen is looked up by name; an id of 0 means it was not found, so the
        // height stays 0.
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = c.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 加载外部文件(配置文件)
     *
     * @param fileName
     * @return
     */
    private static String ReadExternalFiles(Context context, String fileDir, String fileName) {
        String result = null;
        try {

            // getExternalFilesDir returns null when storage is unavailable; getAbsolutePath then
            // throws, the catch logs it, and null is returned.
            String filePath = context.getExternalFilesDir(fileDir).getAbsolutePath();

            if (filePath != null) {
                filePath += "/"+ fileName;
                Log.d(TAG, "当前配置文件的路径1："+ filePath);
                File file = new File(filePath);
                if (!file.exists()) {
                    Log.d(TAG, "当前配置文件不存在："+ filePath);
                    return null;
                }

                // The whole file is read into one buffer sized from its length, cast to int.
                int size = (int) file.length();
                byte[] buffer = new byte[size];
                FileInputStream fis = new FileInputStream(file);

                fis.read(buffer);
                fis.close();
                result = new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "读取prist刘海屏配置失败，当前配置文件的路径："+ e.getMessage());
        }
        return result;
    }

}
