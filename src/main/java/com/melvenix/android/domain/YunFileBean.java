package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The cloud-disk folder a file comes from (filled by Gson).
 */
public class YunFileBean implements Serializable {
    private String folder_name;
    private String owner_name;
    private String url;

    public String getFolder_name() {
        return folder_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getUrl() {
        return url;
    }
}
