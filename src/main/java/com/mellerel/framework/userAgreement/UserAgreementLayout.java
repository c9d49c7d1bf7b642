/*
 * Builds the agreement panel: a light grey RelativeLayout with a content view near the top and a
 * reject/agree button row pinned to the bottom. Two setters pass click listeners through to the
 * left and right buttons. If creating the content view throws, a warning is logged and the panel
 * shows only the buttons.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;
import com.elvano.bcore.base.BCoreLog;

public class UserAgreementLayout extends RelativeLayout {

    public UserAgreementCenterLayout mCenterLayout;

    private SmallBtnLayout mBtnLayout;

    public UserAgreementLayout(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 32));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int px = LayoutUtils.dip2px(context, 8);
        params.setMargins(px, 0, px, 0);

        // On any exception mCenterLayout stays null, and the addView call below is skipped.
        try {
            mCenterLayout = new UserAgreementCenterLayout(context);
        } catch (Exception e) {
            BCoreLog.w("userAgreement webView crash");
        }

        // The content is 211 dp high and starts 32 dp below the 8 dp top padding, so its bottom
        // sits 251 dp from the panel's top edge.
        RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 211));
        webParam.topMargin = LayoutUtils.dip2px(context, 32);
        webParam.bottomMargin = LayoutUtils.dip2px(context, 50);
        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");
        // The button row is 270 dp wide, centered horizontally and pinned to the bottom with 20 dp
        // below it.
        RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 270), RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParam.topMargin = LayoutUtils.dip2px(context, 12);
        btnParam.bottomMargin = LayoutUtils.dip2px(context, 20);

        // The buttons are added first, so the content view is drawn over them wherever the two
        // overlap.
        addView(mBtnLayout, btnParam);
        if (mCenterLayout != null) {
            addView(mCenterLayout, webParam);
        }

        setPadding(0, LayoutUtils.dip2px(context, 8), 0, 0);

        // The top byte is the alpha, set fully opaque here.
        setBackgroundColor(0xfff5f5f5);
    }


    /**
     * 设置左边按钮的点击监听器
     *
     * @param listener
     */
    public void setOnLeftButtonListener(OnClickListener listener) {
        // mBtnLayout is always created in init, so both setters work even when the content view
        // could not be built.
        mBtnLayout.setLeftButtonListener(listener);

    }

    /**
     * 设置右边按钮的点击监听器
     *
     * @param listener
     */
    public void setOnRightButtonListener(OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }

}
