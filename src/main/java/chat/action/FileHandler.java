/*
 * Opens a preview screen when a file message is clicked in a chat. The listener parses the item's
 * size string, then passes the opening step as a callback to FileExistChecker.checkFileExists for
 * the file id. That step builds a KdFileInfo and starts FilePreviewActivity with it, the sender's
 * cached details, and an encryption flag that is true for msgType 15. The group id comes from the
 * presenter's chat parameters when built from a ChatPresenter, otherwise from the id given with
 * the activity.
 */
package chat.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.optimize.file.validity.FileExistChecker;

/**
 * 文件消息点击处理器
 * 对应 FileListener：经 {@link FileExistChecker} 校验后跳转 FilePreviewActivity 预览，
 * 加密文件（msgType == 15）同样处理并带上加密标记。
 */
public class FileHandler {

    /**
     * Null when built from an Activity and group id; the open methods then use the groupId field.
     */
    private ChatPresenter host;
    private Activity activity;

    private String groupId;

    /**
     * 文件点击事件回调
     */
    public interface FileListener {
        void onFileClick(View downloadView, FileMsgEntity item);
    }

    public FileHandler(ChatPresenter chatPresenter) {
        host = chatPresenter;
        activity = chatPresenter.activity;
    }

    public FileHandler(Activity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    public FileListener listener = new FileListener() {

        /**
         * 打开加密文件预览页面
         */
        private void openEncryptedFile(FileMsgEntity fileEntity, long size) {
            final KdFileInfo kdFileInfo = new KdFileInfo(fileEntity.fileId, fileEntity.name,
                    fileEntity.ext, size, fileEntity.uploadDate);
            if (host != null) {
                kdFileInfo.setGroupId(host.chatParams.groupId);
            } else {
                kdFileInfo.setGroupId(groupId);
            }
            kdFileInfo.setMsgId(fileEntity.msgId);
            // The msgType 15 test sets the encrypted flag on the KdFileInfo and is repeated as an
            // intent extra.
            kdFileInfo.setEncrypted(fileEntity.msgType == 15);
            Intent intent = new Intent(activity, FilePreviewActivity.class);
            intent.putExtra("previewfile", kdFileInfo);
            // Sender details are looked up in Cache by fromUserId.
            intent.putExtra("filefromdetail", Cache.getPersonDetail(fileEntity.fromUserId));
            intent.putExtra("fromwherekey", "fromwheremsgvalue");
            intent.putExtra("Extra_File_Is_Encrypted", 15 == fileEntity.msgType);
            activity.startActivity(intent);
        }


        private void openFile(FileMsgEntity fileEntity, long size) {
            final KdFileInfo kdFileInfo = new KdFileInfo(fileEntity.fileId, fileEntity.name,
                    fileEntity.ext, size, fileEntity.uploadDate);
            if (host != null) {
                kdFileInfo.setGroupId(host.chatParams.groupId);
            } else {
                kdFileInfo.setGroupId(groupId);
            }
            kdFileInfo.setMsgId(fileEntity.msgId);
            // Same construction as the encrypted path, so the flag here is true whenever msgType
            // is 15.
            kdFileInfo.setEncrypted(fileEntity.msgType == 15);
            Intent intent = new Intent(activity, FilePreviewActivity.class);
            intent.putExtra("previewfile", kdFileInfo);
            intent.putExtra("filefromdetail", Cache.getPersonDetail(fileEntity.fromUserId));
            intent.putExtra("fromwherekey", "fromwheremsgvalue");
            intent.putExtra("Extra_File_Is_Encrypted", 15 == fileEntity.msgType);
            activity.startActivity(intent);
        }

        @Override
        public void onFileClick(final View downloadView, final FileMsgEntity item) {
            // The size defaults to 0 when empty or not a valid long. For example, "2048" gives
            // 2048, and "abc" prints the trace and keeps 0.
            if (15 == item.msgType) {
                long size = 0;
                if (!TextUtils.isEmpty(item.size)) {
                    try {
                        size = Long.parseLong(item.size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Copied to a final local because size is reassigned, and the lambda needs an
                // effectively final value.
                final long finalSize = size;
                FileExistChecker.checkFileExists(item.fileId, () -> openEncryptedFile(item, finalSize));
            } else {
                long size = 0;
                if (!TextUtils.isEmpty(item.size)) {
                    try {
                        size = Long.parseLong(item.size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final long finalSize = size;
                // The file opens only if FileExistChecker invokes the callback.
                FileExistChecker.checkFileExists(item.fileId, () -> openFile(item, finalSize));
            }
        }
    };
}
