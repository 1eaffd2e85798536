package webapi;

import kd.LoadErrorListener;

/** Handles what goes wrong while a page loads (registered on the web client). */
public interface ActionHandler extends LoadErrorListener {
}
