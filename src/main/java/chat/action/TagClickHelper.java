/*
 * Routes taps on tagged views through ChatPresenter.sendMessage.
 */
package chat.action;

import android.view.View;

import com.dornemex.eas.eclite.model.RecMessageItem;

import app.util.SchemeRouter;

public class TagClickHelper {
    public TagClickCallback listener = new TagClickCallback() {
        @Override
        public void onClick(View v) {
            // The URL is the view's plain tag, the appId is keyed by the view's id, and the
            // message is keyed by id + 1. The appId tag must be a String or null, or the cast
            // throws; an item tag that is not a message becomes null. Router results are ignored.
            String appId = (String) v.getTag(v.getId());
            Object itemTag = v.getTag(v.getId() + 1);
            RecMessageItem item = (itemTag == null || !(itemTag instanceof RecMessageItem)) ? null : (RecMessageItem) itemTag;
            String tag = (String) v.getTag();
            TagClickHelper.this.presenter.sendMessage(tag, appId, item, new SchemeRouter.UrlCallback() {
                @Override
                public void onUrl(String host, String key, String value) {
                }
            }, 0);
        }
    };
    private ChatPresenter presenter;

    public TagClickHelper(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public interface TagClickCallback {
        void onClick(View view);
    }
}
