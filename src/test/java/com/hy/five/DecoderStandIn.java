/*
 * Replaces MediaCodec's native hooks for H.264 video decoders only, with h264 as the switch.
 * native_start sets h264 and resets every queue, and each hooked method falls back to
 * ShadowMediaCodec while h264 is null. native_queueInputBuffer reads SPS units to size the planes,
 * then decodes. output fills a free output buffer, and post either raises MediaCodec's callback
 * event or parks the index for the dequeue calls. releaseOutputBuffer is the only way an output
 * index becomes free again.
 */
package com.hy.five;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone's hardware H.264 decoder, which Robolectric lacks (its codec hands each
 * input buffer back as output). An H.264 decoder decodes each queued unit with jcodec's
 * H264Decoder, which keeps the parameter sets; its input buffers hold a raw frame of the configured
 * size. Each picture comes back in an output buffer as planar YUV 4:2:0 (COLOR_FormatYUV420Planar),
 * and the first picture, and any of another size, is preceded by an output format with the keys a
 * phone's decoder sets: colour format, width, height, stride, slice-height and the inclusive crop
 * edges. Given its callback before configure (asynchronous mode) it hands buffers and formats to
 * the callback; else (synchronous mode) through dequeueInputBuffer, dequeueOutputBuffer (with
 * INFO_OUTPUT_FORMAT_CHANGED) and getOutputFormat. Encoders and other decoders keep Robolectric's
 * codec. Registered for every test in robolectric.properties.
 */
@Implements(MediaCodec.class)
public class DecoderStandIn extends ShadowMediaCodec {
    /**
     * Number of input and output buffers; it is also the most pictures the app can hold before new
     * ones are dropped.
     */
    private static final int BUFFERS = 4;
    // MediaCodec's native callback event and its kinds
    private static final int EVENT_CALLBACK = 1, CB_INPUT_AVAILABLE = 1, CB_OUTPUT_AVAILABLE = 2, CB_OUTPUT_FORMAT_CHANGE = 4;

