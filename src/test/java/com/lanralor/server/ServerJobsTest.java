/*
 * Runs the jobs that need the GD server against a local server from Host.server(), which records
 * each request's path and parameters in paths and requests. Each test starts from a launched
 * GDActivity, and stop() shuts down whichever server the field holds after each test, including
 * one a test started to replace a stopped one. Answers arrive later, so Host.waitFor polls until
 * the expected callback count appears. ORDER is a complete type 1004 pay request; tests trim or
 * rename its fields.
 */
package com.lanralor.server;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;
import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.GDPluginChannel;
import com.lanralor.server.log.GDLog;
import com.lanralor.unity.GDUnitySDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gdserver.GDServerStandIn;
import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs that go through the GD server (the stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    static final String ORDER = "{\"type\":\"1004\",\"actorid\":\"a1\",\"actorlevel\":\"3\",\"areaid\":\"s1\","
            + "\"edition\":\"1\",\"money\":\"6\",\"gameServerParame\":\"g\",\"productid\":\"p1\"}";
    GDServerStandIn server;
    GDActivity activity;
    /**
     * Callback JSON strings in arrival order; tests index into it by that order.
     */
    final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        activity = Host.launch().get();
        server = Host.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void channelPayPlacesOrder() throws Exception {
        GDPluginChannel.setOrderCallback(results::add);
        // Without actorid the order is dropped before any request: two orders go out but only one
        // path is recorded.
        GDActivity.GameSendMessageToSDK(ORDER.replace("\"actorid\":\"a1\",", ""));
        GDActivity.GameSendMessageToSDK(ORDER);
        Host.waitFor(() -> results.size() == 1);
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("0", result.getString("resultCode"));
        assertTrue(result.getString("resultMsg").startsWith("GD"));
        assertEquals(1, server.paths.size());
        // The server receives only the product id, wrapped in "parame".
        assertEquals("{\"productId\":\"p1\"}", server.requests.get(0).get("parame"));

        // With the server down, the same order fails with resultCode -1 through the same callback.
        server.stop();
        GDActivity.GameSendMessageToSDK(ORDER);
        Host.waitFor(() -> results.size() == 2);
        assertEquals("-1", new JSONObject(results.get(1)).getString("resultCode"));
    }

    @Test
    public void unityInitTellsGame() throws Exception {
        // With no Unity activity, init reports status 2; with one, it reports status 0.
        UnityPlayer.currentActivity = null;
        GDUnitySDK.init();
        assertTrue(Host.unityWith("\"type\":\"1001\"").contains("\"status\":\"2\""));
        UnityPlayer.currentActivity = activity;
        GDUnitySDK.init();
        assertTrue(Host.unityWith("\"type\":\"1001\"").contains("\"status\":\"0\""));
    }

    @Test
    public void loginAndBindReachUnityAndCallbacks() throws Exception {
        GDUnitySDK.init();
        GDUnitySDK.postClientLoginParame("{\"uid\":\"42\",\"username\":\"ann\"}");
        // Strips the method prefix before parsing.
        JSONObject login = new JSONObject(Host.unityWith("\"username\":\"ann\"").replaceFirst("^[^{]*", ""));
        assertEquals("1002", login.getString("type"));
        assertEquals("0", login.getString("status"));
        // The server assigns userId; the later callback login and the bind message must carry the
        // same id.
        assertTrue(login.getString("userId").startsWith("u"));

        GDUnitySDK.postClientLoginParameWithCallback("{\"uid\":\"42\"}", results::add);
        GDUnitySDK.postClientBindParameWithCallback("{\"uid\":\"42\"}", results::add);
        // The test reads the login answer first and the bind answer second.
        Host.waitFor(() -> results.size() == 2);
        assertEquals(login.getString("userId"), new JSONObject(results.get(0)).getString("userId"));
        JSONObject bind = new JSONObject(results.get(1));
        assertEquals("1011", bind.getString("type"));
        assertEquals(0, bind.getInt("status"));
        assertEquals("bound " + login.getString("userId"), bind.getString("message"));
    }

    @Test
    public void loginFailuresTellStatus() throws Exception {
        GDUnitySDK.init();
        server.stop();
        // With the server down, login reports status 1 and shows a toast.
        GDUnitySDK.postClientLoginParameWithCallback("{\"uid\":\"42\"}", results::add);
        Host.waitFor(() -> results.size() == 1);
        assertEquals("1", new JSONObject(results.get(0)).getString("status"));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // With no Unity activity both calls answer at once with status 2, which is why no waitFor
        // comes before the assertions.
        UnityPlayer.currentActivity = null;
        GDUnitySDK.postClientLoginParameWithCallback("{\"uid\":\"42\"}", results::add);
        GDUnitySDK.postClientBindParameWithCallback("{\"uid\":\"42\"}", results::add);
        assertEquals("2", new JSONObject(results.get(1)).getString("status"));
        assertEquals("2", new JSONObject(results.get(2)).getString("status"));
    }

    @Test
    public void basePayCallsBackWithRequest() throws Exception {
        GDUnitySDK.init();
        final List<JSONObject> paid = new ArrayList<>();
        GDUnitySDK.setPayCallback(callback(paid));
        // The pay request uses gameServerParam, which reaches the server unchanged; the callback
        // echoes the order under payCallbackMsg.
        GDUnitySDK.doBasePay(ORDER.replace("\"gameServerParame\"", "\"gameServerParam\""));
        Host.waitFor(() -> paid.size() == 1);
        assertEquals(0, paid.get(0).getInt("result"));
        assertEquals("a1", paid.get(0).getJSONObject("payCallbackMsg").getString("actorid"));
        assertEquals("g", server.requests.get(0).get("gameServerParam"));
    }

    @Test
    public void initServerRetriesThenAsksAndRetriesOnConfirm() throws Exception {
        final List<JSONObject> inits = new ArrayList<>();
        GDPluginChannelBase.setInitCallback(callback(inits));
        server.stop();
        // Clears the log so only this call's network-error lines are counted.
        ShadowLog.clear();
        GDPluginChannelBase.instance.initServer(activity, null);
        // the retry dialog, a plain AlertDialog; the platform's agreement dialog from the start is a subclass
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        // Four network-error log lines under Good321 precede the retry dialog, and no init
        // callback has fired yet.
        assertEquals(4, ShadowLog.getLogsForTag("Good321").stream().filter(l -> l.msg.startsWith("网络连接异常")).count());
        assertTrue(inits.isEmpty());

        // A new server is started before the click, so the retried init reaches /init and tells
        // the game status 0.
        server = Host.server();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> inits.size() == 1);
        assertEquals("/init", server.paths.get(0));
        assertTrue(Host.unityWith("\"type\":\"1001\"").contains("\"status\":\"0\""));
    }

    @Test
    public void standEditionSendsStoredUuidOnce() throws Exception {
        // Switched to stand edition and set back in finally, so other tests keep net edition.
        GDServerInfo.gameEdition = GDServerInfo.STAND_EDITION;
        try {
            GDPluginChannelBase.instance.initServer(activity, null);
            // Waits until the local record sendIDFAResult becomes true after the first init.
            Host.waitFor(() -> GDLog.getInstance().GetLocalRecordBoolean("sendIDFAResult"));
            GDPluginChannelBase.instance.initServer(activity, null);
            // Two inits and one /log make three paths; the second init must not send /log again.
            Host.waitFor(() -> server.paths.size() == 3);
            ShadowLooper.idleMainLooper();
            assertEquals(1, server.paths.stream().filter("/log"::equals).count());
            int logAt = server.paths.indexOf("/log");
            // The /log request carried the uuid kept in local records.
            assertEquals(GDLog.getInstance().GetLocalRecordString("uuid"), server.requests.get(logAt).get("uuid"));
        } finally {
            GDServerInfo.gameEdition = GDServerInfo.NET_EDITION;
        }
    }

    @Test
    public void loadingDialogShowsWhileRequestRuns() throws Exception {
        // Static fields shared by every client, so both are reset in finally.
        GDHttpClient.isLoadingIconEnabled = true;
        GDHttpClient.progressDialog = null;
        try {
            for (int request = 1; request <= 2; request++) {
                GDActivity.GameSendMessageToSDK(ORDER);
                // Each order shows the shared progressDialog at once and hides it when its request
                // ends.
                Dialog dialog = GDHttpClient.progressDialog;
                assertTrue(dialog.isShowing());
                Host.waitFor(() -> !dialog.isShowing());
                assertEquals(request, server.paths.size());
            }
            // With an empty URL and no callback, no progress dialog is left set.
            new GDHttpClient().Ok((String) null, "", activity, null);
            assertNull(GDHttpClient.progressDialog);
            List<JSONObject> got = new ArrayList<>();
            // A null body sent to /init gets the server's "bad sign" answer, delivered to
            // onSuccess, since only onSuccess adds to the list.
            new GDHttpClient().Ok((String) null, GDServerInfo.serverIP + "/init", activity, callback(got));
            Host.waitFor(() -> !got.isEmpty());
            assertEquals("bad sign", got.get(0).getString("message"));
        } finally {
            GDHttpClient.isLoadingIconEnabled = false;
            GDHttpClient.progressDialog = null;
        }
    }

    /**
     * Failures add nothing, so a test waiting on the list sees only successful answers.
     */
    static GDHttpCallBack callback(final List<JSONObject> got) {
        return new GDHttpCallBack() {
            public void onSuccess(JSONObject result) { got.add(result); }
            public void onFailure(String errorMsg) { }
        };
    }
}
