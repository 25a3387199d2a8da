/*
 * Stores the listener together with its class name. saveDialogListenerKey writes the name into the
 * outgoing state, and getDialogListenerKey reads it back on creation. restoreDialogListener is
 * then called with the new activity.
 */
package com.hy.five.widget;

import android.os.Bundle;

/**
 * Keeps the listener of the dialog on screen for DialogFactory. A listener cannot be saved, so
 * its class name is: after a recreation restoreDialogListener takes the new object of that class
 * (the recreated activity) as the listener again.
 */
public class DialogListenerHolder {
    private static final String KEY_DIALOG_LISTENER = "key_dialog_listener";
    private BaseDialogFragment.BaseDialogListener mDialogListener;
    private String mDialogListenerKey;

    public void setDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        mDialogListener = listener;
        mDialogListenerKey = listener == null ? null : listener.getClass().getName();
    }

    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        return mDialogListener;
    }

    public void saveDialogListenerKey(Bundle outState) {
        outState.putString(KEY_DIALOG_LISTENER, mDialogListenerKey);
    }

    /**
     * Reads the saved class name from a saved state; a null state (first creation) reads nothing.
     */
    public void getDialogListenerKey(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDialogListenerKey = savedInstanceState.getString(KEY_DIALOG_LISTENER);
        }
    }

    public void restoreDialogListener(Object obj) {
        // An object that implements the interface but has a different class name is rejected. When
        // no name was saved, equals(null) is false and nothing is restored.
        if (obj instanceof BaseDialogFragment.BaseDialogListener && obj.getClass().getName().equals(mDialogListenerKey)) {
            mDialogListener = (BaseDialogFragment.BaseDialogListener) obj;
        }
    }
}
