/*
 * Two shadows are joined through shared maps. The codec shadow records each input surface against
 * its codec, the EGL shadow records each window surface against the window object it was made on,
 * and a buffer swap follows both maps from an EGL surface back to its codec. A swap on a surface
 * not made from a codec's input surface finds no codec and only returns true. The app must create
 * the input surface first, then the window surface on it, and only then swap.
 */
package com.hy.five;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the phone's GPU and hardware video encoder, which Robolectric lacks: a codec's input
 * surface (MediaCodec.createInputSurface) and the EGL window surfaces made on it. Each
 * eglSwapBuffers on such a surface hands the codec one access unit, as the hardware encoder would
 * encode the frame just drawn; it encodes no pixels (GL draws nothing here): the first is preceded
 * by a codec-config buffer (SPS, PPS), each frame is a placeholder slice NAL. Robolectric's codec
 * passes input buffers on as output. Its codec shadow extends DecoderStandIn, so tests that register
 * it keep the live video's decoder.
 */
final class EncoderSurfaceStandIn {
    private static final byte[] CONFIG = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    private static final byte[] FRAME = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0};
    /**
     * Weak keys let an entry go once the app drops its surface.
     */
    private static final Map<Surface, MediaCodec> INPUTS = Collections.synchronizedMap(new WeakHashMap<>());

    private EncoderSurfaceStandIn() {
    }

    @Implements(MediaCodec.class)
    public static class Codec extends DecoderStandIn {
        @RealObject
        private MediaCodec codec;
        /**
         * Kept per codec shadow, so each codec gets the config buffer once, before its first
         * frame.
         */
        private boolean configSent;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            INPUTS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // End of stream is an empty buffer sent by the same route, so it too is lost when no
            // input buffer is free.
            queue(codec, new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        /** One frame drawn on the codec's input surface. */
        static void frameDrawn(MediaCodec codec) {
            Codec shadow = Shadow.extract(codec);
            if (!shadow.configSent) {
                shadow.configSent = true;
                queue(codec, CONFIG, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            }
            queue(codec, FRAME, 0);
        }

        private static void queue(MediaCodec codec, byte[] data, int flags) {
            // A timeout of 0 does not wait for a buffer.
            int index = codec.dequeueInputBuffer(0);
            if (index < 0) return; // the encoder is full: the frame is dropped
            codec.getInputBuffer(index).put(data);
            // The presentation time is in microseconds, taken from System.nanoTime.
            codec.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, flags);
        }
    }

    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        private static final Map<EGLSurface, Object> WINDOWS = Collections.synchronizedMap(new HashMap<>());
        /**
         * Each window surface gets a new handle; the synchronized create guards the increment.
         */
        private static long handle = 1000;

        @Implementation
        protected static synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
                                                                     Object window, int[] attribs, int offset) {
            EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, handle++));
            WINDOWS.put(surface, window);
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            // An unknown EGL surface gives a null window, and the lookup finds no codec.
            MediaCodec codec = INPUTS.get(WINDOWS.get(surface));
            if (codec != null) {
                Codec.frameDrawn(codec);
            }
            // Every swap reports success, whether or not a codec was fed.
            return true;
        }
    }
}
