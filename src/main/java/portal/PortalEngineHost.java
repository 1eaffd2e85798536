package portal;

import com.galvonex.portal.engine.PortalEngine;

/**
 * An activity that can hand out the portal (workbench) engine attached to it; null when none is.
 */
public interface PortalEngineHost {
    PortalEngine getPortalEngine();
}
