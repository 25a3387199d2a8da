/*
 * Lifecycle callbacks a presenter receives, named after the Android Activity methods onCreate,
 * onPause, onResume and onDestroy.
 */
package com.hy.five.presenter;

import android.os.Bundle;

//控制业务和界面的关系
public interface BasePresent {
    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

}
