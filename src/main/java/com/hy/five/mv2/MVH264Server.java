/*
 * Android Service that owns one decode thread and one EGLMVRenderer for MV playback, plus a flag
 * recording whether the renderer has been initialised. initThread creates both objects, choosing
 * the decoder from the video path's extension, and destroyThread stops and releases them, so
 * destroyThread relies on initThread having run first. The getters expose the current objects,
 * which are null before initThread and after destroyThread.
 */
package com.hy.five.mv2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hy.five.decoder.DecodeBaseThread;
import com.hy.five.decoder.DecodeH264Thread;
import com.hy.five.decoder.DecodeYUVThread;
import com.hy.five.egl.EGLMVRenderer;
import com.hy.five.model.MVVideoInfo;

public class MVH264Server extends Service {
    private DecodeBaseThread decodeBaseThread;
    private EGLMVRenderer eglMVRenderer;
    private boolean isInitMVRenderer = false;
    private static MVH264Server mvh264Server;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * A path ending in ".tmp" gets a DecodeYUVThread, any other path a DecodeH264Thread; for
     * example "clip.tmp" selects YUV and "clip.mp4" selects H.264.
     */
    public void initThread(Context context, MVVideoInfo mvVideoInfo){
        if (mvVideoInfo.getVideoPath().endsWith(".tmp")){
            decodeBaseThread=new DecodeYUVThread(context);
        }else {
            decodeBaseThread=new DecodeH264Thread(context);
        }
        eglMVRenderer=new EGLMVRenderer(context);

    }

    /**
     * Clears the init flag, then sets the decoder's flag, stops playback and clears its files
     * before dropping the reference, and finally destroys the renderer; calling this before
     * initThread throws NullPointerException on decodeBaseThread.
     */
    public void destroyThread(){
        isInitMVRenderer = false;
        decodeBaseThread.setFlag(true);
        decodeBaseThread.stopPlay();
        decodeBaseThread.clearFiles();
        decodeBaseThread=null;
        eglMVRenderer.mvDestroyed();
        eglMVRenderer=null;
    }

    public boolean isInitMVRenderer() {
        return isInitMVRenderer;
    }

    public void setInitMVRenderer(boolean initMVRenderer) {
        isInitMVRenderer = initMVRenderer;
    }

    public EGLMVRenderer getEglMVRenderer() {
        return eglMVRenderer;
    }

    public DecodeBaseThread getDecodeBaseThread() {
        return decodeBaseThread;
    }
    public static MVH264Server getInstance(){
        if (mvh264Server==null){
            mvh264Server=new MVH264Server();
        }
        return mvh264Server;
    }
}
