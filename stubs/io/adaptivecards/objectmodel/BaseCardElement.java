// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): an element of a card.
package io.adaptivecards.objectmodel;

public class BaseCardElement {
    protected String id;

    public String GetId() { return id; }

    /** the element's type as the card's json names it, which picks its renderer */
    public String GetElementTypeString() { return ""; }
}
