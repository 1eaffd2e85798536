// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the context of one render call.
package io.adaptivecards.renderer;

public class RenderArgs {
    private final String containerCardId;

    public RenderArgs(String containerCardId) {
        this.containerCardId = containerCardId;
    }

    public String getContainerCardId() {
        return containerCardId;
    }
}
