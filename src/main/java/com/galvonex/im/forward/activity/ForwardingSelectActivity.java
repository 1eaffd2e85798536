package com.galvonex.im.forward.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.dornemex.eas.eclite.message.VoiceFileUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.audio.SendMsgManager;
import app.util.ToastUtils;
import mapper.GroupCursorMapper;
import thread.ThreadPool;

/**
 * Picks the chat that forwarded or shared content goes to (extras set by the sharing code): the user's
 * chats, newest first (ForwardRecyclerAdapter). The chosen chat gets the message ("ShareMsg"), or the
 * messages picked in a chat ("ShareMergeMsgs"), each as it was, one after another.
 */
public class ForwardingSelectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ForwardRecyclerAdapter adapter = new ForwardRecyclerAdapter(this, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        Cursor chats = DaoManager.getGroupDatabase("", false).rawQuery(
                "SELECT * FROM GroupCacheItem WHERE groupType IN (1, 2) AND delFlag = 0 ORDER BY lastMsgSendTime DESC", null);
        adapter.swapCursor(chats);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                row.setOnClickListener(v -> {
                    int position = list.getChildAdapterPosition(row);
                    if (position >= 0 && chats.moveToPosition(position)) {
                        forwardTo(GroupCursorMapper.fromCursor(chats));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void forwardTo(Group target) {
        List<SendMessageItem> items = new ArrayList<>();
        SendMessageItem single = (SendMessageItem) getIntent().getSerializableExtra("ShareMsg");
        if (single != null) {
            items.add(single);
        }
        List<SendMessageItem> picked = (List<SendMessageItem>) getIntent().getSerializableExtra("ShareMergeMsgs");
        List<String[]> voices = new ArrayList<>();
        for (int i = 0; picked != null && i < picked.size(); i++) {
            RecMessageItem kept = MsgCacheItem.loadMsg(picked.get(i).groupId, picked.get(i).msgId);
            items.add(kept != null ? SendMessageItem.fromRecMsgForShare(kept, 0) : picked.get(i));
            if (kept != null && kept.msgType == 3) {
                SendMessageItem voice = items.get(items.size() - 1);
                voice.localPath = VoiceFileCache.getVoicePath(voice.msgId);
                voices.add(new String[]{kept.msgId, voice.localPath});
            }
        }
        // A voice goes with its file: the one kept under its msgId (fetched when not on this phone), copied
        ThreadPool.getExecutor().execute(() -> {
            for (String[] voice : voices) {
                try {
                    VoiceFileUtils.copyStream(new FileInputStream(VoiceFileCache.fetch(voice[0])), new FileOutputStream(voice[1]));
                } catch (IOException e) {
                    // not fetched: the voice goes without its file and its send fails
                }
            }
            runOnUiThread(() -> {
                for (SendMessageItem item : items) {
                    item.groupId = target.groupId;
                    item.toUserId = null;
                    SendMsgManager.getInstance().sendMessage(item);
                }
                ToastUtils.show(this, getString(R.string.longclick_menu_relay));
                setResult(RESULT_OK);
                finish();
            });
        });
    }
}
