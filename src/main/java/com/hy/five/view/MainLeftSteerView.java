/*
 * Left-hand variant of the base joystick: its onInit sets isLeft to true, so the base init loads
 * the first background image in bgIds.
 */
package com.hy.five.view;

import android.content.Context;
import android.util.AttributeSet;

public class MainLeftSteerView extends MainBaseSteerView {
    public MainLeftSteerView(Context context) {
        super(context);
    }

    public MainLeftSteerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainLeftSteerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInit() {
        isLeft = true;
    }

}
