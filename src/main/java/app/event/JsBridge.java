package app.event;

import android.content.Context;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.request.IProguardKeeper;

import app.jsbridge.TaskCallback;
import ui.web.ActivityResultListener;

/**
 * JSBridge 相关协议
 * <p>
 * 提供能力：
 * JS 访问 Native（供 JS 调用 Native 能力）
 * Native 访问 JS（供 Native 调用 JS 脚本）
 * onActivityResult（因使用了oper Activity 导致的回调接收）
 * Intent 启动（其它通知或第三方启动）
 */
public interface JsBridge extends ActivityResultListener {
    /**
     * 管道实例提供
     *
     * @return JsBridge 实例
     */
    interface BridgeProvider {
        JsBridge create();

        default JsBridge getBridge() {
            return create();
        }

        default JsBridge getEventHandler() {
            return create();
        }

        default JsBridge getEventDispatcher() {
            return create();
        }

        default JsBridge getJsBridge() {
            return create();
        }
    }

    /**
     * 管道实例接入
     *
     */
    interface BridgeAttachable {
        void attach(JsBridge bridge);
    }

    /**
     * 携带传递参数
     *
     * @param args 参数
     * @return JsBridge
     */
    JsBridge withParams(Object... args);

    /**
     * 接收 Intent，以 onNewIntent 的方式继续任务：比如收到推送
     *
     * @param context 上下文
     * @param intent  Intent
     */
    void handleIntent(Context context, Intent intent);

    default void handleBroadcast(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /** Hands the page's task (mini-app relaunch) to the operations. */
    default void setTaskCallback(TaskCallback callback) {
        withParams(callback);
    }

    /**
     * 供原生触发 JS 回调
     *
     * @param event JS 事件
     * @param p     参数
     */
    void onEvent(JsEvent event, IProguardKeeper p);

    /**
     * 供原生触发指定的 JS 通道 的方法
     *
     * @param functionName 调用的方法名
     * @param parameter    调用方法需要的参数
     */
    void onEvent(String functionName, String parameter);

    /**
     * 解析传入的 执行指令
     *
     * @param url 指令
     * @return 解析成功 true，失败 false
     */
    boolean parse(String url);

    /**
     * 当前持有的这个管道，需要执行什么操作，可将对应的执行器 register 进来
     *
     * @param clazz  执行器类
     * @param params 构造执行需要的方法
     * @return JsBridge
     */
    JsBridge registerOperation(Class<? extends BaseOperation2> clazz, Object params);

}
