/*
 * Holds the view and Context a presenter is built with, and returns them unchanged through getV
 * and getContext.
 */
package com.hy.five.presenter;

import android.content.Context;

import com.hy.five.ui.IBaseView;

public class BasePresentImp<V extends IBaseView> {

    /**
     * Protected so that subclasses can read context directly.
     */
    protected Context context;
    private V baseView;

    public BasePresentImp(V baseView,Context context)
    {
        this.baseView= baseView;
        this.context = context;
    }

    public V getV()
    {
        return baseView;
    }

    public Context getContext()
    {
        return context;
    }

}
