/*
 * Defines one immutable row of recent_searches, built only through the constructor.
 */
package com.galvonex.room.search;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One row of recent_searches: the keyword or picked item of a search, with its type and time.
 */
@Entity(tableName = "recent_searches")
public final class SearchHistory {
    /**
     * A null id on insert lets SQLite assign the next row id; rows read back always carry one.
     */
    @PrimaryKey(autoGenerate = true)
    private final Integer id;
    private final String keyWord;
    private final Long updateTime;
    private final Integer searchType;
    private final String searchInfoId;
    /**
     * Stored in the BLOB column of recent_searches.
     */
    private final Serializable searchInfo;
    private final String searchInfoJson;

    /**
     * Parameter names match the field names, which lets Room build rows through this constructor.
     * To change a row, build a new instance with the same id.
     */
    public SearchHistory(Integer id, String keyWord, Long updateTime, Integer searchType, String searchInfoId,
                         Serializable searchInfo, String searchInfoJson) {
        this.id = id;
        this.keyWord = keyWord;
        this.updateTime = updateTime;
        this.searchType = searchType;
        this.searchInfoId = searchInfoId;
        this.searchInfo = searchInfo;
        this.searchInfoJson = searchInfoJson;
    }

    public Integer getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public String getSearchInfoId() {
        return searchInfoId;
    }

    public Serializable getSearchInfo() {
        return searchInfo;
    }

    public String getSearchInfoJson() {
        return searchInfoJson;
    }
}
