package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;

import java.util.Map;

/**
 * A set of JS API names and the operation classes that serve them. Modules are listed in
 * META-INF/services under this interface's name and loaded by webcore.BridgeEnvironment.
 */
public interface IJsBridgeModule {

    /** Names of the legacy "xuntong:" calls. */
    void registerBaseJsOperation(Map<String, Class<? extends BaseOperation>> operations);

    /** Names of the "gardavex://group/action" calls. */
    void registerBaseOperation(Map<String, Class<? extends BaseOperation2>> operations);

    void applyOptions(Context context);
}
