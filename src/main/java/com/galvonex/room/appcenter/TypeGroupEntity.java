/*
 * One row of the appTypeGroup Room table: a category id as the primary key, its name, and the list
 * of app ids in that category, stored as ids rather than embedded apps. The empty constructor
 * leaves id "" and the other fields null; the three-argument one fills a whole row in one step.
 */
package com.galvonex.room.appcenter;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One app-center category of appTypeGroup: its id, name and the ids of the apps in it.
 */
@Entity(tableName = "appTypeGroup")
public final class TypeGroupEntity {
    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;
    private List<String> appIds;

    public TypeGroupEntity() {
    }

    public TypeGroupEntity(String id, String name, List<String> appIds) {
        this.id = id;
        this.name = name;
        this.appIds = appIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAppIds() {
        return appIds;
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }
}
