/*
 * Sample screen whose presenter is injected by Dagger and then shows a toast through the view
 * methods below.
 */
package com.hy.five.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.five.component.DaggerMVPDagger2Component;
import com.hy.five.presenter.IMVPPresenter;

import javax.inject.Inject;

/**
 * Example screen of the Dagger MVP set-up: the component injects the presenter from
 * MVPDagger2Module, and the presenter calls back into this view.
 */
public class MVPDagger2Activity extends AppCompatActivity implements IMVPView {
    /**
     * Field injection means the field cannot be private, and it stays null until inject runs in
     * onCreate.
     */
    @Inject
    IMVPPresenter imvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before imvpPresenter is used; the module receives this activity so the
        // presenter can call back into it.
        DaggerMVPDagger2Component.builder().mVPDagger2Module(new MVPDagger2Module(this)).build().inject(this);
        imvpPresenter.showMVP();
    }

    @Override
    public void onToastView() {
        Toast.makeText(this, getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isPortrait() {
        // Read from the current configuration on every call, so it follows rotation.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
