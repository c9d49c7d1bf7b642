/*
 * Drives GDToolUtils' static entry points after Host.launch has started the game activity, and
 * checks each result against Robolectric shadows in place of real device services. Each test first
 * sets the shadow state the call will meet: the active network, a sticky battery broadcast, a
 * secure setting, external dirs, or a service binder. Only then does it make the call. Answers
 * that arrive later are captured in one-element arrays written from the callbacks, and are read
 * after the main looper is idled or after Host.waitFor has polled. Messages meant for Unity are
 * read back through Host from the log under the Unity tag.
 */
package com.lanralor.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.snail.antifake.jni.EmulatorCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import testsupport.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDToolUtils' static calls as Unity makes them, on the started GDActivity. */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {
    /**
     * The test application, whose system services, settings and broadcasts are stubbed here before
     * each GDToolUtils call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceQueries() {
        // The activity is needed because the later shadowOf(activity) checks look for intents
        // started from it.
        Activity activity = Host.launch().get();
        network(ConnectivityManager.TYPE_WIFI, 0, null);
        assertEquals("WIFI", GDToolUtils.getNetworkStateName());
        // The level goes out as a sticky broadcast, so it is still there when getBatteryLevel asks
        // for battery state afterwards.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        assertEquals(57, GDToolUtils.getBatteryLevel());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", GDToolUtils.getDeviceID());
        // The running package counts as installed and gives 1, while an unknown package makes
        // launchApp return -1.
        assertEquals(1, GDToolUtils.isAppInstalled(activity.getPackageName()));
        assertEquals(-1, GDToolUtils.launchApp("no.such.app"));
        // The test grants no permission itself, yet INTERNET is expected to be granted and CAMERA
        // not.
        assertTrue(GDToolUtils.checkPermission(Manifest.permission.INTERNET));
        assertFalse(GDToolUtils.checkPermission(Manifest.permission.CAMERA));
        GDToolUtils.openUrl("https://example.com/page");
        // getNextStartedActivity removes the intent it returns, so the settings check below sees
        // the next intent and not this one.
        assertEquals("https://example.com/page", shadowOf(activity).getNextStartedActivity().getDataString());
        GDToolUtils.openSettings();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void networkCodesByMobileSubtype() {
        Host.launch();
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        // Each network call replaces the active network info, so every assertion reads only the
        // subtype set just before it.
        assertEquals("4G", GDToolUtils.getNetworkStateName());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
        // GPRS gives the numeric code 1001 and the name 2G.
        assertEquals(1001, GDToolUtils.getNetworkState());
        assertEquals("2G", GDToolUtils.getNetworkStateName());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
        assertEquals("3G", GDToolUtils.getNetworkStateName());
        // TD-SCDMA is counted with the 3G subtypes, like EVDO_A above.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "TD-SCDMA");
        assertEquals("3G", GDToolUtils.getNetworkStateName());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR");
        // NR has no mapping and falls through to "UnKnown", spelled as the code returns it.
        assertEquals("UnKnown", GDToolUtils.getNetworkStateName());
        // With no active network the state code is 0.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, GDToolUtils.getNetworkState());
    }

    private void network(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        // newInstance takes only the subtype number, so the hidden setSubtype(int, String) is
        // called by reflection to store the number and a name such as "LTE" together.
        ReflectionHelpers.callInstanceMethod(info, "setSubtype", ClassParameter.from(int.class, subtype), ClassParameter.from(String.class, subtypeName));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void permissionRequestReportsDeniedOnes() {
        Activity activity = Host.launch().get();
        String[] result = new String[1];
        // Several permissions go in as one string joined with ";".
        GDToolUtils.requestPermission(Manifest.permission.CAMERA + ";" + Manifest.permission.RECORD_AUDIO, r -> result[0] = r);
        // Idling lets the request start, and it then shows up as an activity started for result.
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The reply carries the names and grant results the way the system permission screen
        // returns them, here granting CAMERA and denying RECORD_AUDIO.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        // One denial is enough to make status false, and only the denied permission is listed.
        assertEquals("{\"status\":false,\"deniedPermissions\":\"" + Manifest.permission.RECORD_AUDIO + "\"}", result[0]);

        assertEquals(1, GDToolUtils.checkStoragePermission());
        // Adding an external dir gives the OBB read/write check a directory to test.
        ShadowEnvironment.addExternalDir("sdcard");
        assertEquals(1, GDToolUtils.checkObbDirRW());
    }

    @Test
    public void notificationDialogCancelTellsUnity() {
        Host.launch();
        GDToolUtils.requestNotificationAuthorization();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the cancel path; idling afterwards runs what the click posted.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The cancel must reach Unity through Main.GoodSDKtoGameMessage under the
        // requestNotificationAuthorization name.
        assertTrue(Host.unityWith("requestNotificationAuthorization").startsWith("Main.GoodSDKtoGameMessage: "));
        assertFalse(dialog.isShowing());
    }

    /**
     * NATIVE graphics mode makes Bitmap.compress write real PNG bytes for saveImageToGallery.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filesAndClipboard() throws Exception {
        Host.launch();
        // The expected bytes come from the source assets folder, read relative to the test's
        // working directory.
        assertEquals(new String(GDToolUtils.LoadFromAssets("channel.properties")),
                new String(Files.readAllBytes(new File("src/main/assets/channel.properties").toPath())));
        assertNull(GDToolUtils.LoadFromAssets("missing.txt"));
        // A name padded with spaces is still found, so the name is trimmed before the lookup.
        assertTrue(GDToolUtils.FileExists("", " channel.properties "));
        assertFalse(GDToolUtils.FileExists("", "missing.txt"));
        // An empty path lists the root of the assets.
        assertTrue(java.util.Arrays.asList(GDToolUtils.GetFileList("")).contains("GDBaseFunc.json"));

        // The trailing slash matters because CopyAssetFilesToSDCard is given a directory and
        // writes the asset into it under the same name.
        String dir = app.getExternalFilesDir(null) + "/copy/";
        GDToolUtils.CopyAssetFilesToSDCard(dir, "channel.properties");
        assertArrayEquals(GDToolUtils.LoadFromAssets("channel.properties"), Files.readAllBytes(new File(dir + "channel.properties").toPath()));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A return of 1 means the image was written to DCIM/good under the given name, as checked
        // on the next line.
        assertEquals(1, GDToolUtils.saveImageToGallery(png.toByteArray(), "shot.png"));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "good/shot.png").exists());

        GDToolUtils.setTextToClipboard("copied");
        assertEquals("copied", GDToolUtils.getTextFromClipboard());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip holding only a URI still comes back as text, namely the URI string.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("https://example.com/a")));
        assertEquals("https://example.com/a", GDToolUtils.getTextFromClipboard());
    }

    @Test
    public void isEmulatorAnswersThroughTheBoundService() {
        Host.launch();
        // Android's system server binds the declared service; under Robolectric the test hands over its binder.
        EmulatorCheckService service = Robolectric.buildService(EmulatorCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EmulatorCheckService.class), service.onBind(null));
        String[] result = new String[1];
        // The answer comes after the binding, so waitFor keeps idling until the callback fills the
        // slot.
        GDToolUtils.isEmulator(r -> result[0] = r);
        Host.waitFor(() -> result[0] != null);
        // The expected status is computed by EmulatorChecker on this same host, "1" or "0", so the
        // test holds on either kind of machine.
        assertEquals("{\"function\":\"isEmulator\",\"status\":\"" + (EmulatorChecker.isEmulator() ? "1" : "0") + "\"}", result[0]);
        // Exactly one unbound connection shows that the service is unbound once it has answered.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void loadingShowsUntilHiddenOrTimedOut() {
        Host.launch();
        // With 0 the dialog stays until hideLoading closes it.
        GDToolUtils.showLoading(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        GDToolUtils.hideLoading();
        assertFalse(loading.isShowing());

        // With 1 the dialog must close by itself, with no hideLoading call, before waitFor's
        // ten-second limit.
        GDToolUtils.showLoading(1);
        Dialog timed = ShadowDialog.getLatestDialog();
        assertTrue(timed.isShowing());
        Host.waitFor(() -> !timed.isShowing());
    }
}
