/*
 * Contract for forwarding: it reads the incoming Intent, shows the message, files or group being
 * forwarded, and sends a message, a file, a location or a batch of messages to a target id,
 * prompting the user where needed.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

import ui.ChatLifecycleCallback;

public interface ForwardView extends BaseView {

    void forwardTo(RecMessageItem message, Activity ctx, String targetId);

    void setForwardListener(ChatLifecycleCallback listener);

    void handleIntent(Intent intent);

    void setContext(Context context);

    void showForwardItem(RecMessageItem message);

    void showFiles(List<KdFileInfo> files);

    void showGroup(Group group);

    void showPrompt(String title, String message);

    void sendLocation(double latitude, double longitude, String address, String loc, String path);

    void sendFile(String filePath, String fileName, String id, Activity ctx);

    void forwardMessages(List<RecMessageItem> messages, String id, Context context, String id1);

    void startIntent(Intent intent);

    int getItemCount(int position);
}
