/*
 * Builds the token request for a public account's group list. Every parameter travels as a header,
 * not in a body. Callers set the public id, the last update time and the offset. The count stays
 * at 200 because it has no setter, and useMS is always sent as true.
 */
package publicaccount;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

public class GroupListRequest extends BaseOpenTokenRequest {

    private String publicId;
    private String lastUpdateTime;
    /**
     * Defaults sent when not set: offset 0 and count 200.
     */
    private int offset = 0;
    private int count = 200;

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/public/groupList.action");
    }

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.of("publicId", publicId).addString("lastUpdateTime", lastUpdateTime).addInt("offset", offset)
                .addInt("count", count).addBoolean("useMS", true).build();
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getCount() {
        return count;
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }
}
