package com.melvenix.android.bizservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A long-lived service (recording, speech, uploads) that callers register with to hear about its
 * work. notifyListeners hands an update with its arguments to every registered listener, on the
 * main thread, through dispatchToListener.
 */
public abstract class AbsBizService<L extends AbsBizService.BizListener, U> {

    /** A listener of a biz service. */
    public interface BizListener {
    }

    private final List<L> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AbsBizService.this.handleMessage(msg);
        }
    };

    public void register(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(L listener) {
        listeners.remove(listener);
    }

    public void addListener(L listener) {
        register(listener);
    }

    public void removeListener(L listener) {
        unregister(listener);
    }

    protected Handler getHandler() {
        return mainHandler;
    }

    protected void notifyListeners(final U type, final Object... args) {
        Runnable dispatch = () -> {
            for (L listener : listeners) {
                dispatchToListener(listener, type, args);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }

    protected abstract void handleMessage(Message msg);

    protected abstract void dispatchToListener(L listener, U type, Object... args);
}
