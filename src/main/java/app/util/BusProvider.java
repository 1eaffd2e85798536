/*
 * Holds one lazily created MainThreadBus, with thread enforcement off, and wraps register,
 * unregister and post so that exceptions are logged as warnings instead of thrown. post goes
 * through postToMain, so handlers run on the main thread. postSticky calls Bus.post directly on
 * the caller's thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Provides a static reference to a MainThreadBus.
 */
public final class BusProvider {

    private static MainThreadBus bus;

    /**
     * synchronized so that concurrent first calls still create a single bus.
     */
    public static synchronized MainThreadBus getBus() {
        if (bus == null) {
            // ThreadEnforcer.ANY lets register, unregister and post be called from any thread.
            bus = new MainThreadBus(ThreadEnforcer.ANY);
        }
        return bus;
    }

    /**
     * 注册事件
     */

    public static void register(Object object) {
        try {
            getBus().register(object);

        } catch (Exception e) {
            Log.w("BusProvider", e.getMessage());
        }
    }

    /**
     * 发送消息到主线程
     */
    public static void post(Object o) {
        try {
            getBus().postToMain(o);
        } catch (Exception e) {
            Log.w("BusProvider", e.getMessage());
        }
    }

    /**
     * 解绑，需要调用时注册，使用完后一定解绑，防止内存泄露
     */
    public static void unregister(Object object) {
        try {
            getBus().unregister(object);
        } catch (Exception e) {
            Log.w("BusProvider", e.getMessage());
        }
    }

    /**
     * 发送sticky事件
     */
    public static void postSticky(Object o) {
        try {
            // Despite the name, this is a plain Bus.post, delivered synchronously on the calling
            // thread.
            getBus().post(o);
        } catch (Exception e) {
            Log.w("BusProvider", e.getMessage());
        }
    }

    /**
     * 通过主线程Handler分发事件的总线
     */
    public static class MainThreadBus extends Bus {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public MainThreadBus(ThreadEnforcer bus) {
            super(bus);
        }

        public void postToMain(final Object event) {
            // On the main thread the event is delivered at once; otherwise it is queued on the
            // main Looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread and calls the inherited Bus.post.
                        post(event);
                    }
                });
            }
        }
    }
}
