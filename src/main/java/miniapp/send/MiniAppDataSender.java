/*
 * Sends a string payload to a mini app identified by its app id, through one shared sender
 * instance. Each sendData call wraps the id and payload in a new package, passes it to a
 * MiniAppConstants loader and starts a load with the application context.
 */
package miniapp.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvonex.web.miniapp.data.MiniAppPackage;

import callback.LoadError;
import callback.MiniAppCallback;

import id.MiniAppConstants;
import id.MiniAppDataItem;

import config.AppContextHolder;

/**
 * 小应用数据发送
 */
public class MiniAppDataSender {

    private static volatile MiniAppDataSender instance;

    /**
     * 获取实例方法，单例模型
     *
     * @return：实例
     */
    public static MiniAppDataSender getInstance() {
        // Double-checked locking: the first null check skips the lock once the instance exists,
        // and the volatile field makes sure a thread that sees a non-null reference also sees a
        // fully constructed object.
        if (instance == null) {
            synchronized (MiniAppDataSender.class) {
                if (instance == null) {
                    instance = new MiniAppDataSender();
                }
            }
        }
        return instance;
    }

    private MiniAppDataSender() {

    }

    public void sendData(@NonNull String appId, @NonNull String data) {
        MiniAppPackage miniAppPackage = new MiniAppPackage();
        miniAppPackage.initialize(appId, null, data);
        MiniAppConstants appConstants = new MiniAppConstants(miniAppPackage);
        appConstants.load(AppContextHolder.getContext(), appId, new MiniAppCallback() {
            @Override
            public void onSuccess(MiniAppDataItem successDataInfo) {

            }

            @Override
            public void onError(int code, String message, MiniAppDataItem errorDataInfo) {

            }

            @Override
            public void onLoadError(String message, @Nullable LoadError loadErrorInfo) {

            }
        });
    }
}
