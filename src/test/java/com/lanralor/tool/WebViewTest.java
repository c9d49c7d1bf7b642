/*
 * Opens the embedded web page both ways GDWebView.OpenWebView offers, and checks the title, the
 * loaded URL, back navigation and the close callback. In the activity form Robolectric only
 * records the intent the game activity starts, so the test builds GDWebActivity from that intent
 * itself. The dialog form, chosen by the overload with the extra int, is picked up as the latest
 * shown dialog. Both forms report closing by passing an empty string to the callback.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanralor.gdtool.embeddedweb.R;
import com.lanralor.tool.embeddedweb.GDWebActivity;
import com.lanralor.tool.embeddedweb.GDWebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDWebView.OpenWebView as Unity calls it, as an activity and as a dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    @Test
    public void webActivityShowsPageAndExitCallsBack() {
        Activity game = Host.launch().get();
        String[] closed = new String[1];
        GDWebView.OpenWebView("https://example.com/forum", "Forum", r -> closed[0] = r);
        ShadowLooper.idleMainLooper();
        // The activity is built from the recorded intent so that it receives the URL and title the
        // call put in.
        GDWebActivity web = Robolectric.buildActivity(GDWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Forum", ((TextView) web.findViewById(R.id.gd_web_titleText)).getText().toString());
        ShadowWebView page = shadowOf(web.<android.webkit.WebView>findViewById(R.id.gd_web_webview));
        assertEquals("https://example.com/forum", page.getLastLoadedUrl());

        // The left button goes back only when the page can go back, so the first click counts no
        // back and the second counts one.
        web.findViewById(R.id.gd_web_left).performClick();
        assertEquals(0, page.getGoBackInvocations());
        page.setCanGoBack(true);
        web.findViewById(R.id.gd_web_left).performClick();
        assertEquals(1, page.getGoBackInvocations());

        web.findViewById(R.id.gd_web_exit).performClick();
        // Exit passes "" to the callback and finishes the activity.
        assertEquals("", closed[0]);
        assertTrue(web.isFinishing());
    }

    @Test
    public void webDialogSlidesOutAndCallsBack() {
        Host.launch();
        String[] closed = new String[1];
        GDWebView.OpenWebView("https://example.com/help", "Help", 1, r -> closed[0] = r);
        ShadowLooper.idleMainLooper();
        GDWebDialog dialog = (GDWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Help", dialog.titleText.getText().toString());
        WebView page = dialog.findViewById(R.id.gd_web_webview);
        assertEquals("https://example.com/help", shadowOf(page).getLastLoadedUrl());
        // The dialog's web view allows mixed content in compatibility mode.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());

        dialog.findViewById(R.id.gd_web_exit).performClick();
        // Moving the looper clock on one second lets the delayed close run before the callback and
        // dismissal are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", closed[0]);
        assertFalse(dialog.isShowing());
    }
}
