/*
 * Requests details for several public accounts, sending their ids in a JSON body rather than in
 * headers.
 */
package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicAccountInfoRequest extends BaseOpenTokenRequest {

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(1, "ecLite/convers/pubacct/publicAccountsInfo.action");
    }

    /**
     * JSON 数组格式的公众号 id 列表
     */
    public String publicAccountIds = null;

    @Override
    public JSONObject getJsonBody() throws Exception {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // publicAccountIds must hold JSON array text such as ["a","b"], which becomes
        // {"ids":["a","b"]}; text that isn't a JSON array makes the constructor throw
        // JSONException, which getJsonBody passes on.
        jsonMap.put("ids", new JSONArray(publicAccountIds));
        return new JSONObject(jsonMap);
    }

    @Override
    public RequestHeader[] getHeaders() {
        // No headers are supplied; the ids travel only in the body.
        return null;
    }

}
