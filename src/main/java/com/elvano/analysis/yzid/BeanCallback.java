package com.elvano.analysis.yzid;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

/**
 * Wraps another callback, which must not be null because it is invoked without a check.
 */
class BeanCallback implements OnYZIDCallback {
    final YZIDManager manager;
    final OnYZIDCallback callback;

    BeanCallback(YZIDManager manager, OnYZIDCallback callback){
        this.manager =manager;
        this.callback = callback;
    }

    @Override
    public void callback(String yzid) {
        // The received value is a serialized bean; pass on only its yzid field
        YZIDspPropertyChange yzidspPropertyChange=new YZIDspPropertyChange().toBean(yzid);
        // The wrapped callback gets the extracted yzid, never the raw string.
        callback.callback(yzidspPropertyChange.getYzid());
    }
}
