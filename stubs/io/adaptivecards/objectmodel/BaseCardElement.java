// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): an element of a card.
package io.adaptivecards.objectmodel;

public class BaseCardElement {
}
