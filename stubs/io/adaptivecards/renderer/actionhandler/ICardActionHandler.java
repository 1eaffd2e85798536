// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the host's handler of card actions.
package io.adaptivecards.renderer.actionhandler;

import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.renderer.RenderedAdaptiveCard;

public interface ICardActionHandler {
    void onAction(BaseActionElement action, RenderedAdaptiveCard renderedCard);
}
