/*
 * A FragmentActivity builds a BaseModel by reflection from the class name in its intent and passes
 * the activity's callbacks to it. onCreate sets the theme and orientation before super.onCreate,
 * then configures the window, builds the model, and only then calls the model's onCreate.
 * Lifecycle, activity-result, permission and back events go to the model after the activity's own
 * handling. If the model can't be built, mBaseModel stays null and every callback falls back to
 * plain activity behaviour.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Hosts the BaseModel whose class name is passed in the "model" intent extra.
 */
public class SdkActivity extends FragmentActivity {

    /**
     * Intent extra key for the fully qualified BaseModel class name.
     */
    public static final String MODEL_NAME = "model";
    private BaseModel mBaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate so the window is created with it.
        loadTheme();
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes before the
        // model sets up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 点击窗口外隐藏软键盘
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Tools.hideKeyboard(SdkActivity.this);
                // Returning true marks the touch as handled after hiding the keyboard.
                return true;
            }
        });

        // The model is built after the window setup, and it is null-checked in every callback
        // below.
        initModelAndView();

        if (null != mBaseModel) {
            mBaseModel.onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (null != mBaseModel) {
            mBaseModel.onStart();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (null != mBaseModel) {
            mBaseModel.onResume();
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        if (null != mBaseModel) {
            mBaseModel.onPause();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();

        if (null != mBaseModel) {
            mBaseModel.onStop();
        }

    }

    @Override
    protected void onDestroy() {// 如果有输入框，隐藏输入法
        // The keyboard is hidden while the window still exists. The model's onDestroy runs after
        // the activity's.
        Tools.hideKeyboard(this);
        super.onDestroy();

        if (null != mBaseModel) {
            mBaseModel.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != mBaseModel) {
            mBaseModel.onSaveInstanceState(outState);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mBaseModel) {
            mBaseModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // No super call here, so permission results go only to the model.
        if (null != mBaseModel) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadTheme() {
        final Intent intent = getIntent();
        // The extra defaults to true, so the manifest theme stays unless the caller passes false.
        if (intent != null && !intent.getBooleanExtra("theme_dialog", true)) {
            setTheme(android.R.style.Theme);
        }
        GameConfig config = SdkManager.getInstance().getConfig();
        // The web and upload models are forced to portrait. Other models follow the game config,
        // and if there is no config the orientation is left as declared.
        if (intent != null
                && (("com.elvano.sdk.gtarcade.module.web.WebModel".equals(intent
                .getStringExtra(MODEL_NAME))) || ("com.elvano.sdk.gtarcade.module.web.UploadModel"
                .equals(intent.getStringExtra(MODEL_NAME))))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (null != config) {
            setRequestedOrientation(config.getOrientation());
        }

        LogUtils.d("activityModel:" + intent.getStringExtra(MODEL_NAME));
    }

    private void initModelAndView() {

        Intent intent = getIntent();
        if (null != intent) {
            String activityModel = intent.getStringExtra(MODEL_NAME);
            try {
                // The class must have a public constructor taking (SdkActivity, Intent) and must
                // be a BaseModel. Each listed reflection failure is only printed, leaving
                // mBaseModel null.
                Class<?> clazz = Class.forName(activityModel);
                Constructor<?> con = clazz.getConstructor(SdkActivity.class, Intent.class);
                // This shared static is reset once the constructor is found and before the model
                // is created, so the new model starts from 0.
                Constants.EXIT_TYPE = 0;
                mBaseModel = (BaseModel) con.newInstance(this, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A model that returns true consumes the back press. Otherwise the default handling, which
        // normally finishes the activity, runs.
        if (null != mBaseModel && mBaseModel.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
