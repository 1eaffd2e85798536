/*
 * Posts the group id and file id to the updateGroupHeader address. The whole answer goes to the
 * listener as a JSONObject, from which the caller reads the new headerUrl.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a group's avatar to an uploaded file; an empty fileId restores the default avatar. The answer holds the new headerUrl.
 */
public class UpdateGroupHeaderRequest extends PureJSONRequest<JSONObject> {

    private String groupId;
    private String fileId;

    public UpdateGroupHeaderRequest(String groupId, String fileId, Response.ResponseListener<JSONObject> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/updateGroupHeader"), listener);
        this.groupId = groupId;
        this.fileId = fileId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // To restore the default avatar, pass "" rather than null. org.json's put removes a key
        // whose value is null, so a null fileId would leave fileId out of the body altogether.
        return new JSONObject().put("groupId", groupId).put("fileId", fileId).toString();
    }

    @Override
    protected JSONObject parse(String result) throws ParseException {
        try {
            // Answer text that is not a JSON object is turned into a ParseException and does not
            // reach the listener as a result.
            return new JSONObject(result);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
