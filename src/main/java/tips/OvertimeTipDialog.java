package tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.checkin.domain.AttendanceTip;

import common.ViewSnapshot;

/**
 * The tip shown after an overtime sign. Share draws the share copy of the tip into a picture and
 * hands it to the callback; closing the dialog otherwise reports cancel.
 */
public class OvertimeTipDialog {

    public interface Callback {
        void onShare(Bitmap bitmap);

        void onCancel();
    }

    /** thumb and image name the tip's pictures on the server; the text-only card leaves them out. */
    public static AlertDialog show(Activity context, AttendanceTip.AlertInfo info, String thumb, String image,
                                   final Callback callback) {
        final View shareCard = buildCard(context, info.getShare());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(buildCard(context, info.getAlert()))
                .setPositiveButton(R.string.attend_overtime_tip_share, (d, which) ->
                        callback.onShare(capture(shareCard)))
                .setNegativeButton(R.string.cancel, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        dialog.show();
        return dialog;
    }

    private static View buildCard(Context context, AttendanceTip.Alert alert) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        if (alert == null) {
            return card;
        }
        addLine(card, alert.clockInTime);
        if (alert.ceilText != null) {
            for (String line : alert.ceilText) {
                addLine(card, line);
            }
        }
        addLine(card, alert.tipsText);
        addLine(card, TextUtils.isEmpty(alert.tipsAuthor) ? null : "—— " + alert.tipsAuthor);
        return card;
    }

    private static void addLine(LinearLayout card, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(card.getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        card.addView(view);
    }

    /** The card is not on screen, so it is laid out at the screen's width first. */
    private static Bitmap capture(View card) {
        int width = card.getResources().getDisplayMetrics().widthPixels;
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        return ViewSnapshot.capture(card);
    }
}
