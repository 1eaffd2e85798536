package com.galvonex.android.service;

/**
 * The "FileStorage" service of the file module, found through the ServiceLocator.
 */
public interface IFileStorageService {

    /** The StorageSource of the downloads of the current user and team. */
    Object getUserTeamAssociatedDownloadLocalSource();

    /** The AdvancedBusinessInvoker whose cache is cleared with the advanced cache. */
    Object getAdvancedBusinessInvoker();
}
