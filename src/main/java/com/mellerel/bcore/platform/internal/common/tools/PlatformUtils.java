/*
 * Shows a full-screen splash image loaded from an asset file. showLogo does nothing unless isLogo
 * is true, and otherwise switches to the UI thread. On API 24 and 25 it hands off to
 * SplashV23Manager through showSplashV24. On other versions it decodes the asset into a Drawable
 * and shows it in a full-screen toast wrapped in ToastCompat, with duration 2000.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {
    /**
     * 调起展示logo面板
     * @param act activity
     */
    public static void showLogo(final Activity act, final String fileName, final boolean isLogo) {
        if(!isLogo) {
            BCoreLog.d("do not display the splash screen");
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // VERSION_CODES.N and N_MR1 are API 24 and 25; these versions skip the toast path
                // entirely.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    showSplashV24(act, fileName);
                    return;
                }

                Drawable drawable = null;
                BCoreLog.d("showLogo: " + fileName);
                Toast toast = new Toast(act.getApplicationContext());
                ToastCompat toastCompat = new ToastCompat(act.getApplicationContext(), toast);
                // try-with-resources closes the asset stream after decoding; an IOException, such
                // as a missing asset, is only logged and leaves drawable null.
                try (InputStream logo = act.getAssets().open(fileName)) {
                    drawable = Drawable.createFromResourceStream(act.getResources(), null, logo, fileName);
                } catch (IOException e) {
                    BCoreLog.d("FileNotFoundException: sdk_logo.png");
                }

                // A missing or undecodable asset ends the run here without showing anything.
                if(drawable == null) {
                    BCoreLog.d("showLogo: the splash screen image does not exist");
                    return;
                }

                ImageView view = new ImageView(act.getApplicationContext());
                // MATCH_PARENT together with CENTER_CROP scales the image to cover the whole view
                // and crops any edges that overflow.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                view.setImageDrawable(drawable);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                toastCompat.setView(view);
                // Gravity.FILL with zero offsets stretches the toast across the screen.
                toastCompat.setGravity(Gravity.FILL, 0, 0);
                toastCompat.setDuration(2000);
                try { //通过反射修改Toast的窗口参数
                    Field fieldTN = Toast.class.getDeclaredField("mTN");
                    fieldTN.setAccessible(true);
                    Field mparams = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
                    mparams.setAccessible(true);
                    WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) mparams.get(fieldTN.get(toastCompat));
                    // Assigning the field replaces every existing window flag with
                    // FLAG_LAYOUT_IN_SCREEN alone.
                    wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                BCoreLog.d("showLogo: start show");
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the image lay out behind the status bar.
                toastCompat.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                toastCompat.show();
            }
        });
    }

    private static void showSplashV24(final Activity context, final String fileName) {
        // Queues the show on the decor view, so it runs in a later pass of the UI thread's message
        // queue rather than at once.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override public void run() {
                SplashV23Manager.getInstance().show(context, fileName);
            }
        });
    }
}
