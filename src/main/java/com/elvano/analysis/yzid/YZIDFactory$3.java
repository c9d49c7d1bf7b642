/*
 * Callback that acts only on an empty id. A non-empty id returns at once, while an empty one calls
 * YZIDFactory.access$100 with the held context and string.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDFactory$3 implements OnYZIDCallback {
    final YZIDFactory factory;
    final Context context;
    final String spString;

    YZIDFactory$3(YZIDFactory factory, Context context, String s) {
        this.factory = factory;
        this.context = context;
        this.spString = s;
    }

    public void callback(String yzId) {
        if (!yzId.isEmpty()) {
            return;
        }
        YZIDFactory.access$100(factory, context, spString); //获取失败时改用其他方式
    }
}
