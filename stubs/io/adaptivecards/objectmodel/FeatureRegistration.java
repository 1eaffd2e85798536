// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the host's features and their versions.
package io.adaptivecards.objectmodel;

import java.util.HashMap;
import java.util.Map;

public class FeatureRegistration {
    private final Map<String, String> features = new HashMap<>();

    public void AddFeature(String name, String version) {
        features.put(name, version);
    }

    public String GetFeatureVersion(String name) {
        return features.get(name);
    }
}
