package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the gif library's native decoder (libpl_droidsonroids_gif.so), Android code that
 * can't run in the JVM: the Java face GifDrawable calls, here decoding with the JDK's GIF reader.
 * Each frame is drawn at its position over the previous one (no disposal methods).
 */
final class GifInfoHandle {
    private int width, height, index;
    private int[][] frames;
    private int[] delays;
    private boolean opaque = true, recycled;
    private long remainder = -1;

    GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(readAll(in)));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            ImageReader reader = readers.hasNext() ? readers.next() : null;
            if (reader == null || !"gif".equalsIgnoreCase(reader.getFormatName())) {
                throw new GifIOException(GifError.OPEN_FAILED.errorCode, null);
            }
            reader.setInput(stream);
            int count = reader.getNumImages(true);
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            frames = new int[count][];
            delays = new int[count];
            int[] canvas = new int[width * height];
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0").getFirstChild();
                int left = 0, top = 0;
                for (; meta != null; meta = meta.getNextSibling()) {
                    if (meta.getNodeName().equals("ImageDescriptor")) {
                        left = Integer.parseInt(attr(meta, "imageLeftPosition"));
                        top = Integer.parseInt(attr(meta, "imageTopPosition"));
                    } else if (meta.getNodeName().equals("GraphicControlExtension")) {
                        delays[i] = Integer.parseInt(attr(meta, "delayTime")) * 10;
                    }
                }
                for (int y = 0; y < frame.getHeight() && y + top < height; y++) {
                    for (int x = 0; x < frame.getWidth() && x + left < width; x++) {
                        int argb = frame.getRGB(x, y);
                        if (argb >>> 24 != 0) canvas[(y + top) * width + x + left] = argb;
                    }
                }
                frames[i] = canvas.clone();
            }
            for (int argb : frames[0]) {
                opaque &= argb >>> 24 == 0xFF;
            }
        }
    }

    private static String attr(Node node, String name) {
        return node.getAttributes().getNamedItem(name).getNodeValue();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Draws the next frame into the buffer; the delay until the one after, or -1 for a still picture. */
    synchronized long renderFrame(Bitmap buffer) {
        if (recycled) return -1;
        int i = index;
        buffer.setPixels(frames[i], 0, width, 0, 0, width, height);
        // Wraps back to frame 0 without end, so the GIF's loop count is ignored, unlike the
        // library's native decoder, which stops the animation after the last loop.
        index = (i + 1) % frames.length;
        return frames.length > 1 ? delays[i] : -1;
    }

    synchronized void recycle() {
        recycled = true;
        frames = null;
    }

    synchronized boolean isRecycled() {
        return recycled;
    }

    synchronized long restoreRemainder() {
        long r = remainder;
        remainder = -1;
        return r;
    }

    synchronized void saveRemainder() {
        // Keeps the full delay of the frame due next, not the time still left until it is due,
        // which is what the library's native code saves here.
        remainder = recycled || frames.length < 2 ? -1 : delays[index];
    }

    synchronized int getNumberOfFrames() {
        return recycled ? 0 : frames.length;
    }

    synchronized boolean isOpaque() {
        return opaque;
    }

    synchronized int getWidth() {
        return width;
    }

    synchronized int getHeight() {
        return height;
    }
}
