// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the renderer registry.
package io.adaptivecards.renderer.registration;

import io.adaptivecards.objectmodel.FeatureRegistration;

public class CardRendererRegistration {
    private static final CardRendererRegistration INSTANCE = new CardRendererRegistration();
    private FeatureRegistration featureRegistration;

    public static CardRendererRegistration getInstance() {
        return INSTANCE;
    }

    public void registerFeatureRegistration(FeatureRegistration registration) {
        featureRegistration = registration;
    }

    public FeatureRegistration getFeatureRegistration() {
        return featureRegistration;
    }
}
