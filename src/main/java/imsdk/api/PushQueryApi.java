/*
 * A callback that gets lost pushes, as command to value, with a reason.
 */
package imsdk.api;

import java.util.Map;

/**
 * 推送查询结果的处理：丢失的推送（命令 -> 值）重新查询
 */
public interface PushQueryApi {
    void onResult(Map<String, String> lostList, String reason);
}
