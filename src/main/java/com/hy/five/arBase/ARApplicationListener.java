/*
 * Declares the callbacks ARGraphics forwards one to one; since ARApplication casts its game to
 * this type, a game passed to initializeForView must implement all of them along with the libGDX
 * lifecycle and the three GL renderer calls.
 */
package com.hy.five.arBase;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.ApplicationListener;
import com.hy.five.arManage.ARManageInfo;

/**
 * A libGDX listener that the AR render thread also drives as its GL renderer, and that takes the
 * camera and model changes the thread hands on.
 */
public interface ARApplicationListener extends ApplicationListener, GLSurfaceView.Renderer {
    void onCameraListener(ARCameraInfo cameraInfo);

    void onCameraDirectionListener(ARCameraInfo cameraInfo);

    void onCameraRotateListener(ARCameraInfo cameraInfo);

    void onAnimationListener(ARManageInfo data);

    void onModelRotateListener(ARManageInfo data);

    void onModelRotateAllListener(float y);

    void onModelScaleListener(ARManageInfo data);

    void onModelTranslateListener(ARManageInfo data);

    void onModelLoadListener(Object data, boolean isResetAll);
}
