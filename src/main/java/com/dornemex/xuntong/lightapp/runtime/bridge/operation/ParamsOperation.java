package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import com.galvonex.android.service.base.IProguard;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A "gardavex://" operation that also gets the object its page container registered for it
 * (registerOperation), when that object is of the Callback type; otherwise the callback is null.
 */
public abstract class ParamsOperation<Data extends IProguard, Callback> extends BaseOperation2<Data> {
    private Callback callback;

    @SuppressWarnings("unchecked")
    @Override
    protected void onPrepared(Object object) {
        callback = null;
        Type superType = getClass().getGenericSuperclass();
        while (superType instanceof Class) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        if (object != null && superType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superType).getActualTypeArguments();
            Type type = types.length > 1 ? types[1] : null;
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            if (type instanceof Class && ((Class<?>) type).isInstance(object)) {
                callback = (Callback) object;
            }
        }
    }

    @Override
    protected final void handleData(Data data) {
        execute(data, callback);
    }

    protected abstract void execute(Data data, Callback callback);
}
