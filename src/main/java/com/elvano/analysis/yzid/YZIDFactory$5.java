/*
 * Callback that passes each received id unchanged to the wrapped callback it was built with.
 */
package com.elvano.analysis.yzid;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDFactory$5 implements OnYZIDCallback {
    final YZIDFactory factory;
    final OnYZIDCallback callback;

    YZIDFactory$5(YZIDFactory factory, OnYZIDCallback callback) {
        this.factory = factory;
        this.callback = callback;
    }

    public void callback(String yzid) {
        callback.callback(yzid);
    }
}
