/*
 * Shares a device file named by the JS side through the system chooser. execute turns localId, or
 * filePath when localId is absent, into a path with LocalIdUtils and fails the request when no
 * regular file is there. Otherwise it builds a content uri the receiving app may read and starts
 * the chooser inside runOnMainThread.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;

import org.json.JSONObject;

import java.io.File;

import app.util.ResourceUtils;
import app.web.files.MimeTypes;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** shareFile: shares a file on the device (localId or path) with another app the user picks. */
public class ShareFileOperation extends BaseOperation {

    public ShareFileOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // A null params object leaves the path null, so the check below fails the request before
        // params is read again.
        String path = params == null ? null : LocalIdUtils.toPath(params.optString("localId", params.optString("filePath")));
        final File file = path == null || path.isEmpty() ? null : new File(path);
        // isFile is false for a directory as well as a missing path, so both answer
        // local_file_not_exist.
        if (file == null || !file.isFile()) {
            response.fail(ResourceUtils.getString(R.string.local_file_not_exist));
            return;
        }
        final String title = params.optString("fileName", file.getName());
        runOnMainThread(() -> {
            // The authority is the package name plus ".fileprovider", and the file must lie under
            // a path that provider declares for getUriForFile to return a uri.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType(MimeTypes.getMimeType(file.getName()))
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The read-grant flag lets the picked app open the content uri; the chooser title is
            // fileName, or else the file's own name.
            activity.startActivity(Intent.createChooser(send, title));
        });
    }
}
