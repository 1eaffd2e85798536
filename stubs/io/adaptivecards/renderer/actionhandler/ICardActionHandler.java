// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the host's handler of card actions.
package io.adaptivecards.renderer.actionhandler;

public interface ICardActionHandler {
}
