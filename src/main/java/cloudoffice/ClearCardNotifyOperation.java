package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;

import workbench.WorkBenchUnReadListener;

/**
 * JS cloudoffice.clearCardNotify: the portal page read its cards' news, so the workbench's unread
 * mark goes away.
 */
public class ClearCardNotifyOperation extends ParamsOperation<IProguard, WorkBenchUnReadListener> {

    @Override
    protected void execute(IProguard data, WorkBenchUnReadListener callback) {
        if (callback != null) {
            callback.onHide();
        }
        success(null);
    }
}
