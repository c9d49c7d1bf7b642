/*
 * Robolectric tests of the collect module against a local HTTPS server that each test starts from
 * a keystore under test resources. They launch the host GDActivity, trigger a report through the
 * agreement dialog or CollectHandler, and wait until a fingerprint id is stored in SPTools. Each
 * then checks the order of requests the server saw. Once-a-process flags are reset by reflection
 * so a test starts as a fresh process would.
 */
package com.elvano.bcore.module.collect;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.module.collect.utils.SPTools;
import com.lanralor.plugin.GDActivity;
import com.mellerel.openapi.MelleRel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import collectserver.CollectServerStandIn;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Token, signed report and fingerprint id, against the collect server stand-in on 443. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private CollectServerStandIn server;

    // Started inside the test, once Robolectric has put Conscrypt first among the security providers.
    @Before
    public void startServer() throws Exception {
        server = new CollectServerStandIn("src/test/resources/collect/collect.p12", "changeit");
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next one can bind the same port again.
        server.stop();
    }

    private static String fingerprintId(GDActivity activity) {
        // Empty until a report round finishes, which is what the waits below poll for.
        return SPTools.getString(activity, "fingerprint_id");
    }

    @Test
    public void agreementStartsReportAndStoresFingerprintId() {
        ReflectionHelpers.setField(CollectModule.getInstance(), "isReport", false); // reports once a process
        GDActivity activity = Host.launch().get();
        // Written before the agreement click so that getClientId later reads "yz-7".
        activity.getSharedPreferences("yzid_sp_name", 0).edit().putString("elvano_id", "yz-7").commit();
        ArrayList<View> agree = new ArrayList<>();
        // The agreement dialog is the latest one shown; its accept button is found by its text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(agree, "同意", View.FIND_VIEWS_WITH_TEXT);
        agree.get(0).performClick();
        Host.waitForTimed(() -> !fingerprintId(activity).isEmpty());

        // A full first round: a token, then the report, then the device id that holds the
        // fingerprint.
        assertEquals(Arrays.asList("get-token", "report", "get-device-id"), server.requests);
        assertEquals(server.lastFingerprintId, MelleRel.invokeString("collectsdk", "getFingerprintId", null));
        assertEquals("yz-7", MelleRel.invokeString("collectsdk", "getClientId", null));

        // The shadow Bluetooth adapter's address is what getabtmac should read back.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", DeviceInfoUtil.getabtmac(activity));
    }

    @Test
    public void storedUnexpiredTokenSkipsGetToken() {
        GDActivity activity = Host.launch().get();
        // The first report fetches and stores a token.
        CollectHandler.getInstance().report("dc1001");
        Host.waitForTimed(() -> !fingerprintId(activity).isEmpty());
        // Clearing the id and the request list makes the second wait and assert see only the
        // second round.
        SPTools.saveString(activity, "fingerprint_id", "");
        server.requests.clear();

        CollectHandler.getInstance().report("dc1001");
        Host.waitForTimed(() -> !fingerprintId(activity).isEmpty());
        // No get-token, because the stored token has not expired yet.
        assertEquals(Arrays.asList("report", "get-device-id"), server.requests);
    }

    @Test
    public void staleTokenIsRefreshedOnceNotTwice() {
        ReflectionHelpers.setField(CollectHandler.getInstance(), "flag", false); // one refresh a process
        GDActivity activity = Host.launch().get();
        // A lifetime of 0 seconds makes each token stale as soon as it is issued.
        server.tokenSeconds = 0;
        CollectHandler.getInstance().report("dc1001");
        // Waits for the BCore log line about a suspected endless loop, written when a refresh
        // would repeat.
        Host.waitForTimed(() -> ShadowLog.getLogsForTag("BCore").stream().anyMatch(l -> l.msg.contains("疑似触发死循环")));

        // One refresh then stop: a second get-token and report, with no third round.
        assertEquals(Arrays.asList("get-token", "report", "get-token", "report"), server.requests);
        // No round succeeds, so no fingerprint id is stored.
        assertTrue(fingerprintId(activity).isEmpty());
    }
}
