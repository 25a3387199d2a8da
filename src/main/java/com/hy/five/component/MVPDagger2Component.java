/*
 * Declares one injection method for MVPDagger2Activity, with bindings taken from MVPDagger2Module.
 */
package com.hy.five.component;

import com.hy.five.ui.MVPDagger2Activity;
import com.hy.five.ui.MVPDagger2Module;

import dagger.Component;

@Component(modules = MVPDagger2Module.class)
public interface MVPDagger2Component {
    void inject(MVPDagger2Activity mVPDagger2Activity);
}
