package testsupport;

import android.content.Intent;

import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.GDSplash;
import com.lanralor.server.GDServerInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gdserver.GDServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the program the way Android and Unity do, and reads what reached Unity. */
public class Host {
    /** The launcher GDSplash, followed to the GDActivity it starts. */
    public static ActivityController<GDActivity> launch() {
        GDSplash splash = Robolectric.buildActivity(GDSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(GDActivity.class, next).setup();
    }

    public static GDServerStandIn server() throws Exception {
        return new GDServerStandIn(GDServerInfo.publicKey, GDServerInfo.logPublicKey);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** As waitFor, and moves the clock on 50 ms a round, for work posted with a delay. */
    public static void waitForTimed(BooleanSupplier condition) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Each message that reached Unity, as "obj.method: msg". */
    public static List<String> unity() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) msgs.add(item.msg);
        return msgs;
    }

    /** Waits for a Unity message holding the text, and returns it. */
    public static String unityWith(String text) {
        waitFor(() -> unity().stream().anyMatch(m -> m.contains(text)));
        return unity().stream().filter(m -> m.contains(text)).reduce((a, b) -> b).get();
    }
}
