/*
 * Declares an abstract source of MVModelInfo objects: either the whole list of local models, or a
 * single model picked by id.
 */
package com.hy.five.factory;

import android.content.Context;

import com.hy.five.model.MVModelInfo;

import java.util.List;

public abstract class MVModelFactory {
    public abstract List<MVModelInfo> createLocalMVModelInfos(Context context, int three, int second);
    public abstract MVModelInfo getCreateMVModelInfo(Context context, int three, int second,int id);
}
