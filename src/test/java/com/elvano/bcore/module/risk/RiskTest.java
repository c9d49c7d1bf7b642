/*
 * Checks the risk module under Robolectric, where captcha start-up shows only as "Captcha" log
 * lines counted per appid, and windows show as the latest dialog. The first test goes through the
 * launched host and MelleRel's string dispatch. The second builds RiskModule by hand to show that
 * callFunction alone starts nothing until init runs, and that the "foreign" config flag lets init
 * start it directly. The third feeds RiskHandler.init config strings that lack the captcha entry
 * or one of its keys.
 */
package com.elvano.bcore.module.risk;

import android.app.AlertDialog;
import android.app.Dialog;

import com.elvano.bcore.module.config.ConfigHandler;
import com.lanralor.plugin.GDActivity;
import com.mellerel.openapi.MelleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The captcha starts with the config's keys; activity result 9 and RiskHandler show its window. */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {
    private static final String CONFIG =
            "{\"sdk_list\":[{\"sdk_id\":\"0190001\",\"extr\":{\"appid\":\"a1\",\"appkey\":\"k1\"}}]}";

    /**
     * Counts every matching log line, so the result grows with each init in the same test; gameid
     * 1001 is the game id the app config yields.
     */
    private static long captchaInits(String appid) {
        return ShadowLog.getLogsForTag("Captcha").stream()
                .filter(l -> l.msg.equals("init appid=" + appid + " gameid=1001")).count();
    }

    @Test
    public void captchaStartsFromConfigAndResultNineShowsRiskWindow() {
        GDActivity activity = Host.launch().get();
        // The launched host already holds captcha keys for appid fk1001, so at least one init for
        // it must be logged by now, from launch or from this call.
        assertNull(MelleRel.invokeString("risk", "riskModuleInitByYoozoo", null));
        assertTrue(captchaInits("fk1001") > 0);

        Dialog before = ShadowDialog.getLatestDialog();
        // Request code 9 with a non-zero result (10 here) must open no dialog, so the latest
        // dialog is still the earlier one; result 0 then opens the window.
        shadowOf(activity).callOnActivityResult(9, 10, null);
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(activity).callOnActivityResult(9, 0, null);
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        assertEquals("Security check", shadowOf((AlertDialog) window).getTitle().toString());

        // Any other name goes to RiskHandler.
        MelleRel.invokeString("risk", "showRiskWindow", null);
        // RiskHandler opens a dialog of its own, so the latest dialog is no longer the one from
        // the activity result.
        assertNotSame(window, ShadowDialog.getLatestDialog());
    }

    @Test
    public void captchaWaitsForInitAndCallUnlessForeign() {
        GDActivity activity = Host.launch().get();
        // A fresh module outside the host, whose inits are counted under appid a1 from CONFIG
        // rather than the host's fk1001.
        RiskModule risk = ReflectionHelpers.callConstructor(RiskModule.class);
        risk.attachBaseContext(activity.getApplication(), activity, CONFIG);
        risk.callFunction("riskModuleInitByYoozoo", null);
        // Before init, callFunction only records the request and nothing is logged.
        assertEquals(0, captchaInits("a1"));
        risk.init(activity, new HashMap<>(), null);
        // init then performs the pending start exactly once.
        assertEquals(1, captchaInits("a1"));

        // Changes the shared ConfigHandler's private map in place; the finally block sets the flag
        // back to "false" for later tests.
        Map<String, String> values = ReflectionHelpers.getField(ConfigHandler.getInstance(), "mConfig");
        values.put("foreign", "true");
        try {
            RiskModule foreign = ReflectionHelpers.callConstructor(RiskModule.class);
            foreign.attachBaseContext(activity.getApplication(), activity, CONFIG);
            foreign.init(activity, new HashMap<>(), null);
            // With foreign set, init alone starts the captcha, which raises the a1 count from 1 to
            // 2.
            assertEquals(2, captchaInits("a1"));
        } finally {
            values.put("foreign", "false");
        }
    }

    @Test
    public void handlerAcceptsOnlyConfigWithCaptchaKeys() {
        RiskHandler handler = RiskHandler.getInstance();
        // Only sdk_id 0190001 carrying both appid and appkey is accepted; an empty string, another
        // sdk_id or a missing appkey each return false.
        assertTrue(handler.init(CONFIG));
        assertFalse(handler.init(""));
        assertFalse(handler.init(CONFIG.replace("0190001", "0190002")));
        assertFalse(handler.init(CONFIG.replace(",\"appkey\":\"k1\"", "")));
    }
}
