package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;

import webapi.NavigationHandler;

/**
 * JS ui.navigate: moves the page's history through the web navigator its container registered:
 * "back" goes one page back, "go" moves by steps when the history allows it, "reload" reloads.
 */
public class NavigateOperation extends ParamsOperation<NavigateOperation.Params, NavigationHandler> {

    public static class Params implements IProguard {
        public String type;
        public int steps;
    }

    @Override
    protected void execute(final Params params, final NavigationHandler navigator) {
        if (params == null || navigator == null) {
            error("navigate needs a type and a web page");
            return;
        }
        if ("back".equals(params.type)) {
            handler.post(navigator::goBack);
        } else if ("reload".equals(params.type)) {
            handler.post(navigator::reload);
        } else if ("go".equals(params.type)) {
            handler.post(() -> {
                if (navigator.canGoBackOrForward(params.steps)) {
                    navigator.goBackOrForward(params.steps);
                    success(null);
                } else {
                    error("no page " + params.steps + " steps away");
                }
            });
            return;
        } else {
            error("unknown navigate type: " + params.type);
            return;
        }
        success(null);
    }
}
