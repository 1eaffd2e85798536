/*
 * Single-method callback that delivers one asynchronous result.
 */
package app.audio;

/**
 * 回调接口（用于异步结果返回）
 */
public interface ResultCallback<T> {
    void onResult(T success);
}
