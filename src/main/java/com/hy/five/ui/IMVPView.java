/*
 * Adds a single no-argument onToastView callback to the base view contract.
 */
package com.hy.five.ui;

public interface IMVPView extends IBaseView {
     void onToastView();
}
