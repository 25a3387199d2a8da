/*
 * Robolectric shadow for AndroidGL20 that gives libGDX's set-up a fixed answer to its integer
 * queries.
 */
package com.hy.five;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/**
 * Stand-in for the GL driver behind libGDX's AndroidGL20 (its JNI binding). Tests that let
 * Robolectric instrument com.badlogic.gdx get libGDX's native calls as no-ops, as android.opengl's
 * are; only the limit libGDX's set-up reads answers here, as a small GL ES 2 device does.
 */
@Implements(AndroidGL20.class)
public class GLStandIn {

    @Implementation
    protected void glGetIntegerv(int pname, IntBuffer params) {
        // Answers 8 for the maximum texture image units and 0 for everything else; the absolute
        // put leaves the buffer's position unchanged.
        params.put(params.position(), pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 8 : 0);
    }
}
