/*
 * Base for per-file dispensers. It carries the asset-loader type and parameters needed to load a
 * model file, and receives the loaded model through setModel. Subclasses then build instances
 * through the constructor that setModel creates. Live instances are tracked by timestamp in
 * lifecycleList and counted in currentCount, which remove lowers again.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out instances of one model file: it keeps the file's load type and parameters, the
 * loaded model, the instances made from it and the timestamps of the live ones.
 */
public abstract class ARBaseDispenser {
    private Class type;
    private ModelLoader.ModelParameters assetLoaderParameters;
    /**
     * Public and raw-typed; it holds timestamps, since remove takes one out by value. It is never
     * null after construction.
     */
    public List lifecycleList;
    private ARBaseConfig arBaseConfig;
    private String tag;
    private Model model;
    private ARBaseConstructor arBaseConstructor;
    private List<ARModelInstance> arModelInstances = new ArrayList<>();
    /**
     * Protected so subclasses can raise it; in this class only remove lowers it.
     */
    protected int currentCount;

    public ARBaseDispenser(Class type, ModelLoader.ModelParameters assetLoaderParameters, List lifecycleList, ARBaseConfig arBaseConfig, String tag) {
        this.type = type;
        this.assetLoaderParameters = assetLoaderParameters;
        this.lifecycleList = lifecycleList == null ? new ArrayList() : lifecycleList;
        this.arBaseConfig = arBaseConfig;
        this.tag = tag;
    }

    public abstract Vector3 getSoleTrn();

    public abstract ARModelInstance getNewModelInstance(long lifeCycle, String timestamp);

    public Class getType() {
        return type;
    }

    public ModelLoader.ModelParameters getAssetLoaderParameters() {
        return assetLoaderParameters;
    }

    public ARBaseConfig getArBaseConfig() {
        return arBaseConfig;
    }

    public String getG3dbPath() {
        return arBaseConfig.getG3dbPath();
    }

    public String getTag() {
        return tag;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
        // The node name given to the constructor is this dispenser's tag. A null model clears the
        // constructor, so none outlives its model.
        arBaseConstructor = model == null ? null : new ARBaseConstructor(model, tag);
    }

    public ARBaseConstructor getArBaseConstructor() {
        return arBaseConstructor;
    }

    public List<ARModelInstance> getArModelInstances() {
        return arModelInstances;
    }

    /**
     * Ends the life of the instance made at this timestamp.
     */
    public void remove(String timestamp) {
        // Uses List.remove(Object), which takes out the first equal timestamp. currentCount drops
        // by one whether or not a match was found.
        lifecycleList.remove(timestamp);
        currentCount--;
    }

    @Override
    public String toString() {
        return "ARBaseDispenser{tag='" + tag + "', g3db='" + getG3dbPath() + "', count=" + currentCount + '}';
    }
}
