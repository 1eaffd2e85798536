package erp;

/**
 * The launcher index of a branded company (ErpIndex), for the launcher badge.
 */
public final class ErpMapping {

    private ErpMapping() {
    }

    public static Entry lookup(String erpId) {
        ErpIndex.Entry entry = ErpIndex.find(erpId);
        return entry == null ? null : new Entry(entry.index);
    }

    public static class Entry extends ErpIndex.Entry {
        public Entry(int index) {
            super(index);
        }
    }
}
