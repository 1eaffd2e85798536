/*
 * Opens the chat-record screen for a merged-messages entry, passing its mergeId and title with 0
 * as the last argument. The activity comes from a presenter or is given directly, for screens
 * without one.
 */
package chat.action;

import android.app.Activity;

import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.im.merge.ChatRecordActivity;

public class MergeRecordHelper {
    private Activity activity;
    public MergeRecordCallback callback = new MergeRecordCallback() {
        @Override
        public void onMergeMsgClick(MergeMsgEntitiy entity) {
            ChatRecordActivity.start(MergeRecordHelper.this.activity, entity.mergeId, entity.title, 0);
        }
    };

    public MergeRecordHelper(ChatPresenter presenter) {
        this.activity = presenter.activity;
    }

    public MergeRecordHelper(Activity activity) {
        this.activity = activity;
    }

    public interface MergeRecordCallback {
        void onMergeMsgClick(MergeMsgEntitiy mergeMsgEntitiy);
    }
}
