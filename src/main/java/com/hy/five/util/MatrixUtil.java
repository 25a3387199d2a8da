/*
 * Builds the per-frame drawing transform and opacity of a particle bitmap from its
 * BaseParticleInfo and the current time in milliseconds. Both matrix methods place the particle at
 * x + a·t²/2 with t in seconds since its start, spin it by the share of its rotation period that
 * has passed, and grow it from its starting scale to 1 over its lifetime. getMatrix0 tilts the
 * bitmap in 3D through one shared Camera, while getMatrix rotates it flat. getAlpha fades the
 * particle out over the last fifth of its lifetime.
 */
package com.hy.five.util;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;

import com.hy.five.model.BaseParticleInfo;

public class MatrixUtil {
    /**
     * Shared by every instance and call; each use is wrapped in save/restore so the rotations of
     * one frame never carry into the next.
     */
    private static Camera camera = new Camera();

    public Matrix getMatrix0(BaseParticleInfo data, long time, Bitmap bitmap){
        float tempTime=(time-data.getStartTime())*1.0f/1000;
        double timeXpow=Math.pow(tempTime, 2);
        // Displacement under constant acceleration with no start velocity: with ax = 200 and 0.5 s
        // elapsed, translateX = x + 200·0.25/2 = x + 25.
        float translateX=(float)(data.getX()+ data.getAx()*timeXpow/2);
        float translateY=(float)(data.getY()+ data.getAy()*timeXpow/2);

        //使其在一定时间内转一周
        float vx=0;
        float aY=0;
        if(data.getRotateTime()!=0){
            // Elapsed time modulo the rotation period, divided by the period and multiplied by
            // 360, gives degrees into the current turn. The zero check above keeps the modulo from
            // running with a zero period.
            vx=360*(((time-data.getStartTime()) % data.getRotateTime())/ data.getRotateTime());
            aY=360*(((time-data.getStartTime()) % data.getRotateTime())/ data.getRotateTime());
        }

        vx+= data.getVx();
        aY+=data.getVy();
        data.getVz();
        Matrix matrix=new Matrix();

        //出现时是小粒子
        float tempScaleWidth = data.getScaleWidth();
        float tempScaleHeight = data.getScaleHeight();
        float currTime = time-data.getStartTime();
        float divTime = data.getEndTime()-data.getStartTime();
        float subWidth = 1-data.getScaleWidth();
        float subHeight = 1-data.getScaleHeight();
        // Rotations go about Y and then X, and getMatrix copies the result before restore resets
        // the camera.
        camera.save();
        camera.rotateY(vx);
        camera.rotateX(-aY);
        camera.getMatrix(matrix);
        camera.restore();

        // The camera rotates about the origin, so moving the bitmap centre to the origin first and
        // back afterwards keeps the tilt centred. For a 100×60 bitmap that is (-50, -30) and then
        // (+50, +30).
        matrix.preTranslate(-(float)bitmap.getWidth() / 2, -(float)bitmap.getHeight() / 2);
        matrix.postTranslate((float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);
        Log.i("getMatrix", "translateX:" + translateX + " translateY:" + translateY + " time:" + timeXpow + " " + vx + " " + aY);


        // The scale goes linearly from the start scale to 1 across startTime..endTime. With
        // scaleWidth 0.2 at half the lifetime, 0.2 + 0.8·0.5 = 0.6. endTime has to differ from
        // startTime for the ratio to be finite.
        matrix.postScale( tempScaleWidth + subWidth * (currTime/divTime) ,
                tempScaleHeight + subHeight * (currTime/divTime) ,
                (float)bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        matrix.postTranslate(translateX, translateY);

        return matrix;
    }

    public Matrix getMatrix(BaseParticleInfo data, long time, Bitmap bitmap){
        float tempTime=(time-data.getStartTime())*1.0f/1000;
        double timeXpow=Math.pow(tempTime, 2);
        float translateX=(float)(data.getX()+ data.getAx()*timeXpow/2);
        float translateY=(float)(data.getY()+ data.getAy()*timeXpow/2);

        //使其在一定时间内转一周
        float vx=0;
        if(data.getRotateTime()!=0){
            vx=360*(((time-data.getStartTime()) % data.getRotateTime())/ data.getRotateTime());
        }

        // vz is a fixed angle added on top of the periodic spin.
        vx+= data.getVz();
        Matrix matrix=new Matrix();
        Log.i("getMatrix", "translateX:" + translateX + " translateY:" + translateY + " time:" + timeXpow);

        //出现时是小粒子
        float tempScaleWidth = data.getScaleWidth();
        float tempScaleHeight = data.getScaleHeight();
        float currTime = time-data.getStartTime();
        float divTime = data.getEndTime()-data.getStartTime();
        float subWidth = 1-data.getScaleWidth();
        float subHeight = 1-data.getScaleHeight();

        matrix.postScale( tempScaleWidth + subWidth * (currTime/divTime) ,
                tempScaleHeight + subHeight * (currTime/divTime) ,
                (float)bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        Log.i("getMatrix", "translateX:" + translateX + " translateY:" + translateY + " time:" + timeXpow + " " + vx);
        // preRotate runs on each point before the scale already in the matrix, so the bitmap turns
        // about its centre, is then scaled about its centre, and is moved to its position last.
        matrix.preRotate(vx, (float)bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    /**
     * 获取粒子的透明度
     */
    public int getAlpha(BaseParticleInfo data, long time){
        float currTime = time-data.getStartTime();
        float divTime = data.getEndTime()-data.getStartTime();
        // Alpha stays at 255 for the first 80% of the lifetime and then falls linearly. With
        // divTime 1000 and currTime 900: (100/1000)/0.2·255 = 127.5, which becomes 127.
        if(currTime > divTime*0.8f){
            return (int)(((divTime - currTime) / divTime) / 0.2f * 255f);
        }else{
            return 255;
        }
    }
}
