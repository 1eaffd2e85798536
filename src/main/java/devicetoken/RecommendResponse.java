/*
 * Decodes the recommend reply. decodeBody logs the whole body, then reads recommend and
 * receivedTokenType from its data object.
 */
package devicetoken;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import log.Logger;

import org.json.JSONObject;

import app.util.StringUtils3;

public class RecommendResponse extends BaseOpenResponse {

	private String recommend = "";
	private String receivedTokenType = "";

	@Override
	protected void decodeBody(JSONObject ret) throws Exception {
		Logger.debug("dalvikvm-T9", ret.toString());
		// getJSONObject and getString throw when data or either key is missing, so decoding fails
		// instead of keeping the empty defaults.
		JSONObject data = ret.getJSONObject("data");
		recommend = data.getString("recommend");
		receivedTokenType = data.getString("receivedTokenType");
		if (!StringUtils3.isEmpty(recommend)) {
			setRecommend(recommend);
		}
	}

	private void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
