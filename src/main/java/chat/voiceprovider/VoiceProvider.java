/*
 * Shows voice messages through NewVoiceMsgHolder, which gets the chat's audio controller. A full
 * bind shows the message with the chat state, while a payload bind only updates progress.
 */
package chat.voiceprovider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.voice.NewVoiceMsgHolder;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

import chat.action.AudioController;
import chatstate.HighlightState;

/** Voice messages: play, pause, scrub and the recognised text, through the chat's audio controller. */
public class VoiceProvider extends MsgProvider<VoiceMsgEntity, NewVoiceMsgHolder> {
    private final AudioController controller;

    public VoiceProvider(Activity activity, AudioController controller) {
        super(activity);
        this.controller = controller;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // View type -1 inflates the left voice layout; any other value inflates the right one.
        int layout = viewType == -1 ? R.layout.message_left_voice_with_progress : R.layout.message_right_voice_with_progress;
        return new NewVoiceMsgHolder(activity, inflater.inflate(layout, parent, false), controller);
    }

    @Override
    protected void bindContent(@NonNull NewVoiceMsgHolder holder, @NonNull VoiceMsgEntity item, HighlightState state, int position) {
        // Hands the item and the chat state to the holder.
        holder.bindVoiceMsg(item, state);
    }

    @Override
    protected void bindPayload(@NonNull NewVoiceMsgHolder holder, @NonNull VoiceMsgEntity item, int position, Object payload) {
        // The payload is ignored: whatever its value, this calls updateProgress with 0 for the
        // item, and bindVoiceMsg is not called here.
        holder.updateProgress(item, 0);
    }
}
