// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a block of text.
package io.adaptivecards.objectmodel;

public class TextBlock extends BaseCardElement {
    private final String text;

    public TextBlock(String text) {
        this.text = text;
    }

    public String GetText() { return text; }

    @Override
    public String GetElementTypeString() { return "TextBlock"; }
}
