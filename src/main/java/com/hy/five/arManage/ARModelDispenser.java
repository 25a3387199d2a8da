/*
 * Supplies game-model instances. Each call builds an ARModelInstance from the inherited tag and
 * model, plus the config's path, scale, origin, Y rotation, duration and the given timestamp, then
 * bumps the inherited counter.
 */
package com.hy.five.arManage;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

public class ARModelDispenser extends ARBaseDispenser {

    public ARModelDispenser(Class applicationClass, ModelLoader.ModelParameters modelParameters, List modelParameterList, ARBaseConfig config, String tag) {
        super(applicationClass, modelParameters, modelParameterList, config, tag);
    }

    /*游戏模型的底座线*/
    @Override
    public Vector3 getSoleTrn() {
        // A new vector is returned on each call, so a caller can change it without affecting later
        // results.
        return new Vector3(0, -200, 0);
    }

    /*游戏模型的ARModelInstance*/
    @Override
    public ARModelInstance getNewModelInstance(long lifeCycle, String timestamp){
        ARBaseConfig baseConfig = getArBaseConfig();
        // Always uses animation index 0 and sets rotation only on Y, so X and Z stay 0.
        ARModelInstance arModelInstance = new ARModelInstance.ARModelInstanceHolder(getTag(), baseConfig.getG3dbPath(), getModel(), 0).scale(baseConfig.getScale()).originPoint(baseConfig.getSoleTrnVector3()).
                rotateYScope(baseConfig.getRotateYScope()).timestamp(timestamp).duration(baseConfig.getDuration()).build();
        // Reached only after build() returns, so a build that throws leaves the count unchanged.
        currentCount++;
        return arModelInstance;
    }

}
