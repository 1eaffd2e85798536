package erpstore;

import erp.ErpConfigs;

/**
 * Finds a branded company's ERP entry (erp.ErpConfigs) by erp id.
 */
public final class ErpStore {

    private ErpStore() {
    }

    public static ErpConfigs.ErpInfo findByErpId(String erpId) {
        return ErpConfigs.find(erpId);
    }
}
