/*
 * Maps a file extension to the app chosen to share it. The map stays null until setSettingMap is
 * called, so readers must check for null.
 */
package com.galvonex.filemanager.bean;

import java.util.HashMap;

/**
 * Default share app per file extension.
 */
public class FileShareDefAtt {

    private HashMap<String, FEComponent> settingMap;

    public HashMap<String, FEComponent> getSettingMap() {
        return settingMap;
    }

    public void setSettingMap(HashMap<String, FEComponent> settingMap) {
        this.settingMap = settingMap;
    }
}
