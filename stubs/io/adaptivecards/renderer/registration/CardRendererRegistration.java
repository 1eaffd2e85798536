// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the renderer registry.
package io.adaptivecards.renderer.registration;

import java.util.HashMap;
import java.util.Map;

import io.adaptivecards.objectmodel.FeatureRegistration;
import io.adaptivecards.renderer.BaseCardElementRenderer;
import io.adaptivecards.renderer.TextBlockRenderer;
import io.adaptivecards.renderer.input.ChoiceSetInputRenderer;

public class CardRendererRegistration {
    private static final CardRendererRegistration INSTANCE = new CardRendererRegistration();
    private final Map<String, BaseCardElementRenderer> renderers = new HashMap<>();
    private FeatureRegistration featureRegistration;

    private CardRendererRegistration() {
        renderers.put("TextBlock", new TextBlockRenderer());
        renderers.put("Input.ChoiceSet", new ChoiceSetInputRenderer());
    }

    public static CardRendererRegistration getInstance() {
        return INSTANCE;
    }

    /** the host's renderer for an element type, in place of the default one */
    public void registerRenderer(String elementType, BaseCardElementRenderer renderer) {
        renderers.put(elementType, renderer);
    }

    public BaseCardElementRenderer getRenderer(String elementType) {
        return renderers.get(elementType);
    }

    public void registerFeatureRegistration(FeatureRegistration registration) {
        featureRegistration = registration;
    }

    public FeatureRegistration getFeatureRegistration() {
        return featureRegistration;
    }
}
