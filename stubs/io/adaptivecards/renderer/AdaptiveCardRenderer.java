// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): draws a card's body
// with the renderers registered for its element types (an element of no registered type is skipped),
// then one button per action, which hands the action to the host's action handler.
package io.adaptivecards.renderer;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

public class AdaptiveCardRenderer {
    private static final AdaptiveCardRenderer INSTANCE = new AdaptiveCardRenderer();

    public static AdaptiveCardRenderer getInstance() {
        return INSTANCE;
    }

    public RenderedAdaptiveCard render(Context context, FragmentManager fragmentManager, AdaptiveCard card,
                                       ICardActionHandler actionHandler, HostConfig hostConfig) {
        RenderedAdaptiveCard renderedCard = new RenderedAdaptiveCard();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RenderArgs renderArgs = new RenderArgs("");
        for (BaseCardElement element : card.GetBody()) {
            BaseCardElementRenderer renderer = CardRendererRegistration.getInstance().getRenderer(element.GetElementTypeString());
            if (renderer != null) {
                renderer.render(renderedCard, context, fragmentManager, layout, element, actionHandler, hostConfig, renderArgs);
            }
        }
        for (BaseActionElement action : card.GetActions()) {
            Button button = new Button(context);
            button.setText(action.GetTitle());
            button.setEnabled(hostConfig.GetSupportsInteractivity() && actionHandler != null);
            button.setOnClickListener(v -> actionHandler.onAction(action, renderedCard));
            layout.addView(button);
        }
        renderedCard.setView(layout);
        return renderedCard;
    }
}
