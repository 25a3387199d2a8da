/*
 * View contract that lets presenters ask whether the screen is portrait.
 */
package com.hy.five.ui;

public interface IBaseView {
    boolean isPortrait();
}
