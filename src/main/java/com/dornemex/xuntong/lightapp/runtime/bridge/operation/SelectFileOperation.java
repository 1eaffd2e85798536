/*
 * Lets a web page pick files from the app's file screens and returns their details as JSON. handle
 * starts a picker activity with RequestCodes.SELECT_FILE, and onActivityResult routes that result
 * to onFilePicked. onFilePicked either sends a cancel reply or runs one of two jobs through
 * RxUtils. With pLink, the job fetches download info for the chosen file ids over the network;
 * otherwise it converts the chosen files locally. Both jobs emit one SelectFileWrap, which
 * onSelectResult turns into the reply on the inherited jsResponse.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.JSFileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.galvonex.docrest.classify.FileDocHelper;
import com.galvonex.docrest.classify.GetFileDownloadInfoReq;
import com.galvonex.docrest.classify.SelectFileWrap;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.web.ActivityResultListener;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import io.reactivex.Emitter;

public class SelectFileOperation extends BaseActivityOperation implements ActivityResultListener {

    public SelectFileOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);

        response.setAsync(true);
        JSONObject jsonObject = request.getParams();

        Intent i = new Intent();
        // pLink defaults to false and type to "0". Without params neither extra is set; the values
        // used later are read back from the picker's result data.
        if (jsonObject != null) {
            boolean pLink = jsonObject.optBoolean("pLink", false);
            String type = jsonObject.optString("type", "0");
            i.putExtra("pLink", pLink);
            i.putExtra("type", type);
        }

        // Fixed extras set on every launch: selection mode on, extra_show_secfile off, and the
        // JS-origin flag on.
        i.putExtra("selectFileMode", true);
        i.putExtra("extra_show_secfile", false);
        i.putExtra("extra_from_js", true);
        // Personal space opens MyFileActivity; otherwise KdFileMainActivity is used.
        if (!UserPrefs.isPersonalSpace()) {
            i.setClass(activity, KdFileMainActivity.class);
        } else {
            i.setClass(activity, MyFileActivity.class);
        }
        activity.startActivityForResult(i, RequestCodes.SELECT_FILE);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; the picker's result is taken, so no earlier call waits on for a later one.
        if (requestCode == RequestCodes.SELECT_FILE) {
            onFilePicked(resultCode, data);
        }

        // Returns true only for the picker's request code, marking that result as consumed.
        return requestCode == RequestCodes.SELECT_FILE;
    }

    /**
     * Success needs isSuccess and a non-empty result list, which is sent as {"files": [...]}.
     * Anything else fails with the error's message, or with the user_cancel text when there is no
     * error. An exception here is only logged, and nothing is sent.
     */
    private void onSelectResult(SelectFileWrap result) {
        try {
            if (result.isSuccess() && result.getResultList() != null
                    && result.getResultList().length() > 0) {
                JSONObject res = new JSONObject();
                res.put("files", result.getResultList());
                jsResponse.setData(res);
                jsResponse.setSuccess(true);
            } else {
                jsResponse.setFailed(result.getError() != null
                        ? result.getError().getErrorMessage()
                        : ResourceUtils.getString(R.string.user_cancel));
            }
            jsResponse.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Local path: converts each non-null picked file to a JSFileInfo, then lets FileDocHelper fill
     * the result from those files and a host-based mapping of them. It emits one value and then
     * completes.
     */
    private void fetchFileInfos(List<KdFileInfo> kdFileInfos, Emitter<SelectFileWrap> emitter) throws Exception{
        SelectFileWrap result = new SelectFileWrap();

        List<JSFileInfo> jsFileList = null;
        if(!ResourceUtils.isEmpty(kdFileInfos)){
            jsFileList = new ArrayList<>();
            for(KdFileInfo kdFileInfo : kdFileInfos){
                if(kdFileInfo != null) {
                    jsFileList.add(JSFileInfo.construct(kdFileInfo));
                }
            }
        }
        if(!ResourceUtils.isEmpty(jsFileList)) {
            List<JSFileInfo> files = new ArrayList<>(jsFileList);
            JSONArray array = new JSONArray();

            FileDocHelper.fillResult(result,files,array,FileDocHelper.mapFiles(files,getHost()));

        }else {
            result.setError(new NetworkException());
            result.setResult(new JSONArray());
        }

        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Network path: collects distinct, non-empty file ids in pick order, so ["a", "", "a", "b"]
     * gives ["a", "b"], then requests their download info in one call.
     */
    private void fetchDownloadInfo(List<KdFileInfo> fileInfos,
                                   String type,
                                   Emitter<SelectFileWrap> emitter)
            throws Exception {

        SelectFileWrap result = new SelectFileWrap();
        List<String> fileIds = new ArrayList<>();

        if (!ResourceUtils.isEmpty(fileInfos)) {
            for (int i = 0; i < fileInfos.size(); i++) {
                KdFileInfo file = fileInfos.get(i);
                String fileId = file.getFileId();
                if (!TextUtils.isEmpty(fileId) && !fileIds.contains(fileId)) {
                    fileIds.add(fileId);
                }
            }
        }

        if (!ResourceUtils.isEmpty(fileIds)) {
            // The ids are combined with a host-based mapping of them into the single string that
            // the request takes.
            String ids = FileDocHelper.joinFileIds(fileIds, FileDocHelper.mapFileIds(fileIds, getHost()));

            GetFileDownloadInfoReq req = new GetFileDownloadInfoReq(null);
            // A null type from the picker falls back to "0".
            req.setParams(ids, type == null ? "0" : type);

            Response response = NetManager.getInstance().performRequest(req);

            // On success, the response's error (possibly null) and its result cast to JSONArray
            // are passed on. Any other outcome becomes a NetworkException with an empty array.
            if (response != null && response.isSuccess()) {
                result.setError(response.getError());
                result.setResult((JSONArray) response.getResult());
            } else {
                result.setError(new NetworkException());
                result.setResult(new JSONArray());
            }
        } else {
            result.setError(new NetworkException());
            result.setResult(new JSONArray());
        }

        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Only RESULT_OK reads the picked list; any other result code sends a user-cancel failure.
     */
    private void onFilePicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<KdFileInfo> fileList = (List<KdFileInfo>) ResourceUtils
                    .cast(data.getSerializableExtra("fileList"));
            // pLink and type are taken from the returned data, not from the original request.
            boolean pLink = data.getBooleanExtra("pLink", false);
            String type = data.getStringExtra("type");
            // A missing or empty list sends nothing here.
            if (fileList != null && fileList.size() > 0) {
                // More than 50 files shows a toast and returns without a reply; exactly 50 is
                // accepted.
                if (fileList.size() > 50) {
                    ToastUtils.show(R.string.gf_choose_at_most_50);
                    return;
                }

                // Each branch runs its fetch through RxUtils.subscribe and hands the emitted wrap
                // to onSelectResult.
                if (pLink) {
                   RxUtils.<SelectFileWrap>subscribe(emitter -> fetchDownloadInfo(fileList,type,emitter),
                            result -> onSelectResult(result));
                }else {

                    RxUtils.<SelectFileWrap>subscribe(emitter -> fetchFileInfos(fileList,emitter),
                            result -> onSelectResult(result));
                }
            }
        } else {
            jsResponse.setFailed(ResourceUtils.getString(R.string.user_cancel));
            jsResponse.send();
        }
    }
}
