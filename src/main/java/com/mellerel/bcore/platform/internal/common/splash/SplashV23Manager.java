/*
 * Shows an asset image full screen over the activity by adding an ImageView to the window's decor
 * view. A delayed post on that view removes it two seconds later. If the asset cannot be opened,
 * it logs and shows nothing.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;

/**
 * The splash logo on API 24 and 25: the asset image over the activity's window for two seconds.
 */
public class SplashV23Manager {
    private static final SplashV23Manager mInstance = new SplashV23Manager();

    public static SplashV23Manager getInstance() {
        return mInstance;
    }

    public void show(Activity act, String fileName) {
        Drawable drawable;
        try {
            drawable = Drawable.createFromStream(act.getAssets().open(fileName), fileName);
        } catch (IOException e) {
            BCoreLog.d("SplashV23Manager: no " + fileName);
            return;
        }
        final ImageView view = new ImageView(act);
        view.setImageDrawable(drawable);
        // CENTER_CROP fills the screen and keeps the aspect ratio, trimming whatever overflows.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The delay is 2000 ms on the view's own handler; removing the view ends the splash
        // without touching the activity's content.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(view);
            }
        }, 2000);
    }
}
