package imsdk.api;

/**
 * IM SDK的配置信息（ImController.getConfig）
 */
public interface ConfigApi {
}
