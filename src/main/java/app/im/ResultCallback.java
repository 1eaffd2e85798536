package app.im;

/**
 * 操作结果回调
 */

public interface ResultCallback<T> {
    /**
     * 结果回调
     *
     * @param result 结果
     */
    void accept(T result);
}
