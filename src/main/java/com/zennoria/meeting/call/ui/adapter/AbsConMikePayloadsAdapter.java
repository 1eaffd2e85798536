package com.zennoria.meeting.call.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.main.VolumeMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stats.StatValue;

/**
 * The rows of the people on the mike: each row's avatar, the speaking mark (mvv) while the person
 * speaks, the camera mark (vvc) while their camera is on, and their media stats (debug). A row
 * rebinds in part with the payload PAYLOAD_VOLUME (the speaking mark) or PAYLOAD_STAT (the stats).
 * Subclasses give the row's view ids (0: the row has no such view) and load the avatar.
 */
public abstract class AbsConMikePayloadsAdapter extends CommonPayloadsAdapter<MeetingUserStatusModel> {
    private VolumeMap volumeMap = new VolumeMap();
    private Map<String, StatValue> statValues = new HashMap<>();

    public AbsConMikePayloadsAdapter(Context context, int layoutId, List<MeetingUserStatusModel> datas) {
        super(context, layoutId, datas);
    }

    /** A partial rebind of the kind named. */
    public static List<Object> createPayload(String kind) {
        return Collections.singletonList(kind);
    }

    public void updateVolumes(VolumeMap volumeMap) {
        this.volumeMap = volumeMap;
    }

    public void updateStatus(Map<String, StatValue> statValues) {
        this.statValues = statValues;
    }

    protected abstract void loadAvatar(ImageView ivAvatar, String imgUrl);

    protected abstract int getAvatarViewId();

    protected abstract int getDebugViewId();

    protected abstract int getMvvViewId();

    protected abstract int getPlaceholderViewId();

    protected abstract int getVvcViewId();

    @Override
    protected void convert(ViewHolder holder, MeetingUserStatusModel model, int position) {
        if (getAvatarViewId() != 0) {
            loadAvatar(holder.getView(getAvatarViewId()), TextUtils.isEmpty(model.getPersonAvatar()) ? "" : model.getPersonAvatar());
        }
        if (getPlaceholderViewId() != 0) {
            holder.setVisible(getPlaceholderViewId(), !model.isHadVideo());
        }
        if (getVvcViewId() != 0) {
            holder.setVisible(getVvcViewId(), model.isHadVideo());
        }
        bindVolume(holder, model);
        bindStat(holder, model);
    }

    @Override
    protected void convertWithPayloads(ViewHolder holder, MeetingUserStatusModel model, int position, List<Object> payloads) {
        for (Object payload : payloads) {
            List<?> kinds = payload instanceof List ? (List<?>) payload : Collections.singletonList(payload);
            if (kinds.contains("PAYLOAD_VOLUME")) {
                bindVolume(holder, model);
            }
            if (kinds.contains("PAYLOAD_STAT")) {
                bindStat(holder, model);
            }
        }
    }

    private void bindVolume(ViewHolder holder, MeetingUserStatusModel model) {
        if (getMvvViewId() != 0) {
            holder.setVisible(getMvvViewId(), model.isHadAudio() && volumeMap.getVolume(model.getUid()) > 0);
        }
    }

    private void bindStat(ViewHolder holder, MeetingUserStatusModel model) {
        View debug = getDebugViewId() == 0 ? null : holder.getView(getDebugViewId());
        if (debug instanceof TextView) {
            StatValue stat = statValues.get(String.valueOf(model.getUid()));
            ((TextView) debug).setText(stat == null ? "" : stat.toString());
        }
    }
}
