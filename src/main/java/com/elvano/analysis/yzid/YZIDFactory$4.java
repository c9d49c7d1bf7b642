/*
 * Callback that stores a non-empty id or else hands off to YZIDFactory.access$200. A non-empty id
 * goes to setJson on the object from YZIDFactory.access$000, when that object is not null, and is
 * always saved under the key "yzid".
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDFactory$4 implements OnYZIDCallback {
    final YZIDFactory factory;
    final Context context;

    YZIDFactory$4(YZIDFactory factory, Context context) {
        this.factory = factory;
        this.context = context;
    }

    public void callback(String yzId) {
        if (!yzId.isEmpty()) {
            // A null result skips only the setJson step; the save below still happens.
            if (YZIDFactory.access$000(factory) != null) {
                YZIDFactory.access$000(factory).setJson(yzId);
            }
            YZIDSharedPreferences.saveString(context, "yzid", yzId);
        } else {  //获取失败
            YZIDFactory.access$200(factory, context);
        }
    }
}
