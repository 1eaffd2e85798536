/*
 * Fills a card with a shared mini program's title, thumbnail and a fixed label, and sends taps to
 * the helper.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.MiniProgramMsgEntity;

import chat.action.MiniProgramHelper;
import chatstate.HighlightState;

/** Shared mini programs: title and picture; a tap opens the mini program. */
public class MiniProgramProvider extends CardProvider<MiniProgramMsgEntity> {
    private final MiniProgramHelper helper;

    public MiniProgramProvider(Activity activity, MiniProgramHelper helper) {
        super(activity);
        this.helper = helper;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, MiniProgramMsgEntity item, HighlightState state) {
        // Falls back to the message content when the mini program title is null or empty. The
        // label slot always gets the mini program string.
        holder.show(TextUtils.isEmpty(item.miniProgramTitle) ? item.content : item.miniProgramTitle, null, item.thumbUrl, 0,
                activity.getString(R.string.im_msg_mini_program));
    }

    @Override
    protected void onCardClick(View view, MiniProgramMsgEntity item) {
        // With no helper, a tap does nothing.
        if (helper != null) {
            helper.openMiniProgram(view, item);
        }
    }
}
