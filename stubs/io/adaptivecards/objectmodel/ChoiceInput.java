// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): one choice of a choice set.
package io.adaptivecards.objectmodel;

public class ChoiceInput {
    private final String title;
    private final String value;

    public ChoiceInput(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String GetTitle() { return title; }

    public String GetValue() { return value; }
}
