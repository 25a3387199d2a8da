/*
 * Two immutable float triples, one for GL-space positions and one for directions, kept as separate
 * types so one cannot be passed where the other is expected.
 */
package com.hy.five.model;

/**
 * Points and direction vectors in GL space for the particle effects.
 */
public class Geometry {

    public static class Point {
        public final float x, y, z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Vector {
        public final float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
