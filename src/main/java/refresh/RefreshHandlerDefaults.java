package refresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * The stock pull checks, e.g. checkContentCanBePulledDown: a pull starts only when the content is
 * scrolled to its top.
 */
public abstract class RefreshHandlerDefaults extends PtrDefaultHandler {
}
