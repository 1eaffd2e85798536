/*
 * Shows a two-button dialog whenever the chat presenter reports that an upgrade is required. It
 * keeps the presenter given at construction and hands out lowVersionListener as the callback. Each
 * onUpgradeRequired call builds a new dialog on the host's activity with an empty title. The
 * cancel button does nothing, and the confirm button runs the update check for that same activity.
 */
package chat.action;

import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import app.util.ResourceUtils;
import update.UpdateChecker;

/**
 * 低版本检测弹窗
 */

public class LowVersionDialogHelper {
    /**
     * Read only inside the listener, so host.activity must be set by the time onUpgradeRequired
     * fires.
     */
    private ChatPresenter host;

    public LowVersionDialogHelper(ChatPresenter host) {
        this.host = host;
    }

    public UpgradeListener lowVersionListener = new UpgradeListener() {
        @Override
        public void onUpgradeRequired() {
            DialogUtils.showTwoButtonDialog(host.activity, "",
                    host.activity.getString(R.string.tip_low_version),
                    ResourceUtils.getString(R.string.cancel), new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, ResourceUtils.getString(R.string.confirm), new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the confirm button acts: it starts
                            // UpdateChecker.checkUpdate(false) for the host activity.
                            new UpdateChecker(host.activity).checkUpdate(false);
                        }
                    });
        }
    };

    public interface UpgradeListener {
        void onUpgradeRequired();
    }
}
