// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a rendered card, its view
// and the input handlers of its inputs.
package io.adaptivecards.renderer;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.adaptivecards.renderer.inputhandler.BaseInputHandler;

public class RenderedAdaptiveCard {
    private final Map<BaseInputHandler, String> inputHandlers = new LinkedHashMap<>();
    private View view;

    public void registerInputHandler(BaseInputHandler handler, String cardId) {
        inputHandlers.put(handler, cardId);
    }

    /** each input's id and its value now */
    public Map<String, String> getInputs() {
        Map<String, String> inputs = new HashMap<>();
        for (BaseInputHandler handler : inputHandlers.keySet()) {
            inputs.put(handler.getId(), handler.getInput());
        }
        return inputs;
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }
}
