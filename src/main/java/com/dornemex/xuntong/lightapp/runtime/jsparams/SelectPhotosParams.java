package com.dornemex.xuntong.lightapp.runtime.jsparams;

import com.galvonex.android.service.base.IProguard;

import java.util.List;

/**
 * What selectPhoto answers the page: the addresses of the uploaded photos.
 */
public class SelectPhotosParams implements IProguard {

    public static class ResponseParams implements IProguard {
        private List<String> urls;

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
