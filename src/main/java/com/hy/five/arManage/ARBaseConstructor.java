/*
 * Each constructNode call builds a new ARModelInstance on the same shared model and node. dispose
 * frees that model for every instance built from it.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.graphics.g3d.Model;

/**
 * Builds instances of one node of a model, and owns the model.
 */
public class ARBaseConstructor {
    private Model model;
    private String node;

    public ARBaseConstructor(Model model, String node) {
        this.model = model;
        this.node = node;
    }

    public ARModelInstance constructNode() {
        return new ARModelInstance(model, node, node);
    }

    public void dispose() {
        model.dispose();
    }
}
