package com.lanralor.tool;

/**
 * 工具接口结果回调，result 为 JSON 文本
 */
public interface OnGDToolCallback {

    public void onCallback(String result);
}
