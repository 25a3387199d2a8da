/*
 * Defines the contract between the head screen and its presenter. View lists the calls a presenter
 * can make to drive that screen: opening a URL, a busy spinner, download progress and errors, log
 * lines, activation and connection state, and showing or hiding four firmware update entries. It
 * also exposes foreground state and the hosting activity. Model and Presenter declare nothing of
 * their own; Presenter only inherits from BasePresent.
 */
package com.hy.five.ui.head.contract;

import com.hy.five.presenter.BasePresent;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.IBaseView;

public interface HeadContract {

    interface Model {

    }

    /**
     * Implemented by HeadActivity, whose methods mostly touch widgets directly, so callers off the
     * main thread should wrap calls with runUIThread.
     */
    interface View extends IBaseView {
        void startToUrl(String url);
        void showHideProgress(boolean show);
        void startDownload(int index);
        void downloadProgress(int progress);
        void downloadError(String error);
        void addLog(String msg);
        /**
         * HeadActivity forwards this straight to Activity.runOnUiThread, so the runnable runs at
         * once if already on the main thread, otherwise it is posted.
         */
        void runUIThread(Runnable runnable);
        void setActivateStatus(boolean activate);
        void setCheckPolicy();
        void updateConnect(boolean connect);
        void updateStartVideo();
        void showWifiLayout(String wifiName, String result);
        void hideWifiLayout();
        void showCanUpdateDrone();
        void hideCanUpdateDrone();
        void showCanUpdatePTZ();
        void hideCanUpdatePTZ();
        void showCanUpdateBat();
        void hideCanUpdateBat();
        void showCanUpdateWifi();
        void hideCanUpdateWifi();

        boolean isInForeground();
        BaseActivity getActivity();
        BaseActivity getBaseActivity();
    }

    interface Presenter extends BasePresent {

    }
}
