package app.event;

import java.io.InputStream;
import java.util.Map;

/**
 * 编解码器，用于串联资源拦截与容器内核自身的解码流程，
 * 便于动态添加常用响应头
 */
public interface ResourceHandler<WRR> {
    /**
     * 将传递进来的参数拼装到响应头中
     * @param response 响应实例
     * @param headers 响应头
     */
    void applyHeaders(WRR response, Map<String, String> headers);

    /**
     * 解码本地缓存的 InputStream，生成响应
     * @param mimeType mimeType
     * @param encoding 编码格式，一般是 UTF-8
     * @param data 流数据
     */
    WRR decode(String mimeType, String encoding, InputStream data);
}
