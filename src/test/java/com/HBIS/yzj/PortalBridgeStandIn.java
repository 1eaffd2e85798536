package com.HBIS.yzj;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;

import java.util.Map;

import portal.ChangePortalOperation;
import portal.ConfigPortalOperation;
import portal.PortalStyleOperation;
import portal.SetPortalListOperation;

/**
 * Stands in, for the tests, for the portal lines of the web's DefaultBridgeModule, which is not in
 * the build yet (helper "webops" brings it in): the portal page's JS names and the operations that
 * module gives them. Drop this once DefaultBridgeModule builds.
 */
public class PortalBridgeStandIn implements IJsBridgeModule {

    @Override
    public void registerBaseJsOperation(Map<String, Class<? extends BaseOperation>> operations) {
        operations.put("setPortalList", SetPortalListOperation.class);
        operations.put("changePortal", ChangePortalOperation.class);
        operations.put("configPortal", ConfigPortalOperation.class);
        operations.put("configPortal2", PortalStyleOperation.class);
    }

    @Override
    public void registerBaseOperation(Map<String, Class<? extends BaseOperation2>> operations) {
    }

    @Override
    public void applyOptions(Context context) {
    }
}
