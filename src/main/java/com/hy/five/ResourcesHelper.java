/*
 * Small resource helper. checkObb reports result 0 to the registered callback straight away, and
 * getRespircePath has DevMountUtil copy a named asset and returns the string it gives back.
 */
package com.hy.five;

import android.content.Context;

import com.hy.five.util.DevMountUtil;

public class ResourcesHelper {
    private Context context;
    private ResourcesCallBack resourcesCallBack;


    public ResourcesHelper(Context context) {
        this.context = context;
    }

    public void setResourcesCallBack(ResourcesCallBack resourcesCallBack) {
        this.resourcesCallBack = resourcesCallBack;
    }

    public void checkObb(){
        // With no callback registered the check does nothing; otherwise it reports 0.
        if(resourcesCallBack == null) return;
        resourcesCallBack.result(0);
    }


    public static boolean checkIsTencent(){
        return true;
    }

    public static String getRespircePath(Context mainAct,String fileName) {
        return DevMountUtil.getInstance(mainAct).copyFilesFromAssets(fileName);
    }

    public interface ResourcesCallBack {
        void result(int result);
    }
}
