/*
 * Keeps one lazily created, shared holder of model entries, model file paths, timestamps and
 * instances, handed out by getInstance. Getters return the live lists and setters swap in whole
 * lists, so callers edit the shared state directly. dispose disposes every instance and every
 * dispenser's constructor, empties the lists and drops the shared holder so the next getInstance
 * starts fresh.
 */
package com.hy.five.arControl;

import com.hy.five.arManage.ARBaseDispenser;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.arManage.ARModelInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 统一管理所有的模型
 * 持有所有的{@link ARBaseDispenser} and {@link ARModelInstance}
 */
@Deprecated
public class ARGameConfig {

    private static ARGameConfig arObjectManager;

    private List<ARManageInfo> arModelInfoList = new ArrayList<>();
    private List<String> assetNameList = new ArrayList<>();
    public List<String> arTimestampList = new ArrayList<>();
    private List<ARModelInstance> arModelInstanceList = new ArrayList<>();

    public static ARGameConfig getInstance() {
        // The holder is created on the first request and again after dispose has nulled it.
        if (arObjectManager == null) {
            arObjectManager = new ARGameConfig();
        }
        return arObjectManager;
    }

    public void dispose() {
        for (ARModelInstance instance : arModelInstanceList) {
            instance.dispose();
        }
        arModelInstanceList.clear();

        Iterator<ARManageInfo> iterator = arModelInfoList.iterator();
        while (iterator.hasNext()) {
            // Each dispenser of each stored entry has its constructor disposed, so every dispenser
            // kept here needs a non-null constructor.
            for (ARBaseDispenser dispenser : iterator.next().getArBaseDispenserList()) {
                dispenser.getArBaseConstructor().dispose();
            }
        }
        arModelInfoList.clear();
        assetNameList.clear();
        arTimestampList.clear();

        // Clearing the static reference means holders obtained earlier keep their now-empty lists
        // while getInstance builds a new one.
        arObjectManager = null;
    }

    public List<ARManageInfo> getArModelInfoList() {
        return arModelInfoList;
    }

    public List<ARModelInstance> getArModelInstanceList() {
        return arModelInstanceList;
    }

    public void setArModelInstanceList(List<ARModelInstance> arModelInstanceList) {
        this.arModelInstanceList = arModelInstanceList;
    }

    public void setArModelInfoList(List<ARManageInfo> arModelInfoList) {
        this.arModelInfoList = arModelInfoList;
    }

    public List<String> getArTimestampList() {
        return arTimestampList;
    }

    public void setArTimestampList(List<String> arTimestampList) {
        this.arTimestampList = arTimestampList;
    }

    public List<String> getAssetNameList() {
        return assetNameList;
    }

    public void setAssetNameList(List<String> assetNameList) {
        this.assetNameList = assetNameList;
    }
}
