/*
 * Drives SdkActivity with Robolectric, naming the hosted model by class name in the MODEL_NAME
 * extra. Recorder logs its constructor and each forwarded callback into a static list, so the
 * first test can compare the full order. Its static consumeBack decides what onBackPressed
 * returns, and so whether a back press finishes the activity. Other tests check the theme_dialog
 * extra, the web model's portrait lock, and that a class that cannot serve as a model leaves the
 * activity open.
 */
package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SdkActivity hosts the BaseModel named in its "model" extra. */
@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {

    /** A model that records what SdkActivity forwards to it. */
    public static class Recorder extends BaseModel {
        /**
         * Static because the activity builds the instance from its class name, so the test can
         * reach it only this way; a test must clear it before use.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Returned by onBackPressed: true keeps the activity open, false lets it finish.
         */
        static boolean consumeBack;

        public Recorder(SdkActivity activity, Intent intent) {
            super(activity, intent);
            // Records Constants.EXIT_TYPE as seen at construction; the test sets it to 2
            // beforehand and expects "new 0", so SdkActivity's start sets it to 0 before building
            // the model.
            calls.add("new " + Constants.EXIT_TYPE);
        }

        @Override public void onCreate(Bundle b) { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onSaveInstanceState(Bundle b) { calls.add("save"); }
        @Override public void onActivityResult(int req, int res, Intent d) { calls.add("result " + req); }
        @Override public void onRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("perm " + req); }
        @Override public boolean onBackPressed() { calls.add("back"); return consumeBack; }
    }

    private static ActivityController<SdkActivity> start(String model, Boolean themeDialog) {
        Intent intent = new Intent().putExtra(SdkActivity.MODEL_NAME, model);
        // The extra is added only when given, so null tests the activity's default.
        if (themeDialog != null) intent.putExtra("theme_dialog", themeDialog);
        // setup() runs create, start and resume, which the model sees as its first three callbacks
        // after construction.
        return Robolectric.buildActivity(SdkActivity.class, intent).setup();
    }

    private static void pressBack(Activity activity) {
        // Both down and up are sent, so the activity sees a complete back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void hostsModelAndForwardsLifecycleResultsAndBackKey() {
        Recorder.calls.clear();
        Constants.EXIT_TYPE = 2;
        ActivityController<SdkActivity> controller = start(Recorder.class.getName(), null);
        SdkActivity activity = controller.get();
        // Request code 7 returns through receiveResult and must be forwarded as "result 7".
        activity.startActivityForResult(new Intent("x"), 7);
        shadowOf(activity).receiveResult(new Intent("x"), Activity.RESULT_OK, null);
        // Called directly; the model must see the same request code 3.
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);

        Recorder.consumeBack = true;
        pressBack(activity);
        // The back press was consumed: onBackPressed ran, but the activity stays open.
        assertFalse(activity.isFinishing());
        Recorder.consumeBack = false;
        pressBack(activity);
        assertTrue(activity.isFinishing());

        // The controller is told to save before pausing; the expected list has each call forwarded
        // once, in that order.
        controller.saveInstanceState(new Bundle()).pause().stop().destroy();
        assertEquals(List.of("new 0", "create", "start", "resume", "result 7", "perm 3", "back", "back",
                "save", "pause", "stop", "destroy"), Recorder.calls);
    }

    @Test
    public void themeDialogFalseAppliesPlainTheme() {
        // Without the extra the window floats, as with a dialog theme; false gives the plain theme
        // and a non-floating window.
        assertTrue(start(BaseModel.class.getName(), null).get().getWindow().isFloating());
        assertFalse(start(BaseModel.class.getName(), false).get().getWindow().isFloating());
    }

    @Test
    public void unknownModelLeavesActivityRunningAndWebModelIsPortrait() {
        SdkActivity web = start("com.elvano.sdk.gtarcade.module.web.WebModel", null).get();
        // The web model locks portrait and does not consume a back press, so the activity
        // finishes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        pressBack(web);
        assertTrue(web.isFinishing());
        // a class that is no model: no (SdkActivity, Intent) constructor
        SdkActivity other = start(String.class.getName(), null).get();
        // A class that cannot be built as a model neither finishes the activity nor sets an
        // orientation.
        assertFalse(other.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, other.getRequestedOrientation());
    }
}
