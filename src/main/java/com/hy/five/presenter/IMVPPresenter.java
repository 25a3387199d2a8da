/*
 * Abstract presenter that passes its view and Context to BasePresentImp and leaves showMVP to
 * subclasses.
 */
package com.hy.five.presenter;

import android.content.Context;

import com.hy.five.ui.IBaseView;

public abstract class IMVPPresenter extends BasePresentImp {
    public IMVPPresenter(IBaseView baseView, Context context) {
        super(baseView, context);
    }

    public abstract void showMVP();
}
