/*
 * Checks the notch and screen queries GDToolUtils answers to Unity, and which maker-specific notch
 * class GDNotchFactory picks from Build's manufacturer and brand. The first test writes the
 * current device model into the downloaded phone list file so that the list-based checks report a
 * notch. It reads each answer from Host's captured Unity messages or, for hasNotch, from a
 * callback. The second test switches the faked manufacturer and brand and sets the system
 * property, global setting or package feature each maker's check reads.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.lanralor.tool.notch.GDAndroidPNotch;
import com.lanralor.tool.notch.GDHuaweiNotch;
import com.lanralor.tool.notch.GDOppoNotch;
import com.lanralor.tool.notch.GDVivoNotch;
import com.lanralor.tool.notch.GDXiaomiNotch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notch and screen calls from Unity, and the maker's notch class they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NotchTest {
    @Test
    public void notchAndScreenAnswersReachUnity() throws Exception {
        Activity activity = Host.launch().get();
        // this model is listed in the notch phone list the game downloads
        File list = new File(activity.getExternalFilesDir("http_res/data/SDKConfig/"), "NotchScreenPhoneList.txt");
        // Model names are comma separated; listing Build.MODEL makes hasRoundScreen and hasNotch
        // report status 1.
        Files.write(list.toPath(), ("SomePhone," + Build.MODEL).getBytes());

        GDToolUtils.hasRoundScreen();
        assertEquals("Main.UnityTooltoGameMessage: {\"function\":\"hasRoundScreen\",\"status\":\"1\"}", Host.unityWith("hasRoundScreen"));
        String[] answer = new String[1];
        GDToolUtils.hasNotch(r -> answer[0] = r);
        assertEquals("{\"function\":\"hasNotch\",\"status\":\"1\"}", answer[0]);
        GDToolUtils.getScale();
        // The scale sent to Unity is the status bar height divided by the screen width in pixels,
        // written as a float string.
        float scale = NotchPhoneUtils.getStatusBarHeight(activity) / (float) activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(Host.unityWith("getScale").endsWith("\"status\":\"" + scale + "\"}"));
        GDToolUtils.GetSetIsHideDisplayArea();
        assertTrue(Host.unityWith("IsHideDisplayArea").endsWith("\"status\":\"1\"}"));

        GDToolUtils.setFullScreen();
        // Idling the looper lets any posted window change run before the cutout mode is read;
        // short-edges mode lets content extend into the cutout.
        ShadowLooper.idleMainLooper();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void makerChoosesItsNotchCheck() {
        Activity activity = Host.launch().get();
        GDNotchFactory factory = GDNotchFactory.getInstance();
        // The first class is picked by manufacturer; the later ones only by brand, with
        // manufacturer set to "other".
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(factory.getBrandNotch() instanceof GDXiaomiNotch);
        // A force_black global setting of 1 makes IsHideDisplayArea report 1 for this maker.
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        GDToolUtils.GetSetIsHideDisplayArea();
        assertEquals("Main.UnityTooltoGameMessage: {\"function\":\"IsHideDisplayArea\",\"status\":\"1\"}", Host.unityWith("IsHideDisplayArea"));
        // This maker's notch check reads the ro.miui.notch system property.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(factory.getBrandNotch().hasNotch(activity));

        ShadowBuild.setManufacturer("other");
        ShadowBuild.setBrand("HONOR");
        assertTrue(factory.getBrandNotch() instanceof GDHuaweiNotch);
        // With no faked notch signal, this brand's class reports no notch.
        assertFalse(factory.getBrandNotch().hasNotch(activity));
        ShadowBuild.setBrand("bbk");
        assertTrue(factory.getBrandNotch() instanceof GDVivoNotch);
        ShadowBuild.setBrand("OPPO");
        assertTrue(factory.getBrandNotch() instanceof GDOppoNotch);
        // This brand's check reads a package manager system feature.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(factory.getBrandNotch().hasNotch(activity));
        ShadowBuild.setBrand("google");
        // google gets the platform-level class, which finds no cutout on the test device.
        assertTrue(factory.getBrandNotch() instanceof GDAndroidPNotch);
        assertFalse(factory.getBrandNotch().hasNotch(activity));
    }
}
