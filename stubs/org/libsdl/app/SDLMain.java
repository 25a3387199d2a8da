package org.libsdl.app;

/**
 * Stand-in for the native library's SDL main thread, which can't be had here. It runs no native
 * main loop: it only lives from start() until SDLActivity.quitSDL(), so the app's start/join
 * pairing works.
 */
public class SDLMain extends Thread {

    public SDLMain(int netType) {
        super("SDLThread");
        SDLActivity.sdlStart();
    }

    @Override
    public void run() {
        try {
            SDLActivity.sdlWait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
