// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a rendered card and the input handlers
// of its inputs.
package io.adaptivecards.renderer;

import java.util.HashMap;
import java.util.Map;

import io.adaptivecards.renderer.inputhandler.BaseInputHandler;

public class RenderedAdaptiveCard {
    private final Map<BaseInputHandler, String> inputHandlers = new HashMap<>();

    public void registerInputHandler(BaseInputHandler handler, String cardId) {
        inputHandlers.put(handler, cardId);
    }

    /** the values of all inputs */
    public Map<BaseInputHandler, String> getInputHandlers() {
        return inputHandlers;
    }
}
