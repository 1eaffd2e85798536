/*
 * Response that accepts any body and decodes nothing from it, for calls whose body holds no needed
 * data.
 */
package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

public class EmptyBodyResponse extends BaseOpenResponse {

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        // do nothing
    }

}
