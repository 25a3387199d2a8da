/*
 * Generic presenter contract tied to one IBaseView type: detach the view, or ask whether one is
 * attached.
 */
package com.hy.five.presenter;

import com.hy.five.ui.IBaseView;

public interface IBasePresenter <V extends IBaseView>{

    public void detachView();

    public boolean isAttachView();
}
