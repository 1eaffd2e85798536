package erp;

/**
 * The launcher entry index of a branded company (ErpConfigs).
 */
public final class ErpIndex {

    private ErpIndex() {
    }

    public static Entry find(String erpId) {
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
