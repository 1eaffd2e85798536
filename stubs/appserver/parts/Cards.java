/*
 * Part of the stand-in for the app's server (see AppServer): the interactive cards that a light app
 * makes for a share.
 *
 * - /gateway/groupassist/cardmsg/putCardMsg {appId, outTrackId, baseInfo: {templateId, dataContent},
 *   personInfoList}: binds the card's data (a JSON object as text) into the template of table
 *   "cardTemplates" ({"templateId", "template"}: a card JSON whose "${name}" stand for the data's
 *   values), keeps the card in table "cards" ({"cardId", "appId", "outTrackId", "templateId",
 *   "dataContent", "cardJson", "personInfoList", "userId", "createTime"}) and answers {cardId,
 *   createTime, baseInfo: {templateId, bindData}}; an unknown template is error 404.
 */
package appserver.parts;

import java.util.UUID;

import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class Cards implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/groupassist/cardmsg/putCardMsg", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            JSONObject body = exchange.json();
            JSONObject baseInfo = body.optJSONObject("baseInfo");
            String templateId = baseInfo == null ? "" : baseInfo.optString("templateId");
            JSONObject template = store.find("cardTemplates", "templateId", templateId);
            if (template == null) {
                exchange.fail(404, "No card template " + templateId);
                return;
            }
            String dataContent = baseInfo.optString("dataContent");
            JSONObject data = dataContent.isEmpty() ? new JSONObject() : new JSONObject(dataContent);
            String cardJson = template.optString("template");
            for (String name : data.keySet()) {
                String quoted = JSONObject.quote(data.optString(name));
                cardJson = cardJson.replace("${" + name + "}", quoted.substring(1, quoted.length() - 1));
            }
            JSONObject card = new JSONObject().put("cardId", UUID.randomUUID().toString()).put("appId", body.optString("appId"))
                    .put("outTrackId", body.optString("outTrackId")).put("templateId", templateId)
                    .put("dataContent", dataContent).put("cardJson", cardJson).put("userId", userId)
                    .put("personInfoList", body.optJSONArray("personInfoList")).put("createTime", System.currentTimeMillis());
            store.table("cards").put(card);
            exchange.ok(new JSONObject().put("cardId", card.get("cardId")).put("createTime", card.get("createTime"))
                    .put("baseInfo", new JSONObject().put("templateId", templateId).put("bindData", cardJson)));
        });
    }
}
