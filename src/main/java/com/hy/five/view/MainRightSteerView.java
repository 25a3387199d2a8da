/*
 * Right-hand variant of the base joystick: its onInit sets isLeft to false, so the base init loads
 * the second background image in bgIds.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;

public class MainRightSteerView extends MainBaseSteerView {
    public MainRightSteerView(Context context) {
        super(context);
    }

    public MainRightSteerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRightSteerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInit() {
        isLeft = false;
    }
}
