// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): how the host shows cards.
package io.adaptivecards.objectmodel;

public class HostConfig {
    private final boolean supportsInteractivity;

    public HostConfig(boolean supportsInteractivity) {
        this.supportsInteractivity = supportsInteractivity;
    }

    public boolean GetSupportsInteractivity() {
        return supportsInteractivity;
    }

    /** the text colour as #AARRGGBB */
    public String GetForegroundColor(ContainerStyle style, ForegroundColor color, boolean isSubtle) {
        String rgb = color == ForegroundColor.Attention ? "FF0000" : "000000";
        return (isSubtle ? "#B2" : "#FF") + rgb;
    }
}