    @RealObject
    private MediaCodec codec;
    /**
     * True unless the codec is an encoder.
     */
    private boolean decoder;
    /**
     * Non-null only while an H.264 decoder is running; every hook tests it to choose this path or
     * the superclass.
     */
    private H264Decoder h264;
    /**
     * Y, U and V planes sized from the last SPS; null until one arrives, and units before that are
     * not decoded.
     */
    private byte[][] planes;
    /**
     * Keys of the last announced output format; each picture is compared against them to spot a
     * size change.
     */
    private Map<String, Object> format;
    private final ByteBuffer[] inputs = new ByteBuffer[BUFFERS];
    private final ByteBuffer[] outputs = new ByteBuffer[BUFFERS];
    /**
     * Output indexes the app has released or never taken.
     */
    private final BlockingQueue<Integer> freeOutputs = new LinkedBlockingQueue<>();
    // synchronous mode: buffers for the app to dequeue, each output's info, a format not yet told
    private boolean async, formatPending;
    private final BlockingQueue<Integer> freeInputs = new LinkedBlockingQueue<>(), readyOutputs = new LinkedBlockingQueue<>();
    private final MediaCodec.BufferInfo[] infos = new MediaCodec.BufferInfo[BUFFERS];

    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        super.__constructor__(name, nameIsType, encoder);
        // For a codec made by name, the encoder argument is taken from the matching entry in the
        // full codec list; if no name matches, it stays as passed.
        if (!nameIsType) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.getName().equals(name)) encoder = info.isEncoder();
            }
        }
        decoder = !encoder;
    }

    @Override
    @Implementation
    protected void native_start() {
        // Encoders and decoders of other mime types keep Robolectric's behaviour; h264 is cleared
        // so state from an earlier start is not used.
        if (!decoder || !MediaFormat.MIMETYPE_VIDEO_AVC.equals(getInputFormat().getString(MediaFormat.KEY_MIME))) {
            h264 = null;
            super.native_start();
            return;
        }
        h264 = new H264Decoder();
        // Read by reflection from the superclass's isAsync field.
        async = ReflectionHelpers.getField(this, "isAsync");
        format = null;
        formatPending = false;
        freeOutputs.clear();
        freeInputs.clear();
        readyOutputs.clear();
        MediaFormat in = getInputFormat();
        for (int i = 0; i < BUFFERS; i++) {
            // Each input buffer holds one raw frame of the configured size, for example 1,382,400
            // bytes at 1280x720. Output buffers are made later, in output.
            inputs[i] = ByteBuffer.allocateDirect(in.getInteger(MediaFormat.KEY_WIDTH) * in.getInteger(MediaFormat.KEY_HEIGHT) * 3 / 2);
            // All outputs start free, and all inputs are announced at once, either to the callback
            // or into freeInputs.
            freeOutputs.add(i);
            post(CB_INPUT_AVAILABLE, i, null);
        }
    }

    @Override
    @Implementation
    protected ByteBuffer getBuffer(boolean input, int index) {
        // An output entry stays null until output first fills that index.
        return h264 == null ? super.getBuffer(input, index) : (input ? inputs : outputs)[index];
    }

    @Override
    @Implementation
    protected ByteBuffer[] getBuffers(boolean input) {
        return h264 == null ? super.getBuffers(input) : input ? inputs : outputs;
    }

    @Override
    @Implementation
    protected int native_dequeueInputBuffer(long timeoutUs) {
        return h264 == null ? super.native_dequeueInputBuffer(timeoutUs) : take(freeInputs, timeoutUs);
    }

    @Override
    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (h264 == null) return super.native_dequeueOutputBuffer(info, timeoutUs);
        // A pending format change is reported once, ahead of any further output, as
        // INFO_OUTPUT_FORMAT_CHANGED.
        if (formatPending) {
            formatPending = false;
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }
        int index = take(readyOutputs, timeoutUs);
        if (index >= 0) {
            // Copies the stored info into the caller's object.
            info.set(infos[index].offset, infos[index].size, infos[index].presentationTimeUs, infos[index].flags);
        }
        return index;
    }

    @Override
    @Implementation
    protected MediaFormat getOutputFormat() {
        // A new MediaFormat is built from a copy of the map on each call, so changes the app makes
        // to it never reach format.
        return h264 == null || format == null ? super.getOutputFormat()
                : ReflectionHelpers.callConstructor(MediaFormat.class, ClassParameter.from(Map.class, new HashMap<>(format)));
    }

    private static int take(BlockingQueue<Integer> queue, long timeoutUs) {
        try {
            // A negative timeout waits without limit and zero polls once; no index in time gives
            // INFO_TRY_AGAIN_LATER.
            Integer index = timeoutUs < 0 ? queue.take() : queue.poll(timeoutUs, TimeUnit.MICROSECONDS);
            return index == null ? MediaCodec.INFO_TRY_AGAIN_LATER : index;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller's thread still sees it.
            Thread.currentThread().interrupt();
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
    }

    @Override
    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationUs, int flags) {
        if (h264 == null) {
            super.native_queueInputBuffer(index, offset, size, presentationUs, flags);
            return;
        }
        // A duplicate, so the decoder's reads do not move the app's buffer. The limit is set
        // before the position so the new position never lies past the old limit.
        ByteBuffer unit = inputs[index].duplicate();
        unit.limit(offset + size).position(offset);
        // The byte after the four-byte start code is the NAL header, and low five bits of 7 mark
        // an SPS, read from offset + 5. Luma size is width × height in 16-pixel macroblocks: 80 ×
        // 45 macroblocks give 921,600 bytes and 230,400 per chroma plane.
        if (size > 4 && (unit.get(offset + 4) & 0x1f) == 7) { // an SPS: room for pictures of its size
            SeqParameterSet sps = H264Utils.readSPS(unit.duplicate().position(offset + 5));
            int luma = (sps.picWidthInMbsMinus1 + 1) * 16 * SeqParameterSet.getPicHeightInMbs(sps) * 16;
            planes = new byte[][]{new byte[luma], new byte[luma / 4], new byte[luma / 4]};
        }
        // A null picture produces no output.
        Picture picture = planes == null ? null : h264.decodeFrame(unit, planes);
        // The input is cleared and offered again at once, before the picture goes out, so no input
        // buffer is ever held.
        inputs[index].clear();
        post(CB_INPUT_AVAILABLE, index, null);
        if (picture != null) {
            output(picture, presentationUs);
        }
    }

    /** Hands the picture on as I420, after a new output format when its size is new. */
    private void output(Picture picture, long presentationUs) {
        // Stride and slice height are the plane size in whole macroblocks, while width and height
        // are the cropped picture; for example, 1080 lines decode into 1088 with crop-bottom 1079.
        int stride = picture.getPlaneWidth(0), sliceHeight = picture.getPlaneHeight(0);
        int width = picture.getCroppedWidth(), height = picture.getCroppedHeight();
        // A format is posted for the first picture, and whenever the cropped size differs from the
        // last one; the posted map is a copy, so later changes do not reach it.
        if (format == null || (int) format.get("crop-right") != width - 1 || (int) format.get("crop-bottom") != height - 1) {
            format = new HashMap<>();
            format.put(MediaFormat.KEY_MIME, "video/raw");
            format.put(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            format.put(MediaFormat.KEY_WIDTH, stride);
            format.put(MediaFormat.KEY_HEIGHT, sliceHeight);
            format.put("stride", stride);
            format.put("slice-height", sliceHeight);
            format.put("crop-left", 0);
            format.put("crop-top", 0);
            format.put("crop-right", width - 1);
            format.put("crop-bottom", height - 1);
            post(CB_OUTPUT_FORMAT_CHANGE, 0, new HashMap<>(format));
        }
        Integer index = freeOutputs.poll();
        if (index == null) return; // every output buffer is still held by the app: the picture is dropped
        // The I420 size of the padded picture: stride × sliceHeight bytes of Y, plus a quarter of
        // that each for U and V.
        int size = stride * sliceHeight * 3 / 2;
        // A buffer is made on first use and replaced only when too small, so a smaller picture
        // reuses a larger buffer.
        if (outputs[index] == null || outputs[index].capacity() < size) {
            outputs[index] = ByteBuffer.allocateDirect(size);
        }
        ByteBuffer out = outputs[index];
        out.clear();
        for (int plane = 0; plane < 3; plane++) {
            byte[] data = picture.getPlaneData(plane);
            // n is two thirds of size for Y and one sixth for U and for V, for example 921,600 and
            // 230,400 at 1280x720.
            for (int i = 0, n = size * (plane == 0 ? 4 : 1) / 6; i < n; i++) {
                out.put((byte) (data[i] + 128)); // jcodec keeps each sample less 128
            }
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0 and no flags, with the input's presentation time carried over unchanged.
        info.set(0, size, presentationUs, 0);
        post(CB_OUTPUT_AVAILABLE, index, info);
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        if (h264 == null) {
            super.releaseOutputBuffer(index, render);
        } else {
            // The render flag is ignored: nothing is drawn, and the index just becomes free for
            // the next picture.
            freeOutputs.add(index);
        }
    }

    /** Hands the event to the callback (asynchronous mode), or keeps it for the app's dequeue calls. */
    private void post(int kind, int index, Object value) {
        // In synchronous mode, each kind of event goes to the state the dequeue calls read: one
        // queue or flag per kind.
        if (!async) {
            if (kind == CB_INPUT_AVAILABLE) freeInputs.add(index);
            if (kind == CB_OUTPUT_FORMAT_CHANGE) formatPending = true;
            if (kind == CB_OUTPUT_AVAILABLE) {
                infos[index] = (MediaCodec.BufferInfo) value;
                readyOutputs.add(index);
            }
            return;
        }
        // In asynchronous mode, the event goes through MediaCodec's own postEventFromNative, as
        // the native layer would send it, so the app's callback receives it.
        ReflectionHelpers.callInstanceMethod(MediaCodec.class, codec, "postEventFromNative",
                ClassParameter.from(int.class, EVENT_CALLBACK), ClassParameter.from(int.class, kind),
                ClassParameter.from(int.class, index), ClassParameter.from(Object.class, value));
    }
}
