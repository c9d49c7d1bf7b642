/*
 * Checks the platform module's first-run agreement and the init results it sends to Unity after
 * GDActivity launches. Stored booleans "isRead" and "hasNewPA" decide whether the agreement dialog
 * appears on start, so some tests store "isRead" to skip it. Results are matched by text in the
 * Unity log. checkPAStatus answers share the CHECK prefix, with the code after it. Because the
 * callbacks are posted with a delay, arrives moves the looper clock on.
 */
package com.mellerel.bcore.platform;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.lanralor.plugin.GDActivity;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.openapi.MelleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The platform module started from GDActivity through YzSDK.init. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * The data field is JSON carried inside a string, so its quotes appear backslash-escaped;
     * CHECK + "1}" matches an answer whose code is 1.
     */
    private static final String CHECK = "\"func\":\"checkPAStatus\",\"data\":\"{\\\"code\\\":";

    /**
     * Clicks the first view in the latest dialog's window that shows the text, and fails with an
     * index error if none does.
     */
    private static void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Unset keys read as true, so assertFalse on this proves that false was actually stored.
     */
    private static boolean read(String key) {
        return PreferenceTools.getBoolean(RuntimeEnvironment.getApplication(), key, true);
    }

    /**
     * Counts the Unity messages containing the text, including those from earlier launches within
     * the same test.
     */
    private static long count(String text) {
        return Host.unity().stream().filter(m -> m.contains(text)).count();
    }

    /** Waits for the n-th Unity message holding the text; platform callbacks come after a delay. */
    private static void arrives(String text, int n) {
        Host.waitForTimed(() -> count(text) >= n);
    }

    /** Fresh install shows the agreement; agree stores the flags and inits; a second start skips it. */
    @Test
    public void agreeInitsAndSecondStartSkipsDialog() {
        Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click("同意");
        Host.unityWith("\"func\":\"init\",\"data\":\"{\\\"code\\\":1");
        arrives(CHECK + "1}", 1);
        assertTrue(read("isRead"));
        assertFalse(read("hasNewPA"));
        assertFalse(dialog.isShowing());

        // The second launch keeps the stored flags, so no new agreement dialog is shown and the
        // shown-dialog count stays 1.
        Host.launch();
        // Two is the count needed because the first launch's checkPAStatus message is still in the
        // log.
        arrives(CHECK + "1}", 2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rejectReportsMinusOneAndCloses() {
        Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rejecting reports init code -1 and leaves "isRead" stored as false.
        click("拒绝");
        Host.unityWith("\"func\":\"init\",\"data\":\"{\\\"code\\\":-1");
        assertFalse(read("isRead"));
        assertFalse(dialog.isShowing());
        // After a reject, no checkPAStatus message is sent at all.
        assertEquals(0, count(CHECK));
    }

    /** realInit shows assets/sdk_logo.png as a full-screen toast. */
    @Test
    public void acceptedStartShowsLogo() {
        // With "isRead" already stored, launch skips the agreement and goes straight to realInit.
        PreferenceTools.saveBoolean(RuntimeEnvironment.getApplication(), "isRead", true);
        Host.launch();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        ImageView logo = (ImageView) ShadowToast.getLatestToast().getView();
        assertNotNull(logo.getDrawable());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Init branches: a non-zero url type toasts the first url; close_logo turns the logo off. */
    @Test
    public void urlTypeToastsAndCloseLogoHidesLogo() {
        PreferenceTools.saveBoolean(RuntimeEnvironment.getApplication(), "isRead", true);
        GDActivity act = Host.launch().get();
        arrives(CHECK + "1}", 1);
        int before = ShadowToast.shownToastCount();
        Map<String, String> params = new HashMap<>();
        params.put("close_logo", "true");
        // mUrlType belongs to a shared singleton, so the finally block puts it back to 0 for later
        // tests.
        BCoreUrls.getInstance().mUrlType = 1;
        try {
            PlatformModule.getInstance().init(act, params, BCoreModuleManager.getInstance());
        } finally {
            BCoreUrls.getInstance().mUrlType = 0;
        }
        // Calling init again sends a second checkPAStatus answer, and the toast count rises by
        // exactly one, the URL toast.
        arrives(CHECK + "1}", 2);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("https://127.0.0.1"));
    }

    /** MelleRel.invokeString reaches PlatformHandler; a callback made while paused arrives after resume. */
    @Test
    public void invokeStringAnswersAfterResume() {
        ActivityController<GDActivity> controller = Host.launch();
        controller.pause();
        MelleRel.invokeString("platform", "checkPAStatus", new HashMap<>());
        // The deadline is wall-clock time, 600 ms, while waitForTimed also moves the looper clock
        // on 50 ms each round.
        long end = System.currentTimeMillis() + 600;
        Host.waitForTimed(() -> System.currentTimeMillis() > end);
        // Nothing arrives while paused, and the held answer comes after resume with code 0.
        assertEquals(0, count(CHECK));

        controller.resume();
        arrives(CHECK + "0}", 1);
        // An unknown function name on a known module gives null.
        assertNull(MelleRel.invokeString("platform", "noSuchFunction", new HashMap<>()));
    }
}
