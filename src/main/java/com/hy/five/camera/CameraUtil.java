/*
 * Opens one camera and fixes its preview at 1280x720 NV21, then reports the format and attaches an
 * on-screen or off-screen target. Every preview frame is forwarded to the callback as front or
 * back, by the facing asked for. startPreview does nothing while a camera is open; release closes
 * it and allows another start.
 */
package com.hy.five.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The phone's own camera as a video source: 1280x720 NV21 preview frames handed to the callback.
 * isFlip picks the back camera (the caller passes phone camera == PHONE_BACK). Without a texture
 * or holder to show on, the preview goes to an off-screen texture.
 */
public class CameraUtil {

    public interface OnPreviewFrameCallback {
        void onFormatChange(int format);

        void onCameraFront(byte[] yuvCache, int cameraId);

        void onCameraBack(byte[] yuvCache, int cameraId);

        void onCameraFront(byte[][] yuvCache, int cameraId);

        void onCameraBack(byte[][] yuvCache, int cameraId);
    }

    private SurfaceTexture surfaceTexture;
    private final SurfaceHolder surfaceHolder;
    /**
     * true asks for the back camera, false for the front.
     */
    private final boolean isFlip;
    private OnPreviewFrameCallback previewFrameCallback;
    private Camera camera;

    public CameraUtil(Context context, SurfaceTexture surfaceTexture, SurfaceHolder surfaceHolder, boolean isFlip) {
        this.surfaceTexture = surfaceTexture;
        this.surfaceHolder = surfaceHolder;
        this.isFlip = isFlip;
    }

    public void setPreviewFrameCallback(OnPreviewFrameCallback previewFrameCallback) {
        this.previewFrameCallback = previewFrameCallback;
    }

    public void startPreview(Context context) {
        if (camera != null) {
            return;
        }
        int facing = isFlip ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Keeps the last camera with the wanted facing; if none matches, id stays 0 and that
        // camera is opened.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }
        // Final copy, so the anonymous preview callback can capture it.
        final int id = cameraId;
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(1280, 720);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Throws RuntimeException on parameters the device rejects, which the catch turns into
            // a release.
            camera.setParameters(parameters);
            // Fires once per start, before any frame, and only for a callback set before
            // startPreview.
            if (previewFrameCallback != null) {
                previewFrameCallback.onFormatChange(ImageFormat.NV21);
            }
            // A holder wins over a texture. A texture made here is kept in the field and reused on
            // later starts.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            } else {
                if (surfaceTexture == null) {
                    surfaceTexture = new SurfaceTexture(0);
                }
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (previewFrameCallback == null) {
                        return;
                    }
                    // Routed by the facing requested, not by re-reading the opened camera.
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        previewFrameCallback.onCameraFront(data, id);
                    } else {
                        previewFrameCallback.onCameraBack(data, id);
                    }
                }
            });
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Closes whatever was opened, so a later startPreview can try again.
            release();
        }
    }

    public void release() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives while stopping. camera is then
            // set to null, so startPreview's early return no longer fires and a second release
            // does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
