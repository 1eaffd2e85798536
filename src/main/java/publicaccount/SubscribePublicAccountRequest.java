/*
 * Sends a request about one public account's subscription, putting the account id and a caller-set
 * integer flag into the headers.
 */
package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

public class SubscribePublicAccountRequest extends BaseOpenTokenRequest {
    private String publicAccountId;

    /**
     * Sent under the header name "data"; it stays 0 when setFlag isn't called.
     */
    private int flag;

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/pubacct/subscribePublicAccount.action");
    }

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.of("id", publicAccountId).addInt("data", flag).build();
    }

    public void setPublicAccountId(String publicAccountId) {
        this.publicAccountId = publicAccountId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
