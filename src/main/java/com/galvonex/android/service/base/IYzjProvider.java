package com.galvonex.android.service.base;

import android.content.Context;

/**
 * Publishes one service in services.ServiceLocator: ServiceLocator.init finds providers through
 * java.util.ServiceLoader (META-INF/services) and registers newService(context) under
 * getServiceName().
 */
public interface IYzjProvider<T> {

    String getServiceName();

    T newService(Context context);

    void applyOptions(Context context);
}
