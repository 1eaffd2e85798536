package cmdtask;

import org.json.JSONException;
import org.json.JSONObject;

import marstask.MarsTask;

/**
 * A command over the long link: either one named command with its value (e.g. the query for a
 * push that was lost), or a full command body with its header info.
 */
public class CommandTask extends MarsTask {
    private final JSONObject body;

    public CommandTask(String cmd, String value) {
        body = new JSONObject();
        try {
            body.put("cmd", cmd);
            body.putOpt("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CommandTask(JSONObject body, JSONObject headerInfo, String name) {
        this.body = body;
        try {
            body.put("header", headerInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getProperties().putString("name", name);
    }

    @Override
    public String getCmdPath() {
        return "/xuntong/ecLite/convers/cmd.action";
    }

    @Override
    public String getBody() {
        return body.toString();
    }

    @Override
    public void onResponse(String body) {
    }

    @Override
    public void onFailure(int errorCode, String error) {
    }
}
