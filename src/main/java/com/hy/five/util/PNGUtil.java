/*
 * Scrambles and unscrambles image files by swapping three fixed byte pairs inside the early 1 KiB
 * read chunks, and decodes the result into a Bitmap. encrypt streams a file through the swap and
 * writes it out. decryptToFile, decrypt and decryptRaw run the same loop, which undoes itself, and
 * collect the bytes in memory before writing them or handing them to BitmapFactory. All four keep
 * the same r/max counters, so a file comes back intact only when it is read in the same chunk
 * sizes it was scrambled with. saveBitmapFile and the decode overloads handle plain, unscrambled
 * images.
 */
package com.hy.five.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class PNGUtil {
    /**
     * Read chunk size. The swap positions, which reach index 85, and the r threshold are both
     * counted against chunks of this length.
     */
    private static final int LENGTH = 1024;


    /**
     * @param bitmap  bitmap to save as PNG
     * @param outPath output path
     */
    public static void saveBitmapFile(Bitmap bitmap, String outPath) {
        File file = new File(outPath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // Write failures are only printed: the caller gets no signal and may be left with a
            // partial file.
            e.printStackTrace();
        }
    }

    /**
     * Round-trip check run off-device. Every file under a fixed source folder is scrambled into
     * the same path with "\src" replaced by "\encrypt", then unscrambled into a "\decrypt" path,
     * so the decrypt copies can be compared with the originals.
     */
    public static void main(String[] args) {
        File root = new File("E:\\我的MV\\样片\\相册（png选中加密）\\src");
        File[] files  = root.listFiles();
        for(File file:files) {
            String dstFileName = file.getAbsolutePath().replace("\\src", "\\encrypt");
            encrypt(file.getAbsolutePath(), dstFileName);
            decryptToFile(dstFileName, file.getAbsolutePath().replace("\\src", "\\decrypt"));
        }
    }

    public static void decryptToFile(String srcFileName, String dstFileName) {
        try {
            long ts = System.currentTimeMillis();
            InputStream is = new FileInputStream(srcFileName);
            // Starts at 10 MB and grows below when the input is larger, so the whole file is held
            // in memory before anything is written.
            byte[] tmpBuffer = new byte[1024 * 1024 * 10];//10M
            byte[] buffer = new byte[LENGTH];
            int len = -1;
            int bytes = 0;
            int r = 100;
            int max = 100;
            while ((len = is.read(buffer)) != -1) {
                // Same schedule as encrypt: a chunk is swapped only while its length exceeds r, so
                // the same chunks that were scrambled get swapped back.
                if (len > r) {
                    r = r + max;
                    max -= 10;
                    if (max == 0) {
                        max = 100;
                    }
                    // swap fixed byte pairs back
                    byte c = buffer[25];
                    buffer[25] = buffer[48];
                    buffer[48] = c;

                    byte d = buffer[32];
                    buffer[32] = buffer[49];
                    buffer[49] = d;

                    byte e = buffer[85];
                    buffer[85] = buffer[44];
                    buffer[44] = e;
                }

                // The buffer doubles, or grows to the exact size needed if that is larger, which
                // keeps copying amortised. Arrays.copyOf keeps the bytes already gathered at the
                // front.
                if (bytes + len > tmpBuffer.length) {
                    tmpBuffer = Arrays.copyOf(tmpBuffer, Math.max(tmpBuffer.length * 2, bytes + len));
                }
                System.arraycopy(buffer, 0, tmpBuffer, bytes, len);
                bytes += len;
            }

            long te = System.currentTimeMillis();
            System.out.println("duration:" + (te - ts) +" fileName:" + dstFileName);

            // The destination is opened only after the whole input has been read, so a read error
            // leaves no output file.
            OutputStream os = new FileOutputStream(dstFileName);
            os.write(tmpBuffer, 0, bytes);
            os.close();
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unscrambles a raw resource with the same swap schedule and decodes it. Returns null when
     * reading fails or when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap decryptRaw(Context c, int resId) {
        Bitmap decryptBitmap = null;
        try {
            long ts = System.currentTimeMillis();
            InputStream is = c.getResources().openRawResource(resId);
            byte[] tmpBuffer = new byte[1024 * 1024 * 10];
            byte[] buffer = new byte[LENGTH];
            int len = -1;
            int bytes = 0;
            int r = 100;
            int max = 100;
            while ((len = is.read(buffer)) != -1) {
                if (len > r) {
                    r = r + max;
                    max -= 10;
                    if (max == 0) {
                        max = 100;
                    }
                    // swap fixed byte pairs back
                    byte a = buffer[25];
                    buffer[25] = buffer[48];
                    buffer[48] = a;

                    byte b = buffer[32];
                    buffer[32] = buffer[49];
                    buffer[49] = b;

                    byte c1 = buffer[85];
                    buffer[85] = buffer[44];
                    buffer[44] = c1;
                }

                System.arraycopy(buffer, 0, tmpBuffer, bytes, len);
                bytes += len;
            }

            long te = System.currentTimeMillis();
            Log.i("decrypt:", "decrypt:" + (te - ts));

            long ts2 = System.currentTimeMillis();
            // Only the first bytes entries are decoded; the rest of the buffer is spare space.
            decryptBitmap = BitmapFactory.decodeByteArray(tmpBuffer, 0, bytes);
            Log.i("decrypt:", " decodeByteArray:" + (System.currentTimeMillis() - ts2));
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("decrypt:", "decrypt:" + ex.toString());
        }
        return decryptBitmap;
    }

    /**
     * File counterpart of decryptRaw, with a buffer that grows. Returns null if the file is
     * missing or unreadable, or if it is not a decodable image.
     */
    public static Bitmap decrypt(String srcFileName) {
        Bitmap decryptBitmap = null;
        try {
            long ts = System.currentTimeMillis();
            InputStream is = new FileInputStream(srcFileName);
            byte[] tmpBuffer = new byte[1024 * 1024 * 10];//10M
            byte[] buffer = new byte[LENGTH];
            int len = -1;
            int bytes = 0;
            int r = 100;
            int max = 100;
            while ((len = is.read(buffer)) != -1) {
                if (len > r) {
                    r = r + max;
                    max -= 10;
                    if (max == 0) {
                        max = 100;
                    }
                    // swap fixed byte pairs back
                    byte a = buffer[25];
                    buffer[25] = buffer[48];
                    buffer[48] = a;

                    byte b = buffer[32];
                    buffer[32] = buffer[49];
                    buffer[49] = b;

                    byte c = buffer[85];
                    buffer[85] = buffer[44];
                    buffer[44] = c;
                }

                if (bytes + len > tmpBuffer.length) {
                    tmpBuffer = Arrays.copyOf(tmpBuffer, Math.max(tmpBuffer.length * 2, bytes + len));
                }
                System.arraycopy(buffer, 0, tmpBuffer, bytes, len);
                bytes += len;
            }

            long te = System.currentTimeMillis();
            Log.i("decrypt:", "decrypt:" + (te - ts));

            long ts2 = System.currentTimeMillis();
            decryptBitmap = BitmapFactory.decodeByteArray(tmpBuffer, 0, bytes);
            Log.i("decrypt:", " decodeByteArray:" + (System.currentTimeMillis() - ts2));
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("decrypt:", "decrypt:" + ex.toString());
        }
        return decryptBitmap;
    }

    public static void encrypt(String srcFileName, String dstFileName) {
        byte[] buffer = new byte[LENGTH];
        try {
            InputStream is = new FileInputStream(srcFileName);
            OutputStream os = new FileOutputStream(dstFileName);

            int len = -1;
            // r is the length a chunk must exceed to be swapped. It rises by max, which steps 100,
            // 90, …, 10 and then back to 100. With full 1024-byte reads, r goes 100, 200, 290, …
            // 990, and the 15th chunk lifts it to 1050. After that no chunk qualifies, so only the
            // first 15 KiB are changed.
            int r = 100;
            int max = 100;
            while ((len = is.read(buffer)) != -1) {
                // Because r starts at 100, a swapped chunk always holds more than 100 bytes, so
                // indices 25 to 85 lie within the data just read. A final chunk shorter than r is
                // written unchanged.
                if (len > r) {
                    r = r + max;
                    max -= 10;
                    if (max == 0) {
                        max = 100;
                    }
                    // swap fixed byte pairs
                    byte a = buffer[25];
                    buffer[25] = buffer[48];
                    buffer[48] = a;

                    byte b = buffer[32];
                    buffer[32] = buffer[49];
                    buffer[49] = b;

                    byte c = buffer[85];
                    buffer[85] = buffer[44];
                    buffer[44] = c;
                }

                // Only len bytes are written, so a short last read does not carry over stale bytes
                // from the previous chunk.
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Decodes an unscrambled raw resource directly. Returns null if BitmapFactory cannot decode
     * it.
     */
    public static Bitmap decode(Context c, int resId) {
        InputStream fis = c.getResources().openRawResource(resId);
        Bitmap content = null;

        content = BitmapFactory.decodeStream(fis);
        return content;
    }

    /**
     * Returns null when the file does not exist, and also when it exists but is not a decodable
     * image.
     */
    public static Bitmap decode(String src) {
        InputStream fis = null;
        File file = new File(src);
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap content = null;

        content = BitmapFactory.decodeStream(fis);
        return content;
    }

}
