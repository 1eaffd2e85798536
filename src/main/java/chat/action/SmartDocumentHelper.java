/*
 * Opens a smart-document message as a light app when MixCloudHosts.isIgnorableHost accepts its app
 * ids and origin. Otherwise it only shows a toast and opens nothing. Both constructors do nothing,
 * and the presenter argument is not kept. The callback needs no state beyond the tapped view's
 * context and the entity.
 */
package chat.action;

import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.entity.SmartDocumentEntity;
import com.galvonex.web.ui.LightAppUIHelper;

import app.hybrid.MixCloudHosts;
import app.util.ToastUtils;

public class SmartDocumentHelper {
    public SmartDocumentCallback callback = new SmartDocumentCallback() {
        @Override
        public void onSmartDocumentClick(View v, SmartDocumentEntity entity) {
            if (!MixCloudHosts.isIgnorableHost(entity.lightAppId, entity.subAppId, entity.originEid)) {
                ToastUtils.show(R.string.im_mixed_disable_open);
            } else {
                LightAppUIHelper.goToApp(v.getContext(), entity.lightAppId, entity.appName, entity.webpageUrl);
            }
        }
    };

    public SmartDocumentHelper() {
    }

    public SmartDocumentHelper(ChatPresenter presenter) {
    }

    public interface SmartDocumentCallback {
        void onSmartDocumentClick(View view, SmartDocumentEntity smartDocumentEntity);
    }
}
