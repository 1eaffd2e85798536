// Stand-in for the Meizu/Fingerprints fingerprint service (com.fingerprints.service; vendor SDK,
// not served): this device has no such service, so open() gives null, as it does on devices
// without it, and no fingerprint is ever identified.
package com.fingerprints.service;

public class FingerprintManager {
    public interface IdentifyCallback {
        void onIdentified(int fingerId, boolean isBackup);

        void onNoMatch();
    }

    private FingerprintManager() {
    }

    public static FingerprintManager open() {
        return null;
    }

    public int[] getIds() {
        return new int[0];
    }

    public void startIdentify(IdentifyCallback callback, int[] ids) {
    }

    public void release() {
    }
}
