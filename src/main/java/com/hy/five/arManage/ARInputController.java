/*
 * Holds a camera and the point it orbits. rotate swings the camera about that point, while zoom
 * and move shift camera and point together along a cached horizontal facing. updateCamera applies
 * the result.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * Moves the AR camera on the ground plane: turns it about its point, walks it forward/back and
 * sideways along the current facing.
 */
public class ARInputController {
    private final PerspectiveCamera camera;
    private final Vector3 point;
    /**
     * Unit horizontal facing; it goes stale after rotate until updateForward is called.
     */
    private final Vector3 forward = new Vector3();
    private final Vector3 tmp = new Vector3();

    public ARInputController(PerspectiveCamera camera, Vector3 point) {
        this.camera = camera;
        this.point = point;
        updateForward();
    }

    public void rotate(float angle) {
        camera.rotateAround(point, Vector3.Y, angle);
    }

    public void zoom(float amount) {
        translate(tmp.set(forward).scl(amount));
    }

    public void move(boolean left, float amount) {
        // forward × Y is the rightward vector: facing (0,0,-1) gives (1,0,0). left flips its sign.
        translate(tmp.set(forward).crs(Vector3.Y).nor().scl(left ? -amount : amount));
    }

    private void translate(Vector3 step) {
        camera.translate(step);
        // Shifting the point as well keeps the orbit centre at the same offset from the camera.
        point.add(step);
    }

    public void updateCamera() {
        camera.update();
    }

    public void updateForward() {
        forward.set(camera.direction.x, 0f, camera.direction.z).nor();
    }
}
