/*
 * Provides the presenter for MVPDagger2Activity, built around the activity passed to the module.
 */
package com.hy.five.ui;

import com.hy.five.presenter.IMVPPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Gives MVPDagger2Activity its presenter: one bound to the activity as its IMVPView, whose
 * showMVP asks the view to show its toast.
 */
@Module
public class MVPDagger2Module {
    private final MVPDagger2Activity activity;

    public MVPDagger2Module(MVPDagger2Activity activity) {
        this.activity = activity;
    }

    /**
     * Unscoped, so each injection builds a new presenter bound to the same activity instance the
     * module holds.
     */
    @Provides
    IMVPPresenter providerPresenter() {
        return new IMVPPresenter(activity, activity) {
            @Override
            public void showMVP() {
                ((IMVPView) getV()).onToastView();
            }
        };
    }
}
