/*
 * Turns either a drawable resource or a generated dot bitmap into a GL texture. The resource
 * overload builds or decodes the bitmap, uploads it through the bitmap overload and then frees it.
 * Both must run on the thread that owns the GL context.
 */
package com.hy.five.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads bitmaps as 2D textures on the GL thread and returns the texture id, 0 when there is
 * nothing to upload.
 */
public class TextureHelper {

    /**
     * A negative resource id asks for the default particle: a soft white dot.
     */
    public static int loadTexture(Context context, int resourceId) {
        Bitmap bitmap;
        if (resourceId < 0) {
            // 64 by 64, with the gradient running from opaque white at the centre to transparent
            // at radius 32, so the circle fills the bitmap edge to edge.
            bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(32, 32, 32, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            new Canvas(bitmap).drawCircle(32, 32, 32, paint);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without this the decoder scales the image to screen density, so the texture would
            // not match the resource's pixel size.
            options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        }
        int texture = loadTexture(context, bitmap);
        if (bitmap != null) {
            // GL holds its own copy after texImage2D, so the bitmap this method made can be freed.
            bitmap.recycle();
        }
        return texture;
    }

    /**
     * Unlike the resource overload, this never recycles the given bitmap; the caller keeps
     * ownership of it.
     */
    public static int loadTexture(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            // glGenTextures never hands out 0, so callers can test for it.
            return 0;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamped edges with linear filtering and no mipmaps let OpenGL ES 2.0 accept bitmaps
        // whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding here means later texture calls cannot change this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
