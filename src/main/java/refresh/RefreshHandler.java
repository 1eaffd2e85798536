package refresh;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * What a pull-to-refresh layout asks of its owner: whether a pull may start a refresh
 * (checkCanDoRefresh) and the refresh itself (onRefreshBegin).
 */
public interface RefreshHandler extends PtrHandler {
}
