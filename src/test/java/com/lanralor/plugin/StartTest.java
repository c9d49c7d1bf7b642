package com.lanralor.plugin;

import com.elvano.bcore.base.BCoreModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G1, and the README's start example: launcher to GDActivity to the platform modules to Unity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsGameActivityAndPlatformModules() {
        GDActivity activity = Host.launch().get();
        assertEquals(activity, GDActivity.currentActivity);
        assertTrue(BCoreModuleManager.getInstance().getModules().get(0).isInit());

        GDActivity.GameSendMessageToSDK("{\"type\":\"1006\",\"action\":\"get\"}");
        String reply = Host.unityWith("\"action\":\"get\"");
        System.out.println("reached Unity: " + reply);
        assertTrue(reply.startsWith("Main.GoodSDKtoGameMessage: "));
        assertTrue(reply.contains("\"channel\":\"100\""));
    }
}
