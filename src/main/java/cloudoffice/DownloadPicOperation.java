/*
 * Checks the url, fetches the picture into a local file, copies that file into the pictures
 * directory under a newly built name and answers its path. Any failure, including a missing file
 * or a failed copy, ends in error with a message.
 */
package cloudoffice;

import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.utils.MediaFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * JS cloudoffice.downloadPic: fetches the picture at url (as savePic does for other pages) and
 * saves it into the phone's pictures; the page gets the saved file's path.
 */
public class DownloadPicOperation extends BaseOperation2<DownloadPicOperation.Params> {

    public static class Params implements IProguard {
        public String url;
    }

    @Override
    protected void handleData(Params params) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            error("downloadPic needs a url");
            return;
        }
        try {
            File file = com.bumptech.glide.i_2.x(activity).y(params.url).g0(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // A null or vanished file gives a null path, which the check below turns into an
            // error.
            String path = file == null || !file.exists() ? null
                    : MediaFileUtils.copyToPicturesDir(file.getAbsolutePath(), MediaFileUtils.buildImageName(null));
            if (path == null) {
                error("picture not saved: " + params.url);
                return;
            }
            success(new JSONObject().put("path", path));
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag, which catching InterruptedException clears, so
            // code further up still sees it.
            Thread.currentThread().interrupt();
            error(String.valueOf(e.getMessage()));
        } catch (Exception e) {
            error(String.valueOf(e.getMessage()));
        }
    }
}
