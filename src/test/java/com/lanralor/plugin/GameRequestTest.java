/*
 * Exercises a launched GDActivity through its static GameSendMessageToSDK entry point and through
 * its lifecycle. Replies to the game are read back from Host's captured Unity messages and parsed
 * from the first brace by json. The lifecycle test adds a recording BCoreModule to the manager's
 * private module list after launch, so it sees only later callbacks, and removes it in finally to
 * leave the shared singleton as found. The key test shows that a control listener sees key and
 * motion events first and, while it returns true, keeps them from the activity.
 */
package com.lanralor.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a started GDActivity does with the game's calls and its own lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameRequestTest {

    @Test
    public void lifecycleReachesEveryPlatformModule() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Each callback appends one tag; the two that carry data add the request code or the
        // orientation number.
        BCoreModule recorder = new BCoreModule() {
            public String getModuleName() { return "recorder"; }
            public String getModuleVersion() { return "1"; }
            public void onStart() { seen.add("start"); }
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onStop() { seen.add("stop"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result" + requestCode); }
            public void onConfigurationChanged(Configuration newConfig) { seen.add("orientation" + newConfig.orientation); }
        };
        ActivityController<GDActivity> controller = Host.launch();
        // mModules is private, so reflection reaches it; the manager dispatches to this same list,
        // so adding to it is enough to receive callbacks.
        Field modules = BCoreModuleManager.class.getDeclaredField("mModules");
        modules.setAccessible(true);
        List<BCoreModule> list = (List<BCoreModule>) modules.get(BCoreModuleManager.getInstance());
        list.add(recorder);
        try {
            // pause then resume give the first two entries; no start is recorded because the
            // module joined after launch.
            controller.pause().resume();
            GDActivity activity = controller.get();
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Landscape must reach modules as "orientation2", since ORIENTATION_LANDSCAPE is 2;
            // the next assertion shows that the activity handles the change without being
            // recreated.
            controller.configurationChange(landscape);
            assertEquals(activity, controller.get());
            Intent pick = new Intent("pick");
            controller.get().startActivityForResult(pick, 7);
            // The result for request code 7 is forwarded as "result7".
            shadowOf(controller.get()).receiveResult(pick, 0, null);
            controller.pause().stop().destroy();
        } finally {
            // Removed in finally so a failed assertion does not leave the recorder in the shared
            // manager.
            list.remove(recorder);
        }
        assertEquals("[pause, resume, orientation2, result7, pause, stop, destroy]", seen.toString());
    }

    @Test
    public void unknownTypeAndBadJsonAreDropped() {
        Host.launch();
        // Only messages added after this count are compared.
        int before = Host.unity().size();
        // An unknown type, a missing type, text that is not JSON, and type 1006 with action "set"
        // must all send nothing back.
        GDActivity.GameSendMessageToSDK("{\"type\":\"9999\",\"action\":\"get\"}");
        GDActivity.GameSendMessageToSDK("{\"action\":\"get\"}");
        GDActivity.GameSendMessageToSDK("not json");
        GDActivity.GameSendMessageToSDK("{\"type\":\"1006\",\"action\":\"set\"}");
        // Runs pending main-looper work, so any reply posted there would be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(before, Host.unity().size());
    }

    @Test
    public void userInfoGetEchoesRequestWithPlatformAndDeviceFields() throws Exception {
        Host.launch();
        // The extra field "mine" is echoed in the reply next to the platform and device fields.
        GDActivity.GameSendMessageToSDK("{\"type\":\"1006\",\"action\":\"get\",\"mine\":\"x\"}");
        JSONObject reply = json(Host.unityWith("\"mine\":\"x\""));
        assertEquals("1", reply.getString("platformId"));
        assertEquals("2", reply.getString("childChannel"));
        assertEquals("1", reply.getString("opersys"));
        assertTrue(reply.has("terminal") && reply.has("osversion"));
    }

    @Test
    public void deviceInfoRequestAnswersWithChannelAndDevice() throws Exception {
        Host.launch();
        GDActivity.GameSendMessageToSDK("{\"type\":\"1007\"}");
        // This reply carries type as the number 1007, not a string.
        JSONObject reply = json(Host.unityWith("\"type\":1007"));
        // Channel 100 and ad channel 3 match the values ConfigTest reads from the app config.
        assertEquals(100, reply.getInt("channel"));
        assertEquals(2, reply.getInt("subchannel"));
        assertEquals(3, reply.getInt("adchannel"));
        assertEquals("com.solmetro.gdsupersdk", reply.getString("bundleId"));
        assertTrue(reply.has("ip") && reply.has("language"));
    }

    @Test
    public void homeKeyAndControlListener() {
        GDActivity activity = Host.launch().get();
        // Starts a MAIN intent in the HOME category, which sends the user to the home screen.
        activity.CallHomeKey();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        final List<Integer> keys = new ArrayList<>();
        // An array so the anonymous listener can read a value the test changes later.
        final boolean[] consume = {true};
        activity.setControlListener(new IActivityControlListener() {
            public boolean dispatchKeyEvent(KeyEvent keyEvent) { keys.add(keyEvent.getKeyCode()); return consume[0]; }
            public boolean dispatchGenericMotionEvent(MotionEvent ev) { return consume[0]; }
        });
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // While the listener returns true, dispatch reports the event as handled and the back key
        // never reaches the activity.
        assertTrue(activity.dispatchKeyEvent(back));
        assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
        assertFalse(activity.isFinishing());
        consume[0] = false;
        // With consume false, down and up pass through and the activity finishes; the listener saw
        // three key events in all.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(back);
        assertEquals(3, keys.size());
        assertTrue(activity.isFinishing());
    }

    static JSONObject json(String unityMsg) throws Exception {
        // Each Unity message starts with a method prefix such as "Main.GoodSDKtoGameMessage: ", so
        // parsing starts at the first brace.
        return new JSONObject(unityMsg.substring(unityMsg.indexOf('{')));
    }
}
