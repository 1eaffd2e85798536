// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a card read from its json;
// its body holds TextBlock and Input.ChoiceSet elements (others are skipped), its actions Action.Submit.
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdaptiveCard {
    private final List<BaseCardElement> body = new ArrayList<>();
    private final List<BaseActionElement> actions = new ArrayList<>();

    /** throws when the json is no card of type AdaptiveCard */
    public static AdaptiveCard DeserializeFromString(String json) throws JSONException {
        // The real SDK's DeserializeFromString also takes a renderer version and returns a
        // ParseResult that wraps the card; this stub takes only the JSON text and returns the card
        // itself.
        JSONObject card = new JSONObject(json);
        if (!"AdaptiveCard".equals(card.optString("type"))) {
            throw new JSONException("not an AdaptiveCard: " + card.optString("type"));
        }
        AdaptiveCard result = new AdaptiveCard();
        JSONArray body = card.optJSONArray("body");
        for (int i = 0; body != null && i < body.length(); i++) {
            JSONObject element = body.getJSONObject(i);
            String type = element.optString("type");
            if ("TextBlock".equals(type)) {
                result.body.add(new TextBlock(element.optString("text")));
            } else if ("Input.ChoiceSet".equals(type)) {
                List<ChoiceInput> choices = new ArrayList<>();
                JSONArray items = element.optJSONArray("choices");
                for (int j = 0; items != null && j < items.length(); j++) {
                    choices.add(new ChoiceInput(items.getJSONObject(j).optString("title"), items.getJSONObject(j).optString("value")));
                }
                result.body.add(new ChoiceSetInput(element.optString("id"), element.optString("label"),
                        element.optBoolean("isRequired"), element.optBoolean("isMultiSelect"),
                        "expanded".equals(element.optString("style")) ? ChoiceSetStyle.Expanded : ChoiceSetStyle.Compact,
                        element.optString("placeholder"), element.optString("value"), choices));
            }
        }
        JSONArray actions = card.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            if ("Action.Submit".equals(action.optString("type"))) {
                JSONObject data = action.optJSONObject("data");
                result.actions.add(new BaseActionElement(action.optString("title"), data == null ? null : data.toString()));
            }
        }
        return result;
    }

    public List<BaseCardElement> GetBody() { return body; }

    public List<BaseActionElement> GetActions() { return actions; }
}
