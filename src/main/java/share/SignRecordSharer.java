/*
 * Builds a plain-text summary of one sign record and hands it to the system chooser, titled with
 * attend_share_sign_title.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.checkin.data.DASignFinalData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shares a sign record: its time, place and remark with the link to the record's share page,
 * through the system share sheet.
 */
public class SignRecordSharer {

    public static void showShareDetail(Activity activity, DASignFinalData data, String url) {
        // getlTime is read as epoch milliseconds and formatted in the device locale to the minute.
        StringBuilder text = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(data.getlTime())));
        if (!TextUtils.isEmpty(data.getFeature())) {
            text.append(' ').append(data.getFeature());
        }
        if (!TextUtils.isEmpty(data.getRemark())) {
            text.append('\n').append(data.getRemark());
        }
        // The text reads "time[ feature]\n[remark\n]url", with an empty feature or remark left
        // out, so with both missing it is only the time, a line break and the url.
        text.append('\n').append(url);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.attend_share_sign_title)));
    }
}
