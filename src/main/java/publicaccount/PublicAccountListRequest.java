/*
 * Requests the public account list with no parameters, sending the shared empty header set.
 */
package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

public class PublicAccountListRequest extends BaseOpenTokenRequest {

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/pubacct/publicAccountList.action");
    }

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.EMPTY;
    }
}
