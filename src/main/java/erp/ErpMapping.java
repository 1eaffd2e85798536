package erp;

/**
 * The launcher index of a branded company (ErpConfigs), for the launcher badge.
 */
public final class ErpMapping {

    private ErpMapping() {
    }

    public static Entry lookup(String erpId) {
        ErpConfigs.ErpInfo info = ErpConfigs.find(erpId);
        return info == null ? null : new Entry(info.launcherIndex);
    }

    public static class Entry {
        public final int index;

        public Entry(int index) {
            this.index = index;
        }
    }
}
