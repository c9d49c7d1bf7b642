package com.elvano.bcore.module.collect.utils;

import org.json.JSONObject;

/** The collect server's answer. */
public interface CollectCallBack {
    void callBack(JSONObject json);
}
