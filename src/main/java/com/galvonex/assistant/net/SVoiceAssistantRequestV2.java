/*
 * Posts one turn of the assistant chat as a raw JSON body and parses the reply with Gson into
 * SMultiVoiceModel. The caller sets either a sentence or a ButtonClick before the request is sent,
 * and getPureJSON picks which one to send.
 */
package com.galvonex.assistant.net;

import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SMultiVoiceModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's sentence, or a tap or command, to the assistant and reads the models it answers.
 */
public class SVoiceAssistantRequestV2 extends PureJSONRequest<SMultiVoiceModel> {
    private String sentence;
    private ButtonClick click;

    public SVoiceAssistantRequestV2(Response.ResponseListener<SMultiVoiceModel> listener) {
        super(UrlUtils.buildDefaultUrl("openapi/client/v1/xiaoyun/assistant/v2/chat"), listener);
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setPerformBtnClick(ButtonClick click) {
        this.click = click;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject body = new JSONObject();
        // A click takes precedence: when one is set, the sentence is left out even if it was
        // given.
        if (click != null) {
            body.put("eventType", click.getEventType()).put("eventData", click.getEventData());
        } else {
            // With org.json, putting a null value removes the key. A request with neither a click
            // nor a sentence therefore sends "{}".
            body.put("sentence", sentence);
        }
        return body.toString();
    }

    @Override
    protected SMultiVoiceModel parse(String json) throws ParseException {
        try {
            // Any failure from Gson, including malformed JSON, is wrapped in a ParseException for
            // the network layer.
            return new Gson().fromJson(json, SMultiVoiceModel.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
