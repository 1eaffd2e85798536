/*
 * Plain result holder for the storage figures: one party fills it through the setters and another
 * reads the getters, with no computation or checks in between. Sizes are doubles, so byte counts
 * beyond the int range fit, and the download list and path travel with the numbers.
 */
package model;

import com.galvonex.filemanager.bean.YzjStorageData;

import java.util.List;

/**
 * The storage figures CacheManager computes: the device's total, available and used bytes, the
 * app's size, its downloads and its caches, the app's share of the device and the downloaded files.
 */
public class ModelLoadCallback {
    private double total;
    private double available;
    private double used;
    private double appSize;
    private double downloadSize;
    private double cacheSize;
    /**
     * The app's share is a float, unlike the byte figures; its scale is whatever the filler
     * stores, since nothing here derives it.
     */
    private float usage;
    /**
     * The setter keeps and the getter returns the same list reference, so later changes to that
     * list show through getFiles.
     */
    private List<YzjStorageData> files;
    private String downloadPath;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public double getUsed() {
        return used;
    }

    public void setUsed(double used) {
        this.used = used;
    }

    public double getAppSize() {
        return appSize;
    }

    public void setAppSize(double appSize) {
        this.appSize = appSize;
    }

    public double getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(double downloadSize) {
        this.downloadSize = downloadSize;
    }

    public double getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }

    public float getUsage() {
        return usage;
    }

    public void setUsage(float usage) {
        this.usage = usage;
    }

    public List<YzjStorageData> getFiles() {
        return files;
    }

    public void setFiles(List<YzjStorageData> files) {
        this.files = files;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
