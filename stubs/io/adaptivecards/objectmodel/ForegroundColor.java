// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served).
package io.adaptivecards.objectmodel;

public enum ForegroundColor {
    Default, Attention
}
