/*
 * A libGDX ModelInstance carrying placement, scale, rotation and animation settings for an AR
 * model. The nested holder is a fluent builder: callers set values on it, and build() copies them
 * into a new instance, which then creates its animation controller and applies its transform once.
 * After that, update(delta) advances the animation each frame. Instances made through the node
 * constructor skip both steps, so they have no controller and update does nothing.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import java.io.Serializable;

public class ARModelInstance extends ModelInstance implements Disposable, Serializable {
    private String node;/*模型更目录*/
    private Vector3 originPoint;/*模型默认中心点*/
    private float scale; /*模型缩放大小*/
    private long lifeCycle;/*模型丢弃生命周期*/

    private float rotateXScope;     /*模型旋转角度*/
    private float rotateYScope;     /*模型旋转角度*/
    private float rotateZScope;     /*模型旋转角度*/

    private AnimationController controller;/*模型动画控制器*/
    private String timestamp;/*模型当前的时间戳*/
    private String tag; /*当前模型tag*/
    private String g3db; /*当前模型g3db*/
    private float duration; /*模型动画默认时间*/
    /**
     * Fields must be copied before the two calls below, because the animation setup reads duration
     * and the transform step reads origin, scale and rotations.
     */
    public ARModelInstance(ARModelInstanceHolder arModelInstanceHolder) {
        super(arModelInstanceHolder.model);
        tag = arModelInstanceHolder.tag;
        g3db = arModelInstanceHolder.g3db;
        originPoint = arModelInstanceHolder.originPoint;
        scale = arModelInstanceHolder.scale;
        lifeCycle = arModelInstanceHolder.lifeCycle;
        rotateXScope = arModelInstanceHolder.rotateXScope;
        rotateYScope = arModelInstanceHolder.rotateYScope;
        rotateZScope = arModelInstanceHolder.rotateZScope;
        timestamp = arModelInstanceHolder.timestamp;
        duration = arModelInstanceHolder.duration;
        // The index comes from the holder and must be a valid entry in model.animations when the
        // model has any.
        setAnimationControl(arModelInstanceHolder.index);
        updateOriginPoint();
    }

    public ARModelInstance(Model model, String node, String tag) {
        super(model, node);
        this.node = node;
        this.tag = tag;
    }

    public void setAnimationControl(int index) {
        // A model with no animations keeps a null controller, which update() tolerates.
        if (model.animations.size > 0) {
            setAnimationControllerListener(index);
        }
    }

    public void setAnimationControllerListener(int index) {
        controller = new AnimationController(this);
        // With a positive duration, plays from offset 0 for that many seconds, looping forever
        // (-1) at speed 1; e.g. duration 2 loops the first two seconds. Otherwise the whole
        // animation loops forever.
        if (duration > 0) {
            controller.setAnimation(model.animations.get(index).id, 0, duration, -1, 1f, null);
        } else {
            controller.setAnimation(model.animations.get(index).id, -1);
        }
    }

    public String getNode() {
        return node;
    }

    /**
     * Only stored here; the transform changes on the next updateOriginPoint() call.
     */
    public void setOriginPoint(Vector3 originPoint) {
        this.originPoint = originPoint;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLifeCycle(long lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public void setRotateXScope(float rotateXScope) {
        this.rotateXScope = rotateXScope;
    }

    public void setRotateYScope(float rotateYScope) {
        this.rotateYScope = rotateYScope;
    }

    public void setRotateZScope(float rotateZScope) {
        this.rotateZScope = rotateZScope;
    }

    public String getTag() {
        return tag;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Only stored here; the transform is rescaled on the next updateOriginPoint() call.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void updateOriginPoint() {
        // trn adds the origin to the current translation in place, then scale and the X, Y, Z
        // rotations multiply the same matrix. Each call therefore compounds: calling it twice
        // doubles the offset and turns scale 2 into 4. originPoint must be non-null.
        Matrix4 matrix = transform.trn(originPoint);
        matrix.scale(scale, scale, scale).rotate(Vector3.X, this.rotateXScope)
                .rotate(Vector3.Y, this.rotateYScope).rotate(Vector3.Z, this.rotateZScope);
    }

    /**
     * delta is the frame time in seconds, handed to the controller.
     */
    public void update(float delta) {
        if (controller != null)
            controller.update(delta);
    }

    @Override
    public String toString() {
        // Omits g3db and duration.
        return "ARModelInstance{" +
                "node='" + node + '\'' +
                ", originPoint=" + originPoint +
                ", scale=" + scale +
                ", lifeCycle=" + lifeCycle +
                ", rotateXScope=" + rotateXScope +
                ", rotateYScope=" + rotateYScope +
                ", rotateZScope=" + rotateZScope +
                ", controller=" + controller +
                ", timestamp='" + timestamp + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Releases nothing, so disposing an instance leaves the Model it was built from untouched.
     */
    @Override
    public void dispose() {

    }

    /**
     * Tag, file path, model and animation index are fixed at construction; the other values stay 0
     * or null unless set.
     */
    public static class ARModelInstanceHolder {
        private final String tag;
        private final String g3db;
        private final Model model;
        private final int index;
        private Vector3 originPoint;
        private float scale; /*模型缩放大小*/
        private float rotateXScope;
        private float rotateYScope;
        private float rotateZScope;
        private String timestamp;/*模型当前的时间戳*/
        /**
         * No builder method sets this, so every built instance gets -1.
         */
        private long lifeCycle = -1;
        private float duration;

        public ARModelInstanceHolder(String tag, String g3db, Model model, int index) {
            this.tag = tag;
            this.g3db = g3db;
            this.model = model;
            this.index = index;
        }

        public ARModelInstanceHolder originPoint(Vector3 originPoint) {
            this.originPoint = originPoint;
            return this;
        }

        public ARModelInstanceHolder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public ARModelInstanceHolder rotateXScope(float rotateXScope) {
            this.rotateXScope = rotateXScope;
            return this;
        }

        public ARModelInstanceHolder rotateYScope(float rotateYScope) {
            this.rotateYScope = rotateYScope;
            return this;
        }

        public ARModelInstanceHolder rotateZScope(float rotateZScope) {
            this.rotateZScope = rotateZScope;
            return this;
        }

        public ARModelInstanceHolder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ARModelInstanceHolder duration(float duration) {
            this.duration = duration;
            return this;
        }

        public ARModelInstance build() {
            return new ARModelInstance(this);
        }
    }
}
