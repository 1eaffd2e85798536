package com.galvonex.android.service;

import android.content.Context;

import com.galvonex.android.service.base.IYzjProvider;
import com.melvenix.android.data.prefs.UserPrefs;

import storage.DownloadStorageSource;

/**
 * The "FileStorage" service: the download records of the signed-in user in the current team.
 * The provider hands itself out as the service.
 */
public class FileStorageService implements IYzjProvider<IFileStorageService>, IFileStorageService {

    private Context context;

    @Override
    public Object getUserTeamAssociatedDownloadLocalSource() {
        return new DownloadStorageSource(context, UserPrefs.getWbUserId(), UserPrefs.getNetworkId());
    }

    /** No advanced business cache is kept in this build. */
    @Override
    public Object getAdvancedBusinessInvoker() {
        return null;
    }

    @Override
    public String getServiceName() {
        return "FileStorage";
    }

    @Override
    public IFileStorageService newService(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    @Override
    public void applyOptions(Context context) {
    }
}
