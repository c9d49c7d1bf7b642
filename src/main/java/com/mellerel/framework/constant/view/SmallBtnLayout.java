/*
 * A horizontal LinearLayout that builds its two buttons in the constructor, left then right, each
 * through addButton. Callers then set their text, visibility and click listeners.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * A row of two small buttons side by side: left (grey) and right (blue).
 */
public class SmallBtnLayout extends LinearLayout {
    private final Button mLeft;
    private final Button mRight;

    public SmallBtnLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Build order fixes position: the first button added sits on the left.
        mLeft = addButton(context, 0xff9e9e9e);
        mRight = addButton(context, 0xff1e88e5);
    }

    private Button addButton(Context context, int color) {
        Button button = new Button(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // Each corner is rounded by 4dp, e.g. 12 px at density 3.
        bg.setCornerRadius(LayoutUtils.dip2px(context, 4));
        button.setBackground(bg);
        button.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives each visible button an equal share of the row. The height is
        // 40dp, 120 px at density 3.
        LayoutParams params = new LayoutParams(0, LayoutUtils.dip2px(context, 40), 1);
        // 8dp on each side leaves 16dp between the buttons.
        int margin = LayoutUtils.dip2px(context, 8);
        params.setMargins(margin, 0, margin, 0);
        addView(button, params);
        return button;
    }

    /**
     * GONE takes a button out of the layout, so the other one, weight 1, fills the whole row.
     */
    public void setVisible(boolean left, boolean right) {
        mLeft.setVisibility(left ? VISIBLE : GONE);
        mRight.setVisibility(right ? VISIBLE : GONE);
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
