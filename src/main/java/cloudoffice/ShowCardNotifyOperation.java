package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;

import workbench.WorkBenchUnReadListener;

/**
 * JS cloudoffice.showCardNotify: a card of the portal page has news, so the workbench shows its
 * unread mark (cleared again by cloudoffice.clearCardNotify).
 */
public class ShowCardNotifyOperation extends ParamsOperation<IProguard, WorkBenchUnReadListener> {

    @Override
    protected void execute(IProguard data, WorkBenchUnReadListener callback) {
        if (callback != null) {
            callback.onShow();
        }
        success(null);
    }
}
