/*
 * Renders a GL point-sprite particle effect. Particles come either from the first entry of a list
 * of MVParticleInfo or from a generated snowflake or raindrop preset. Each particle keeps its
 * start point, direction and start time in parallel arrays, plus eight interleaved floats in
 * mParticles (xyz, rgb, size, alpha). Each onDraw(currentTime) recomputes every particle's x and y
 * from elapsed time, copies the floats into mVertexBuffer, points four shader attributes at it and
 * draws GL_POINTS. Construct first, then call init on the GL thread to build the program, then
 * updateTexture to fill the data and load the texture, then onDraw.
 */
package com.hy.five.particle;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.Log;

import com.hy.five.model.BaseParticleInfo;
import com.hy.five.model.Geometry;
import com.hy.five.model.MVParticleInfo;
import com.hy.five.util.OpenGlUtils;
import com.hy.five.util.VaryTools;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Random;

public class MVParticleFilter {

    public static final int BYTES_PER_FLOAT = 4;
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    private static final int VECTOR_COMPONENT_COUNT = 3;
    private static final int PARTICLE_SIZE_COUNT = 1;
    //变比例基数
    public static final int SCALE_BASE = 1;
    // position, color, size and alpha per particle
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT
                    + COLOR_COMPONENT_COUNT
                    + PARTICLE_SIZE_COUNT + 1;
    /**
     * Byte distance between consecutive particles in the interleaved buffer: 8 floats * 4 bytes =
     * 32.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * BYTES_PER_FLOAT;
    /**
     * addParticle caps mCurrentParticleCount here and wraps mNextParticle back to 0 on reaching
     * it; the RAINDROP preset also uses it as its particle count.
     */
    private static final int MaxParticleCount = 100000;
    private static final int ALPHA_COMPONENT_COUNT = 1;
    /**
     * Multiplies the per-vertex colour and alpha by the texture sampled at gl_PointCoord, so each
     * point is drawn as a tinted textured sprite.
     */
    private static String fragmentShader = "precision mediump float; \n" +
            "\n" +
            "uniform sampler2D particle_texture;\n" +
            "\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_alpha;\n" +
            "\n" +
            "void main()                    \n" +
            "{\n" +
            "    gl_FragColor = vec4(v_Color, v_alpha)\n" +
            "                 * texture2D(particle_texture, gl_PointCoord);\n" +
            "}";
    /**
     * Passes colour and alpha through, moves the position by uMVPMatrix and takes the point size
     * in pixels from a per-vertex attribute.
     */
    private static final String vertexShader = "uniform mat4 uMVPMatrix;\n" +
            "//uniform float uTime;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute vec3 a_Color;\n" +
            "attribute float p_ParticleSize;\n" +
            "attribute float a_alpha;\n" +
            "varying vec3 v_Color;\n" +
            "//varying float v_ElapsedTime;\n" +
            "varying float v_alpha;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    // 颜色\n" +
            "    v_Color = a_Color;\n" +
            "    v_alpha = a_alpha;\n" +
            "    gl_Position = uMVPMatrix * vec4(a_Position, 1.0);\n" +
            "    gl_PointSize = p_ParticleSize;\n" +
            "}";
    private int uTimeLocation;
    private int mViewWidth;
    private int mViewHeight;
    private int mParticleTexture = 0;
    private int mProgramHandle;
    private int aPositionLocation;
    private int aColorLocation;
    private int aAlphaLocation;
    private int aParticleSize;
    private int mMVPMatrixHandle;
    private FloatBuffer mVertexBuffer;
    private int mCurrentParticleCount;
    private int mNextParticle;
    /**
     * Interleaved vertex data, eight floats per particle; particle i starts at index i *
     * TOTAL_COMPONENT_COUNT, the same i used by the three arrays below.
     */
    private float[] mParticles;
    private int total;
    private Context mContext;
    private long mGlobalStartTime;
    /**
     * Start time per particle, truncated to int; updateData subtracts it from currentTime and
     * divides by 1000, so both must be in the same units.
     */
    private int[] mParticleTimeStamp;
    private Geometry.Vector[] mParticleDirection;
    private Geometry.Point mPosition;
    private Geometry.Point[] mParticlePosition;
    private int mColor;

