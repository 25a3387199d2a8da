/*
 * Contract for the login screen: reading and setting the phone/email account mode, switching the
 * form between modes, and hiding the mode toggle.
 */
package com.hy.five.ui.login;

import com.hy.five.ui.IBaseView;

public interface ILoginView extends IBaseView {

    boolean getLoginType();

    void setLoginType(boolean isLoginType);

    void resetLocationChina();

    void changeToLoginPhoneView();

    void changeToLoginEmailView();

    void hideLoginPhoneView();

}
