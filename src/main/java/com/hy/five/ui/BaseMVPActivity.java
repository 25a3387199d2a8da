/*
 * Generic activity base that asks its subclass for a presenter bound to IBaseView exactly once, in
 * onCreate after the platform setup, and keeps it privately.
 */
package com.hy.five.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.five.presenter.BasePresentImp;

public abstract class BaseMVPActivity<P extends BasePresentImp<IBaseView>> extends AppCompatActivity {

    private P basePresent;


    public abstract P initBasePresent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePresent = initBasePresent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
