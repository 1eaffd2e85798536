package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public accounts the user is subscribed to (answer to PublicAccountListRequest): their ids.
 */
public class PublicAccountListResponse extends BaseOpenResponse {
    private JSONArray accounts = new JSONArray();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            accounts = data;
        }
    }

    public int getCount() {
        return accounts.length();
    }

    /** The accounts, each {id, name}. */
    public JSONArray getAccounts() {
        return accounts;
    }
}
