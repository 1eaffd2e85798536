/*
 * Mutable state of a web view: pause flag, location, readiness and zoom.
 */
package com.galvonex.web.view;

import com.galvonex.care.service.ICareService;

public class WebViewState {
    public boolean paused;
    public WebLocation location;
    protected boolean ready = false;
    /**
     * Zoom starts from the care service's current zoom, read once when the state object is
     * created.
     */
    protected float zoom = ICareService.Companion.getInstance().currentZoom();

    public WebViewState() {
        paused = false;
        location = WebLocation.SINGLE;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
