/*
 * Sends one CommandTask for each lostList entry with a non-empty key, then one newPush query
 * command carrying the device id, all tagged with the same reason. A null lostList sends nothing,
 * not even the query.
 */
package messaging;

import android.text.TextUtils;

import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.utils.DeviceIdManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cmdtask.CommandTask;
import imsdk.api.PushQueryApi;
import marstask.MarsTask;

public class PushQueryDispatcher implements PushQueryApi {

    @Override
    public void onResult(Map<String, String> lostList, String reason) {
        if (lostList == null) {
            return;
        }

        for (Map.Entry<String, String> entry : lostList.entrySet()) {
            // Null or empty keys are skipped, and their values are not sent.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            MarsTask task = new CommandTask(entry.getKey(), entry.getValue());
            task.getProperties().putString("reason", reason);
            MarsServiceProxy.getInstance().send(task);
        }

        try {
            JSONObject body = new JSONObject();
            body.put("cmd", "newPush");
            body.put("type", "query");
            body.put("deviceId", DeviceIdManager.getInstance().getDeviceId());
            JSONObject headerInfo = new JSONObject();
            MarsTask task = new CommandTask(body, headerInfo, "query_newpush");
            task.getProperties().putString("reason", reason);
            MarsServiceProxy.getInstance().send(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
