/*
 * Checks with the server whether files still exist, and runs an action only when they do.
 * checkFileExists wraps one id in a list and passes it to queryFileExists. That method sends a
 * QueryFileExistRequest and turns the JSON reply into FileValidData entries. It then hands them
 * through a FileExistCallback to runIfAllExist, which either runs the action or shows a "file does
 * not exist" toast.
 */
package com.galvonex.optimize.file.validity;

import com.HBIS.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import config.AppContextHolder;

/**
 * 查看文件是否存在
 */
public class FileExistChecker {

    /**
     * The runnable runs when datas is empty or every entry reports exists; otherwise only the
     * toast is shown. For example, entries [exists, missing] stop the loop at the second one and
     * show the toast.
     */
    private static void runIfAllExist(Runnable runnable, boolean success, List<FileValidData> datas, boolean refresh, String errMsg) {
        if (ResourceUtils.isEmpty(datas)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        boolean allExist = true;
        // Stops at the first missing file, since one is enough to block the action.
        for (FileValidData data : datas) {
            if (!data.isExists()) {
                allExist = false;
                break;
            }
        }
        if (allExist) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            ToastUtils.show(AppContextHolder.getContext(), R.string.fm_file_no_exist);
        }
    }

    /**
     * Works asynchronously. A network failure gives (false, null, true, message or "network
     * exception"). A reply with "success" true gives (true, list, false, null). Any other reply,
     * including a null one, gives (false, null, false, null).
     */
    private static void queryFileExists(List<String> ids, FileExistCallback callback) {
        QueryFileExistRequest request = new QueryFileExistRequest(new Response.ResponseListener<JSONObject>() {
            @Override
            protected void onFail(NetworkException networkException) {
                if (callback != null) {
                    callback.onResult(false, null, true, networkException != null ? networkException.getErrorMessage() : "network exception");
                }
            }

            @Override
            protected void onSuccess(JSONObject bean) {
                if (bean != null && bean.optBoolean("success")) {
                    List<FileValidData> datas = new ArrayList<>();
                    JSONArray jsonArray = bean.optJSONArray("data");
                    // A missing or empty "data" array leaves the list empty, which runIfAllExist
                    // treats as nothing to block.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            FileValidData validData = new FileValidData();
                            // optBoolean defaults to false, so an entry without "exists" counts as
                            // a missing file.
                            validData.setExists(jsonObject.optBoolean("exists"));
                            validData.setFileId(jsonObject.optString("fileId"));
                            datas.add(validData);
                        }
                    }
                    if (callback != null) {
                        callback.onResult(true, datas, false, null);
                    }
                } else if (callback != null) {
                    callback.onResult(false, null, false, null);
                }
            }

        });
        // The ids must be set before sending, because the request body is built from them.
        request.setParams(ids);
        NetManager.getInstance().sendRequest(request);
    }

    public static void checkFileExists(String fileId, Runnable runnable) {
        queryFileExists(Collections.singletonList(fileId), (success, datas, errExecuted, errMsg) ->
                FileExistChecker.runIfAllExist(runnable, success, datas, errExecuted, errMsg));
    }

    public interface FileExistCallback {
        /**
         * @param success     服务端返回 success 为 true
         * @param datas       各文件是否存在
         * @param errExecuted 网络请求失败时为 true
         * @param errMsg      网络请求失败时的错误信息
         */
        void onResult(boolean success, List<FileValidData> datas, boolean errExecuted, String errMsg);
    }
}
