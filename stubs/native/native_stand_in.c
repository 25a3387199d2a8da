/*
 * Stand-in for the app's native libraries (HyApplication.getLibraries(): gnustl_shared, SDL2,
 * opencv_java3, jpeg, mp4v2, live555, main), which can't be had here. build/android.py compiles
 * this empty file once per library name into target/native/lib<name>.so, so System.loadLibrary
 * finds each one on java.library.path. The Java face of these libraries, org.libsdl.app.SDLActivity,
 * is a Java stand-in in stubs/ and calls none of them.
 */
