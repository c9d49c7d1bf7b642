/*
 * Shows the user agreement as a full-window dialog with a transparent background and a centered
 * 330×310 dp panel. Rejecting saves isRead as false and reports init failure with code -1.
 * Agreeing saves isRead as true, clears hasNewPA and calls realInit with the owner activity.
 * Either button then closes the dialog.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;

public class UserAgreementDialog extends AlertDialog {
    private UserAgreementLayout mLayout;
    private Activity mContext;
    private PlatformCallback callback;
    /**
     * Uses callback, which onCreate assigns before it attaches this listener to the button.
     */
    private View.OnClickListener mRejectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PreferenceTools.saveBoolean(mContext, "isRead", false);
            callback.initResult("拒绝隐私协议，初始化失败",
                    -1);
            myDimiss();
        }
    };
    private View.OnClickListener mStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PreferenceTools.saveBoolean(mContext, "isRead", true);
            PreferenceTools.saveBoolean(mContext, "hasNewPA", false);
            PlatformHandler.getInstance().realInit(mContext);
            myDimiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);

        //layout参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(mContext, 330), LayoutUtils.dip2px(mContext, 310));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(mLayout, params);

        setContentView(relativeLayout);

        if (null != getWindow()) {
            // A ColorDrawable of 0 is fully transparent, so only the centered panel is visible
            // over the full-screen window.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        callback = PlatformCallback.getInstance();

        mLayout.setOnLeftButtonListener(mRejectListener);
        mLayout.setOnRightButtonListener(mStartListener);
    }

    /**
     * init sets mContext and mLayout here, before onCreate needs them to build the view.
     */
    public UserAgreementDialog(final Activity act) {
        super(act);

        setOwnerActivity(act);

        init(act);
    }

    private void init(Activity act) {
        mContext = act;
        mLayout = new UserAgreementLayout(act);

    }

    /**
     * 关闭dialog
     */
    private void myDimiss() {
        // Dismisses only when the dialog is showing and its owner activity exists and is not
        // finishing; otherwise it does nothing.
        if (isShowing()) {
            Activity act = getOwnerActivity();
            if (act != null && !act.isFinishing()) {
                dismiss();
            }
        }
    }

}
