/*
 * Generic one-method callback: onResult receives the send result, typed T.
 */
package app.audio;

/**
 * 发送结果回调
 */
public interface SendCallback<T> {
    void onResult(T result);
}
