package com.mellerel.bcore.platform.internal.common.tools;

import android.content.Context;

public class LayoutUtils {
    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
