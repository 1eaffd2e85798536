/*
 * Draws an interactive card in the inherited card views and, when its json is an Adaptive Card,
 * renders that card into the card layout. showCard reads the title and text from the json, falls
 * back to the message text, and replaces any body rendered by an earlier call. A submit on the
 * rendered card posts the action's data plus the card's inputs. The answer goes to the host when
 * the host is a MediaCallback; otherwise it is stored on the entity and redrawn here.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.galvonex.im.ChatCallback;
import com.galvonex.im.cardkit.CustomChoiceSetInputRenderer;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;

import org.json.JSONObject;

import java.util.Map;

import app.util.ToastUtils;
import card.CardUpdateInfo;
import card.MediaCallback;
import cardsupport.HostConfigFactory;
import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.renderer.AdaptiveCardRenderer;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

/**
 * An interactive card (an app's message card whose state can change): its title and text from the
 * card json, and the person it was forwarded from. A card json that is an Adaptive Card is drawn
 * below the title, its choice sets with CustomChoiceSetInputRenderer; its submit sends the card's
 * inputs to the server, which answers the card's new state.
 */
public class InteractiveCardMsgHolder extends CardMsgHolder {

    static {
        // Registered once, when the class is loaded, so every card this holder renders uses the
        // custom choice-set renderer.
        CardRendererRegistration.getInstance().registerRenderer("Input.ChoiceSet", CustomChoiceSetInputRenderer.getInstance());
    }

    /**
     * The Adaptive Card view added by the last showCard call, kept so the next call can take it
     * out again.
     */
    private View cardBody;

    public InteractiveCardMsgHolder(View itemView) {
        super(itemView);
    }

    public void showCard(InteractiveCardMsgEntity entity, int position, ChatCallback host) {
        // The param is parsed only when no card json is set yet, so json stored after a submit is
        // not overwritten.
        if (entity.getCardJson() == null) {
            entity.parseParam();
        }
        String cardTitle = null;
        String cardText = null;
        AdaptiveCard adaptiveCard = null;
        if (!TextUtils.isEmpty(entity.getCardJson())) {
            try {
                JSONObject json = new JSONObject(entity.getCardJson());
                cardTitle = json.optString("title", null);
                // The text is "content", else "desc"; if both are missing it is null, which hides
                // the summary.
                cardText = json.optString("content", json.optString("desc", null));
                // Only a json whose type is AdaptiveCard gets a rendered body; any other json
                // shows the title and text alone.
                if ("AdaptiveCard".equals(json.optString("type"))) {
                    adaptiveCard = AdaptiveCard.DeserializeFromString(entity.getCardJson());
                }
            } catch (Exception ignored) {
                // A card json that is not an object shows the message text.
            }
        }
        // The footer names the person the card was forwarded from, or else shows the generic card
        // label.
        String footerText = TextUtils.isEmpty(entity.forwardPersonName) ? itemView.getContext().getString(R.string.im_msg_card)
                : entity.forwardPersonName;
        show(TextUtils.isEmpty(cardTitle) ? entity.content : cardTitle, cardText, null, 0, footerText);
        clickTarget().setTag(entity);
        // The old body is removed first; otherwise a holder shown again would stack one body per
        // call.
        if (cardBody != null) {
            ((ViewGroup) cardBody.getParent()).removeView(cardBody);
            cardBody = null;
        }
        // The body is inserted before the card's last child, and only when the card view is a
        // ViewGroup.
        if (adaptiveCard != null && card instanceof ViewGroup) {
            Context context = itemView.getContext();
            cardBody = AdaptiveCardRenderer.getInstance().render(context,
                    context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null,
                    adaptiveCard, (action, renderedCard) -> submit(entity, position, host, action, renderedCard),
                    HostConfigFactory.create(context)).getView();
            ((ViewGroup) card).addView(cardBody, ((ViewGroup) card).getChildCount() - 1);
        }
    }

    public void bind(InteractiveCardMsgEntity entity, int position, ChatCallback host) {
        showCard(entity, position, host);
    }

    /** Sends the action's data with the card's inputs; the card then shows the state the server answers. */
    private void submit(InteractiveCardMsgEntity entity, int position, ChatCallback host, BaseActionElement action,
                        RenderedAdaptiveCard renderedCard) {
        JSONObject body = new JSONObject();
        try {
            // Inputs are written over the action's data, so an input whose key matches a data key
            // replaces that value.
            JSONObject data = action.GetDataJson() == null ? new JSONObject() : new JSONObject(action.GetDataJson());
            for (Map.Entry<String, String> input : renderedCard.getInputs().entrySet()) {
                data.put(input.getKey(), input.getValue());
            }
            body.put("cardId", entity.getCardId()).put("msgId", entity.msgId).put("groupId", entity.groupId).put("data", data);
        } catch (Exception e) {
            // If the body cannot be built, nothing is sent.
            return;
        }
        NetManager.getInstance().sendRequest(new JSONRequest("gateway/groupassist/cardmsg/submit", body.toString(),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        JSONObject state;
                        try {
                            // A response that is not a json object is ignored, and the card keeps
                            // its state.
                            state = new JSONObject(response);
                        } catch (Exception e) {
                            return;
                        }
                        CardUpdateInfo info = new CardUpdateInfo();
                        info.cardJson = state.optString("cardJson");
                        info.updateTime = state.optLong("updateTime");
                        if (host instanceof MediaCallback) {
                            ((MediaCallback) host).updateByMsgIdAndPosHint(entity.msgId, position, 0, info, "submit");
                        } else {
                            entity.setCardJson(info.cardJson);
                            entity.setCardJsonUpdateTime(info.updateTime);
                            // The holder may have been bound to another message while the request
                            // ran, so it is redrawn only if it still shows this entity.
                            if (clickTarget().getTag() == entity) {
                                showCard(entity, position, host);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(NetworkException e) {
                        // A failure leaves the card as it was and shows the error's message.
                        ToastUtils.showToast(e.getErrorMessage());
                    }
                }));
    }
}
