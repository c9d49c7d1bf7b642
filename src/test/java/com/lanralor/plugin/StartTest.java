/*
 * Starts the host through Host.launch and checks that the launched GDActivity is the current
 * activity and the first platform module is initialised. It then sends a 1006 get request and,
 * after GDUnitySDK.init, a client login, printing what reaches Unity, and stops the server at the
 * end.
 */
package com.lanralor.plugin;

import com.elvano.bcore.base.BCoreModuleManager;

import com.lanralor.unity.GDUnitySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gdserver.GDServerStandIn;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The README's start example: with the GD server stand-in running, the launcher starts
 * GDActivity and the platform modules; a game request and a login reach Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsGameActivityAndPlatformModules() throws Exception {
        GDActivity activity = Host.launch().get();
        GDServerStandIn server = Host.server();
        assertEquals(activity, GDActivity.currentActivity);
        assertTrue(BCoreModuleManager.getInstance().getModules().get(0).isInit());

        GDActivity.GameSendMessageToSDK("{\"type\":\"1006\",\"action\":\"get\"}");
        String reply = Host.unityWith("\"action\":\"get\"");
        System.out.println("reached Unity: " + reply);
        // Replies to game requests go through the Main.GoodSDKtoGameMessage method and carry
        // channel as a string.
        assertTrue(reply.startsWith("Main.GoodSDKtoGameMessage: "));
        assertTrue(reply.contains("\"channel\":\"100\""));

        // The login answer reaches Unity as a type 1002 message.
        GDUnitySDK.init();
        GDUnitySDK.postClientLoginParame("{\"uid\":\"42\"}");
        System.out.println("reached Unity: " + Host.unityWith("\"type\":\"1002\""));
        server.stop();
    }
}
