/*
 * Robolectric tests of the mobsharesdk module's mobShare function, called through
 * MelleRel.invokeString. With storage permission and the target app installed, it starts an
 * ACTION_SEND to that package. Without permission it first starts PermissionActivity for a result
 * and continues once that returns. A missing app or a cancelled permission screen yields code 3.
 * Each test reads the module's reply from the messages Host records for Unity.
 */
package com.elvano.bcore.module.mobshare;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanralor.plugin.GDActivity;
import com.mellerel.openapi.MelleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** mobShare through MelleRel reaches Android's share intent and its result reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public class MobShareTest {
    private static Map<String, Object> share(String platform) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        map.put("title", "Join me");
        map.put("content", "Level 7 done");
        map.put("url", "https://example.com/game");
        // The function's return value is ignored; the result arrives as a Unity message.
        MelleRel.invokeString("mobsharesdk", "mobShare", map);
        return map;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow PackageManager so the module finds the target app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application; without it the module routes through PermissionActivity, as
        // the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void shareReachesShareIntentAndResultReachesUnity() {
        GDActivity activity = Host.launch().get();
        grantStorage();
        install("com.facebook.katana");
        // Platform "7" maps to the package installed above, as the next asserts check.
        share("7");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("Join me", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Content and url are joined with a newline into one text extra.
        assertEquals("Level 7 done\nhttps://example.com/game", sent.getStringExtra(Intent.EXTRA_TEXT));
        String reply = Host.unityWith("\"module\":\"mobsharesdk\"");
        // The reply holds JSON text inside JSON, so quotes arrive escaped; code 1 means the share
        // went out.
        assertTrue(reply, reply.contains("\"func\":\"mobShare\"") && reply.contains("code\\\":1"));
    }

    @Test
    public void withoutStoragePermissionTheShareFollowsPermissionActivity() {
        GDActivity activity = Host.launch().get();
        // An empty platform names no target app, which later leads to the system chooser.
        share("");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // No reply is sent while the permission screen is still open.
        assertTrue(Host.unity().stream().noneMatch(m -> m.contains("mobsharesdk")));

        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // A denial for the same permission, with request code 5917.
        screen.onRequestPermissionsResult(5917, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        // A denial still finishes the screen, with RESULT 10 in its result intent.
        assertEquals(10, shadowOf(screen).getResultIntent().getIntExtra("RESULT", 0));

        // A refusal still shares: no platform set, so through the system chooser.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(Host.unityWith("mobsharesdk").contains("code\\\":1"));
    }

    @Test
    public void platformWithoutItsAppReportsError() {
        Host.launch();
        grantStorage();
        // Platform "5" names an app that is not installed in this test.
        share("5");
        String reply = Host.unityWith("mobsharesdk");
        assertTrue(reply, reply.contains("code\\\":3"));
        // Exactly one reply, so the error is not followed by a second report.
        assertEquals(1, Host.unity().stream().filter(m -> m.contains("mobsharesdk")).count());
    }

    @Test
    public void cancelledPermissionScreenSharesNothingAndReportsError() {
        GDActivity activity = Host.launch().get();
        share("7");
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The cancel arrives with no result intent.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // The next started activity is the permission screen's component, not a send or chooser
        // intent.
        assertEquals(asked.intent.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(Host.unityWith("mobsharesdk").contains("code\\\":3"));
    }
}
