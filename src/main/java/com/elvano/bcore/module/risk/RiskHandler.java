package com.elvano.bcore.module.risk;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.fengkong.CaptchaManager;

/**
 * Checks the risk module's config and answers the functions RiskModule.callFunction hands on by
 * name.
 */
public class RiskHandler {

    private static class InstanceImpl {
        private static final RiskHandler mInstance = new RiskHandler();
    }

    public static RiskHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /** Whether the config lists the captcha SDK (sdk_id 0190001) with an appid and an appkey. */
    public boolean init(String config) {
        try {
            JSONArray sdkList = JsonUtils.parseObject(config).getJSONArray("sdk_list");
            for (int i = 0; sdkList != null && i < sdkList.size(); i++) {
                JSONObject sdkObj = JsonUtils.parseObject(StringUtil.toString(sdkList.get(i)));
                JSONObject extr = sdkObj.getJSONObject("extr");
                if ("0190001".equals(sdkObj.getString("sdk_id")) && extr != null
                        && !TextUtils.isEmpty(extr.getString("appid"))
                        && !TextUtils.isEmpty(extr.getString("appkey"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            BCoreLog.w("RiskHandler config unreadable: " + e);
        }
        return false;
    }

    /** Opens the captcha's risk window. */
    public void showRiskWindow() {
        CaptchaManager.getInstance().showRiskWindow();
    }
}
