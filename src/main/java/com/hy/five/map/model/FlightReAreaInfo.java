/*
 * Holds a double r and twelve PointDouble vertices in three groups of four, A1 to A4, B1 to B4 and
 * C1 to C4, with one getter and one setter for each. No method computes, checks or links the
 * vertices. Callers fill them and read them back, and any vertex that is never set stays null.
 */
package com.hy.five.map.model;

public class FlightReAreaInfo {
    /**
     * Starts at 0.0 and changes only through setR; nothing in this class derives it from the
     * vertices.
     */
    private double r;
    /**
     * Accessor names drop the vertex prefix, so getA1 and setA1 read and write this field, and the
     * other eleven vertices work the same way.
     */
    private PointDouble vertexA1;
    private PointDouble vertexA2;
    private PointDouble vertexA3;
    private PointDouble vertexA4;
    private PointDouble vertexB1;
    private PointDouble vertexB2;
    private PointDouble vertexB3;
    private PointDouble vertexB4;
    private PointDouble vertexC1;
    private PointDouble vertexC2;
    private PointDouble vertexC3;
    private PointDouble vertexC4;

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    /**
     * Getters hand back the stored reference without copying it.
     */
    public PointDouble getA1() {
        return vertexA1;
    }

    public void setA1(PointDouble vertexA1) {
        this.vertexA1 = vertexA1;
    }

    public PointDouble getA2() {
        return vertexA2;
    }

    public void setA2(PointDouble vertexA2) {
        this.vertexA2 = vertexA2;
    }

    public PointDouble getC2() {
        return vertexC2;
    }

    public void setC2(PointDouble vertexC2) {
        this.vertexC2 = vertexC2;
    }

    public PointDouble getB2() {
        return vertexB2;
    }

    public void setB2(PointDouble vertexB2) {
        this.vertexB2 = vertexB2;
    }

    public PointDouble getB3() {
        return vertexB3;
    }

    public void setB3(PointDouble vertexB3) {
        this.vertexB3 = vertexB3;
    }

    public PointDouble getC3() {
        return vertexC3;
    }

    public void setC3(PointDouble vertexC3) {
        this.vertexC3 = vertexC3;
    }

    public PointDouble getA3() {
        return vertexA3;
    }

    public void setA3(PointDouble vertexA3) {
        this.vertexA3 = vertexA3;
    }

    public PointDouble getA4() {
        return vertexA4;
    }

    public void setA4(PointDouble vertexA4) {
        this.vertexA4 = vertexA4;
    }

    public PointDouble getC4() {
        return vertexC4;
    }

    public void setC4(PointDouble vertexC4) {
        this.vertexC4 = vertexC4;
    }

    public PointDouble getB4() {
        return vertexB4;
    }

    public void setB4(PointDouble vertexB4) {
        this.vertexB4 = vertexB4;
    }

    public PointDouble getB1() {
        return vertexB1;
    }

    public void setB1(PointDouble vertexB1) {
        this.vertexB1 = vertexB1;
    }

    public PointDouble getC1() {
        return vertexC1;
    }

    public void setC1(PointDouble vertexC1) {
        this.vertexC1 = vertexC1;
    }

    @Override
    public String toString() {
        // Prints r and then the vertices in accessor order (a1, a2, c2, b2, b3, c3, a3, a4, c4,
        // b4, b1, c1) rather than field order; an unset vertex prints as null.
        return "FlightReAreaInfo{" +
                "r=" + r +
                ", a1=" + vertexA1 +
                ", a2=" + vertexA2 +
                ", c2=" + vertexC2 +
                ", b2=" + vertexB2 +
                ", b3=" + vertexB3 +
                ", c3=" + vertexC3 +
                ", a3=" + vertexA3 +
                ", a4=" + vertexA4 +
                ", c4=" + vertexC4 +
                ", b4=" + vertexB4 +
                ", b1=" + vertexB1 +
                ", c1=" + vertexC1 +
                '}';
    }
}
