// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): an input element.
package io.adaptivecards.objectmodel;

public class BaseInputElement extends BaseCardElement {
    protected String label;
    protected boolean required;

    public String GetLabel() { return label; }

    public boolean GetIsRequired() { return required; }
}
