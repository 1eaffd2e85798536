package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

/**
 * JS cloudoffice.textShareClosed: the portal page tells the app that its text-share panel was
 * closed. The app keeps nothing for it, so the call is only acknowledged.
 */
public class TextShareClosedOperation extends BaseOperation2<IProguard> {

    @Override
    protected void handleData(IProguard data) {
        success(null);
    }
}
