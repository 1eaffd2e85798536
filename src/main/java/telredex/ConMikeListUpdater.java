/*
 * Keeps the mic list's user list, a list shared with the caller and mutated in place. It computes
 * a DiffUtil diff whenever the list is replaced. Volume and stat changes go to the adapter as
 * payload notifications for single rows, so full rows are not rebound.
 */
package telredex;

import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.request.MeetingUserInfo;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter;
import com.zennoria.meeting.call.ui.adapter.ConMikeDiffCallback;
import com.zennoria.meeting.call.ui.main.VolumeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stats.StatValue;

/**
 * 功能描述：会议麦上列表状态更新
 *
 */
public class ConMikeListUpdater {
    private List<MeetingUserStatusModel> users;
    private AbsConMikePayloadsAdapter adapter;

    public ConMikeListUpdater(AbsConMikePayloadsAdapter adapter, List<MeetingUserStatusModel> users) {
        this.adapter = adapter;
        this.users = users;
    }

    public DiffUtil.DiffResult updateUsers(List<MeetingUserStatusModel> newUsers) {
        // The copy keeps the new contents safe even if newUsers is the same list as users, which
        // the clear below would otherwise empty.
        ArrayList<MeetingUserStatusModel> newList = new ArrayList<>(newUsers);
        // The diff must run before users is cleared, because the callback holds the old list by
        // reference.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ConMikeDiffCallback(users, newList));
        users.clear();
        users.addAll(newList);
        // Nothing is dispatched here; the caller applies the result to an adapter.
        return diffResult;
    }

    public void updateVolumes(VolumeMap volumeMap) {
        // The adapter receives the new volumes before rows are notified, so rebinding reads
        // current values; only users who had audio get a volume payload.
        adapter.updateVolumes(volumeMap);
        for (int i = 0; i < users.size(); i++) {
            MeetingUserStatusModel user = users.get(i);
            if (user.isHadAudio()) {
                adapter.notifyItemChanged(i, AbsConMikePayloadsAdapter.createPayload("PAYLOAD_VOLUME"));
            }
        }
    }

    public void updateStatus(Map<String, StatValue> statValues) {
        adapter.updateStatus(statValues);
        for (int i = 0; i < users.size(); i++) {
            MeetingUserInfo userInfo = users.get(i);
            // A row refreshes when the stats contain its uid as a string key or a live message is
            // pending for it.
            if (statValues.containsKey(String.valueOf(userInfo.getUid())) || LiveMsgProcessor.getInstance().hasLiveMsg(userInfo.getUid())) {
                adapter.notifyItemChanged(i, AbsConMikePayloadsAdapter.createPayload("PAYLOAD_STAT"));
            }
        }
    }

    public int getUserCount() {
        return users.size();
    }
}
