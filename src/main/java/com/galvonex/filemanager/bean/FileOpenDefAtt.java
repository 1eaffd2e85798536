/*
 * Maps a file extension to the app chosen to open it. The map stays null until setSettingMap is
 * called, so readers must check for null.
 */
package com.galvonex.filemanager.bean;

import java.util.HashMap;

/**
 * Default open app per file extension.
 */
public class FileOpenDefAtt {

    private HashMap<String, FEComponent> settingMap;

    public HashMap<String, FEComponent> getSettingMap() {
        return settingMap;
    }

    public void setSettingMap(HashMap<String, FEComponent> settingMap) {
        this.settingMap = settingMap;
    }
}
