// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): an action of a card
// (Action.Submit): its button's title and the data it sends along with the card's inputs.
package io.adaptivecards.objectmodel;

public class BaseActionElement {
    private final String title;
    private final String dataJson;

    public BaseActionElement(String title, String dataJson) {
        this.title = title;
        this.dataJson = dataJson;
    }

    public String GetTitle() { return title; }

    /** the action's data as a json object, or null */
    public String GetDataJson() { return dataJson; }
}
