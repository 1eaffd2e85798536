package com.galvonex.android.service;

import android.content.Context;
import android.net.Uri;

import com.galvonex.android.service.base.IYzjProvider;

import app.AppContext;
import app.hybrid.MixCloudHosts;
import app.prefs.TeamConfig;
import app.video.config.ClientIdProvider;

/**
 * The "runtime" service: answers from the server setting, the client id and the team config the
 * app already holds. The provider hands itself out as the service.
 */
public class RuntimeService implements IYzjProvider<IRuntimeService>, IRuntimeService {

    @Override
    public String host() {
        String url = AppContext.getBaseUrl();
        return url == null ? null : Uri.parse(url).getHost();
    }

    @Override
    public String headerSignature() {
        return ClientIdProvider.getSignature();
    }

    @Override
    public boolean isMixedCloud() {
        return MixCloudHosts.isMixCloudCompany();
    }

    /**
     * Integer and String team parameters are read from TeamConfig; other types give null.
     */
    @Override
    public <T> T teamParams(String key, Class<T> type) {
        if (type == Integer.class) {
            return type.cast(TeamConfig.getInt(key));
        }
        return type == String.class ? type.cast(TeamConfig.getString(key)) : null;
    }

    @Override
    public String getServiceName() {
        return "runtime";
    }

    @Override
    public IRuntimeService newService(Context context) {
        return this;
    }

    @Override
    public void applyOptions(Context context) {
    }
}
