/*
 * Holds a device codec's name, fixed at construction, in a public final field.
 */
package com.hy.five.encoder;

/**
 * A media codec of the device, by name.
 */
public class Codec {
    public final String name;

    public Codec(String name) {
        this.name = name;
    }
}