    private float mSpeedVarianceX;
    private float mSpeedVarianceY;
    private float mAngleVariance;

    private int mAlpha;
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private Random mRandom = new Random();
    private float[] mRotationMatrix = new float[16];
    /**
     * Base direction for calculateBase; its fourth slot stays 0.
     */
    private float[] mDirectionVector = new float[4];
    private float[] mResultVector = new float[4];
    private VaryTools varyTools;
    private boolean isTest = true;

    /**
     * Keeps the passed array itself, not a copy; drawParticle uploads it as uMVPMatrix on every
     * frame.
     */
    public void setTextureTransformMatrix(float[] mtx) {
        mMVPMatrix = mtx;
    }

    /**
     * Needs a current GL context. The view height stored here is the divisor in calculateRaindrop,
     * so call this before the RAINDROP preset.
     */
    public void init(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        mProgramHandle = OpenGlUtils.loadProgram3(vertexShader, fragmentShader);
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle,
                "uMVPMatrix");
        aPositionLocation = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        aColorLocation = GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
        aAlphaLocation = GLES20.glGetAttribLocation(mProgramHandle, "a_alpha");
        aParticleSize = GLES20.glGetAttribLocation(mProgramHandle, "p_ParticleSize");
    }

    public void onDestroy() {
        GLES30.glDeleteProgram(mProgramHandle);
    }

    /**
     * Only the first list entry is used: the size of its particle list sets every array size, and
     * its bitmap becomes the texture. An empty list changes nothing.
     */
    public void updateTexture(List<MVParticleInfo> mvParticleInfos) {
        if(mvParticleInfos.size()>0) {
            initData(mvParticleInfos.get(0).getMvParticleInfoList().size());
            MVParticleInfo mvParticleInfo = mvParticleInfos.get(0);
            List<BaseParticleInfo> mvParticleInfoList = mvParticleInfo.getMvParticleInfoList();
            for (BaseParticleInfo particleInfo : mvParticleInfoList) {
                Geometry.Point point = new Geometry.Point(particleInfo.getX(),
                        particleInfo.getY(),
                        particleInfo.getZ());
                Geometry.Vector vector = new Geometry.Vector(particleInfo.getVx(),
                        particleInfo.getVy(),
                        particleInfo.getVz());
                float startTime = particleInfo.getStartTime();
                int color = particleInfo.getColor();
                float pointSize = particleInfo.getPointSize();
                float alpha = particleInfo.getAlpha();
                addParticle(point, color, vector, startTime, pointSize, alpha);
            }
            mParticleTexture = TextureHelper.loadTexture(mContext, mvParticleInfo.getBitmap());
        }
    }

    /**
     * Rebuilds the particles for a preset: 1000 snowflakes or MaxParticleCount raindrops. Any
     * earlier texture is deleted before the new one is loaded.
     */
    public void updateTexture(ParticleType particleType) {
        mNextParticle = 0;
        switch (particleType) {
            case SNOWFLAKE:
                total = 1000;
                initData(total);
                calculateSnowflake(total);
                break;
            case RAINDROP:
                total = MaxParticleCount;
                initData(total);
                calculateRaindrop(total);
                break;

        }
        // GL never hands out texture name 0, so 0 here means no texture has been loaded yet.
        if (mParticleTexture != 0) {
            int[] textures = new int[1];
            textures[0] = mParticleTexture;
            GLES20.glDeleteTextures(1, textures, 0);
        }
        mParticleTexture = TextureHelper.loadTexture(mContext, -1);
        Log.i("mParticleTexture:", "mParticleTexture:" + mParticleTexture);
    }

    /**
     * Allocates every per-particle array and a buffer of count * 8 floats, and resets both
     * counters so the next addParticle writes slot 0.
     */
    private void initData(int count) {
        mParticleTimeStamp = new int[count];
        mParticleDirection = new Geometry.Vector[count];
        mParticlePosition = new Geometry.Point[count];
        mParticles = new float[count * TOTAL_COMPONENT_COUNT];
        mVertexBuffer = OpenGlUtils.createFloatBuffer(mParticles);
        total = count;
        mNextParticle = 0;
        mCurrentParticleCount = 0;
    }

    /**
     * The camera sits at z=10 and looks at the origin through a -1..1 orthographic box, and their
     * product becomes the MVP matrix. Its z scale of 0 flattens every point onto one plane, so a
     * particle's z never affects clipping.
     */
    public MVParticleFilter(Context context) {
        mContext = context;
        mGlobalStartTime = System.nanoTime();
        mPosition = new Geometry.Point(0f, 0f, 0f);
        mDirectionVector[0] = 0f;
        mDirectionVector[1] = 0f;
        mDirectionVector[2] = 0f;
        mAngleVariance = 5f;
        mSpeedVarianceX = 1f;
        mSpeedVarianceY = 1f;
        mColor = Color.rgb(211, 211, 211);

        varyTools = new VaryTools();
        varyTools.ortho(-1f, 1f, -1f, 1f, 0f, 10f);
        varyTools.setCamera(0f, 0f, 10.0f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
        varyTools.scale(1f, 1f, 0f);
        varyTools.pushMatrix();
        setTextureTransformMatrix(varyTools.getFinalMatrix());
        varyTools.popMatrix();
    }

    /**
     * The sampler uniform is never set, so it keeps its default of unit 0; that is why the texture
     * is bound to GL_TEXTURE0. Then the data is refreshed and bound, and mCurrentParticleCount
     * points are drawn.
     */
    private void drawParticle(int currentTime) {
        long current = System.currentTimeMillis();
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mParticleTexture);
        updateData(currentTime);
        bindData();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mCurrentParticleCount);
        GLES20.glUseProgram(0);
        Log.i("drawParticle", "drawParticle duration:" + (System.currentTimeMillis() - current));
    }

    /**
     * Moves every particle along its direction by time²/19.6. Example: stamp 2000, currentTime
     * 5000 gives time 3 and movement 9/19.6 ≈ 0.459, so x shifts by dir.x*0.459 and y drops by
     * dir.y*0.459. A negative time is clamped to 0, so a particle waits at its start point.
     * Colour, size and alpha slots are left untouched.
     */
    private void updateData(int currentTime) {
        for (int i = 0; i < mParticleTimeStamp.length; i++) {
            float time = (currentTime - mParticleTimeStamp[i]) / 1000f;
            if (time < 0f) {
                time = 0f;
            }
            int index = i * TOTAL_COMPONENT_COUNT;
            float movement = (time * time) / 19.6f;
            mParticles[index] = mParticlePosition[i].x + mParticleDirection[i].x * movement;
            mParticles[index + 1] = mParticlePosition[i].y - mParticleDirection[i].y * movement;
            mParticles[index + 2] = 1f;
        }
        mVertexBuffer.position(0);
        // Copies all total * 8 floats, not only the live count.
        mVertexBuffer.put(mParticles, 0, total * TOTAL_COMPONENT_COUNT);
        mVertexBuffer.position(0);
    }

    /**
     * All four attributes read the same buffer. The Buffer form of glVertexAttribPointer starts at
     * the buffer's current position, so the position is moved to float offset 0, 3, 6 and 7 before
     * each call and reset at the end.
     */
    private void bindData() {
        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GLES20.glVertexAttribPointer(aPositionLocation, POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT,
                false, STRIDE, mVertexBuffer);
        mVertexBuffer.position(0);
        mVertexBuffer.position(POSITION_COMPONENT_COUNT);
        GLES20.glEnableVertexAttribArray(aColorLocation);
        GLES20.glVertexAttribPointer(aColorLocation, COLOR_COMPONENT_COUNT, GLES20.GL_FLOAT, false,
                STRIDE, mVertexBuffer);
        mVertexBuffer.position(0);
        mVertexBuffer.position(POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT);
        GLES20.glEnableVertexAttribArray(aParticleSize);
        GLES20.glVertexAttribPointer(aParticleSize, PARTICLE_SIZE_COUNT, GLES20.GL_FLOAT, false,
                STRIDE, mVertexBuffer);
        mVertexBuffer.position(0);
        mVertexBuffer.position(POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT + 1);
        GLES20.glEnableVertexAttribArray(aAlphaLocation);
        GLES20.glVertexAttribPointer(aAlphaLocation, ALPHA_COMPONENT_COUNT, GLES20.GL_FLOAT, false,
                STRIDE, mVertexBuffer);
        mVertexBuffer.position(0);
    }

    public void onDraw(int currentTime) {
        drawParticle(currentTime);
    }


    /**
     * Places count particles at random points in the cube [-1,1). Each direction is
     * mDirectionVector rotated by random Euler angles within ±mAngleVariance/2 degrees, then
     * scaled by 1..1+mSpeedVarianceX. Every particle gets the same start time dur.
     */
    private void calculateBase(float dur, int count) {
        for (int i = 0; i < count; i++) {
            float x = mRandom.nextFloat() * 2 - 1;
            float y = mRandom.nextFloat() * 2 - 1;
            float z = mRandom.nextFloat() * 2 - 1;
            mPosition = new Geometry.Point(x, y, z);
            Matrix.setRotateEulerM(mRotationMatrix, 0,
                    (mRandom.nextFloat() - 0.5f) * mAngleVariance, (mRandom.nextFloat() - 0.5f) * mAngleVariance,
                    (mRandom.nextFloat() - 0.5f) * mAngleVariance);
            Matrix.multiplyMV(mResultVector, 0, mRotationMatrix, 0, mDirectionVector, 0);

            float speedAdjustment = 1f + mRandom.nextFloat() * mSpeedVarianceX;
            Geometry.Vector vector = new Geometry.Vector(mResultVector[0] * speedAdjustment,
                    mResultVector[1] * speedAdjustment, mResultVector[2] * speedAdjustment);
            // Size 20..40 px. Alpha is 0.3..1.3, clamped: a draw of 0.7 gives 1.0, which becomes
            // 0.8.
            float scale = 20 + mRandom.nextFloat() * 20;
            float alpha = 0.3f + mRandom.nextFloat();
            alpha = alpha > 0.8f ? 0.8f : alpha;
            addParticle(mPosition, mColor, vector, dur, scale, alpha);
        }
    }

    /**
     * Snowflakes start at y=1.1, just above the top edge of the -1..1 view, with x in [-2,1). They
     * drift right at 1..1+mSpeedVarianceX and fall at 1..1+5*mSpeedVarianceY. Start times 0..15
     * are truncated to whole numbers 0..14, which staggers their entry.
     */
    private void calculateSnowflake(int count) {
        for (int i = 0; i < count; i++) {
            float x = (mRandom.nextFloat()) * 3 - 2f;
            float y = 1.1f;
            float z = 1f;
            mPosition = new Geometry.Point(x, y, z);

            float speedAdjustmentX = 1f + mRandom.nextFloat() * mSpeedVarianceX;
            float speedAdjustmentY = 1 + mRandom.nextFloat() * mSpeedVarianceY * 5;
            Geometry.Vector vector = new Geometry.Vector(speedAdjustmentX, speedAdjustmentY, 0);
            float scale = 20 + mRandom.nextFloat() * 20;
            float alpha = 0.3f + mRandom.nextFloat();
            alpha = alpha > 0.8f ? 0.8f : alpha;
            float dur = mRandom.nextFloat() * 15;
            addParticle(mPosition, mColor, vector, dur, scale, alpha);
        }
    }

    /**
     * Builds vertical streaks of 10..69 particles each; the last batch is trimmed to fit. Example:
     * count 100000, start 99980, batch 50 gives 20. Setting the variances changes these fields for
     * later calls too.
     */
    private void calculateRaindrop(int count) {
        mSpeedVarianceX = 0.1f;
        mSpeedVarianceY = 10.0f;
        for (int start = 0; start < count; ) {
            int batch = 10 + mRandom.nextInt(60);
            if (start + batch > count) {
                batch = count - start;
            }
            float x = (mRandom.nextFloat()) * 2 - 1;
            float s = mRandom.nextFloat() * 15;
            float alpha = 0.2f + mRandom.nextFloat();
            alpha = alpha > 0.5f ? 0.5f : alpha;
            float speedAdjustmentY = 2 + mRandom.nextFloat() * mSpeedVarianceY;
            // These results are discarded; the calls only advance the Random sequence.
            mRandom.nextInt(2);
            mRandom.nextFloat();
            Geometry.Vector vector = new Geometry.Vector(0, speedAdjustmentY, 0);
            float scale = 2 + mRandom.nextFloat() * 2;
            // Spacing of one point size in view units: a size of 3 on a 1000-px-high view gives
            // 0.003. This stacks the streak upward from y=1.1.
            float step = scale / mViewHeight;
            // each batch forms one vertical streak of particles
            for (int j = 0; j < batch; j++) {
                mPosition = new Geometry.Point(x, 1.1f + j * step, 1);
                addParticle(mPosition, mColor, vector, s, scale, alpha);
            }
            start += batch;
        }
        // Fills the buffer once up front; updateData rewrites it on every frame anyway.
        mVertexBuffer.position(0);
        mVertexBuffer.put(mParticles, 0, total * TOTAL_COMPONENT_COUNT);
        mVertexBuffer.position(0);
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * Writes a particle into slot mNextParticle. Colour channels are scaled to 0..1:
     * rgb(211,211,211) gives about 0.827 each. mCurrentParticleCount grows to at most
     * MaxParticleCount, and mNextParticle wraps to 0 on reaching it.
     */
    private void addParticle(Geometry.Point position, int color,
                             Geometry.Vector direction,
                             float particleStartTime,
                             float scale,
                             float alpha) {
        int particleOffset = mNextParticle * TOTAL_COMPONENT_COUNT;
        mParticlePosition[mNextParticle] = position;
        // Truncation drops any fraction, e.g. 14.7 becomes 14.
        mParticleTimeStamp[mNextParticle] = (int) particleStartTime;
        mParticleDirection[mNextParticle] = direction;
        int currentOffset = particleOffset;

        mNextParticle++;
        if (mCurrentParticleCount < MaxParticleCount) {
            mCurrentParticleCount++;
        }
        if (mNextParticle == MaxParticleCount) {
            mNextParticle = 0;
        }
        mParticles[currentOffset++] = position.x;
        mParticles[currentOffset++] = position.y;
        mParticles[currentOffset++] = position.z;
        mParticles[currentOffset++] = Color.red(color) / 255.0f;
        mParticles[currentOffset++] = Color.green(color) / 255.0f;
        mParticles[currentOffset++] = Color.blue(color) / 255.0f;
        mParticles[currentOffset++] = scale;
        mParticles[currentOffset++] = alpha;
    }

    public enum ParticleType {
        SNOWFLAKE, RAINDROP,
    }

    /**
     * Sets the base direction that calculateBase rotates for each particle.
     */
    public void setDirection(float x, float y, float z) {
        mDirectionVector[0] = x;
        mDirectionVector[1] = y;
        mDirectionVector[2] = z;
    }
}
