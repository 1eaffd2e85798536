/*
 * Reports one file action as a JSON body and passes the reply text through unchanged.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server what the user did with a shared file (type 0: opened its preview, 1:
 * downloaded it); no answer is awaited.
 */
public class FileOperateRequest extends PureJSONRequest<String> {

    private final JSONObject body = new JSONObject();

    public FileOperateRequest() {
        // The listener is null, so no result is handed to any caller from here.
        super(UrlUtils.buildDefaultUrl("/docrest/file/operate"), null);
    }

    /**
     * Writes six fixed keys into the one body. Calling again overwrites them, and a null string
     * value drops its key.
     */
    public void addParameter(String networkId, String userId, String groupId, String msgId, String fileId, int type) {
        try {
            body.put("networkId", networkId).put("userId", userId).put("groupId", groupId)
                    .put("msgId", msgId).put("fileId", fileId).put("type", type);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getPureJSON() {
        return body.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
