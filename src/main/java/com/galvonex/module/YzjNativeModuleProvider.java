package com.galvonex.module;

import com.galvonex.framework.router.Router2;

import modules.HomeModule;

/**
 * Collects the tab modules the app's parts publish (services of modules.HomeModule), for
 * AppStartupUtil.initMenuModules to register under the menu keys.
 */
public class YzjNativeModuleProvider {

    public NativeModules of() {
        NativeModules modules = new NativeModules();
        for (HomeModule module : Router2.getServices(HomeModule.class)) {
            modules.add(module);
        }
        return modules;
    }
}
