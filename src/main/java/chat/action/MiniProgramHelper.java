/*
 * Routes a mini-program message's webpage URL through the scheme router, using the tapped view's
 * context.
 */
package chat.action;

import android.view.View;

import com.galvonex.im.chat.entity.MiniProgramMsgEntity;

import app.util.SchemeRouter;

public class MiniProgramHelper {
    public void openMiniProgram(View v, MiniProgramMsgEntity entity) {
        SchemeRouter.routeWithCallback(v.getContext(), entity.webpageUrl, null);
    }
}
