/*
 * Works with a group's files on the service, one folder at a time, and publishes the listed folder
 * as LiveData. Each public call builds a JSON body through body and posts it through send to
 * docrest/v1/group/file/ plus an action name, then runs a callback on success. load parses the
 * reply array into files. The other changes reload the folder held in folderId, except move, which
 * hands control back through a Runnable. folderId is the one piece of state the calls share, and
 * load sets it before its request returns.
 */
package com.galvonex.chatfile.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.hybrid.FileUrlBuilder;
import app.util.ToastUtils;

/**
 * A group's files on the file service, one folder at a time ("0" is the group's top folder): the
 * shown folder's files and folders in files, and the changes the group file screens make. Each
 * change is sent to the service and the shown folder is loaded again once it is done.
 */
public class GroupFileViewModel extends ViewModel {
    public static final String ROOT = "0";

    public final MutableLiveData<List<KdFileInfo>> files = new MutableLiveData<>();
    /**
     * The folder the last load asked for. The change calls send it as their target and reload it
     * afterwards.
     */
    private String folderId = ROOT;

    public String getFolderId() {
        return folderId;
    }

    /** Shows the folder's files and folders. */
    public void load(String groupId, String folderId) {
        // Set before the request is sent, so the id changes even if the listing then fails and
        // files keeps the old list.
        this.folderId = folderId;
        send("list", body(groupId, "folderId", folderId), data -> {
            JSONArray array = new JSONArray(data);
            List<KdFileInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each array element becomes a KdFileInfo and is given the groupId passed in.
                KdFileInfo file = new KdFileInfo(array.getJSONObject(i));
                file.setGroupId(groupId);
                list.add(file);
            }
            // postValue delivers the list to observers on the main thread, whichever thread the
            // listener runs on.
            files.postValue(list);
        });
    }

    /** Uploads the local file to the file service, then files it into the shown folder. */
    public void upload(String groupId, String path) {
        // Captured now, so the file is added to the folder that was shown when the upload began,
        // even if another folder is opened meanwhile. The reload after add reads the field
        // instead, which is the folder shown by then.
        String folder = folderId;
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> uploaded) {
                JSONArray ids = new JSONArray();
                for (KdFileInfo file : uploaded) {
                    ids.put(file.getFileId());
                }
                send("add", body(groupId, "folderId", folder, "fileIds", ids), data -> load(groupId, folderId));
            }

            @Override
            protected void onFailure(NetworkException exception) {
                ToastUtils.show(exception.getErrorMessage());
            }
        }, FileUrlBuilder.getUploadUrl("groupfile"));
        // Only this one path is uploaded. onSuccess receives the service's file entries and sends
        // all their ids in a single add call.
        request.setFilePaths(Collections.singletonList(path));
        NetManager.getInstance().sendRequest(request);
    }

    public void moveFiles(String groupId, boolean canManage, List<KdFileInfo> moved, String targetFolderId, Runnable done) {
        // No reload happens here: done decides what to refresh, and it runs only on success.
        send("move", body(groupId, "canManage", canManage, "fileIds", ids(moved), "targetFolderId", targetFolderId),
                data -> done.run());
    }

    public void deleteFolder(String groupId, boolean canManage, KdFileInfo folder) {
        // A folder is deleted through the same delete call as files, as a one-item list.
        deleteFiles(groupId, canManage, Collections.singletonList(folder));
    }

    public void deleteFiles(String groupId, boolean canManage, List<KdFileInfo> deleted) {
        send("delete", body(groupId, "canManage", canManage, "fileIds", ids(deleted)), data -> load(groupId, folderId));
    }

    public void createFolder(String groupId, String folderName) {
        // The new folder is created in the shown folder, and the listing is then reloaded.
        send("mkdir", body(groupId, "folderId", folderId, "fileName", folderName), data -> load(groupId, folderId));
    }

    public void renameFile(String fileName, KdFileInfo file, String groupId) {
        // Rename addresses the file by its id alone, with no folder id.
        send("rename", body(groupId, "fileId", file.getFileId(), "fileName", fileName), data -> load(groupId, folderId));
    }

    /** The call's body: the group and the given keys and values, one after the other. */
    private static JSONObject body(String groupId, Object... pairs) {
        try {
            JSONObject body = new JSONObject().put("groupId", groupId);
            // Keys sit at even indexes and values at odd ones. For example, body(g, "folderId",
            // "0") gives {"groupId": g, "folderId": "0"}. An odd count throws
            // ArrayIndexOutOfBoundsException, and a key that is not a String throws
            // ClassCastException.
            for (int i = 0; i < pairs.length; i += 2) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
            return body;
        } catch (JSONException e) {
            // JSONObject.put throws the checked JSONException on a null key or a non-finite
            // number. It is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray ids(List<KdFileInfo> list) {
        JSONArray ids = new JSONArray();
        for (KdFileInfo file : list) {
            ids.put(file.getFileId());
        }
        return ids;
    }

    private interface Answer {
        void onData(String data) throws Exception;
    }

    /** Posts the body to the service's group file call api; a refusal is shown as a toast. */
    private static void send(String api, JSONObject body, Answer answer) {
        // The api name is appended to the path, so list gives docrest/v1/group/file/list, and
        // UrlUtils builds the full url from it.
        NetManager.getInstance().sendRequest(new PureJSONRequest<String>(UrlUtils.buildDefaultUrl("docrest/v1/group/file/" + api),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        try {
                            // An Answer may throw, for example a JSONException when the list data
                            // is not an array. The message is then shown as a toast and the
                            // callback stops there.
                            answer.onData(data);
                        } catch (Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        ToastUtils.show(exception.getErrorMessage());
                    }
                }) {
            @Override
            public String getPureJSON() {
                // The body goes out as the raw JSON text of the request.
                return body.toString();
            }

            @Override
            protected String parse(String data) throws ParseException {
                // The reply is passed through unparsed, and each Answer parses what it needs.
                return data;
            }
        });
    }
}
