/*
 * Checks, with no setup of its own, the static GDServerInfo fields and debug flags filled from the
 * asset config files at app start: channel, ad channel, game id, net edition, both keys, debug
 * mode, and a server address on the local host.
 */
package com.lanralor.server;

import com.lanralor.base.lib.GDMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start fills GDServerInfo and the debug flags from the asset config files. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Test
    public void startReadsChannelAndGoodParamConfig() {
        assertEquals("100", GDServerInfo.channel);
        assertEquals(3, GDServerInfo.adchannel);
        assertEquals("1001", GDServerInfo.gameId);
        assertTrue(GDServerInfo.isNetEdition());
        assertEquals("gdsdk-sign-key-2026", GDServerInfo.publicKey);
        assertEquals("gdsdk-log-key-2026", GDServerInfo.logPublicKey);
        // Only the scheme and host are checked; the port is not fixed here.
        assertTrue(GDServerInfo.serverIP.startsWith("http://127.0.0.1:"));
        assertTrue(GDServerInfo.isDebugMode && GDMsgService.isDebug);
    }
}
