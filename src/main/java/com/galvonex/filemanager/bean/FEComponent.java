package com.galvonex.filemanager.bean;

import android.content.ComponentName;

/**
 * The app chosen as default for a file extension, stored in the user prefs as JSON.
 */
public class FEComponent {

    private String pkgName;
    private String clsName;
    private String appName;

    public FEComponent(ComponentName componentName, String appName) {
        this.pkgName = componentName.getPackageName();
        this.clsName = componentName.getClassName();
        this.appName = appName;
    }

    public ComponentName getComponentName() {
        return new ComponentName(pkgName, clsName);
    }
}
