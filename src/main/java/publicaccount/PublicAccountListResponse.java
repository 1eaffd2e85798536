package publicaccount;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

import java.util.List;

/** The public accounts of the user's company (PublicAccountListRequest), as persons. */
public class PublicAccountListResponse extends BaseOpenResponse {
    public List<PersonDetail> accounts;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        accounts = PersonDetailListResponse.parsePersonDetails(json);
    }
}
