/*
 * Forwards stick values straight to native code as a translation, truncated to int with y's sign
 * inverted.
 */
package com.hy.five.controlListeners;

import org.libsdl.app.SDLActivity;

public class RockerMoveListener implements OnMoveChangeListener{
    private static final boolean debug = false;
    @Override
    public void onMoveChange(int action,float percentx, float percenty) {
        SDLActivity.nativeSetTranslation((int)percentx,(int)percenty * (-1));
    }
}
