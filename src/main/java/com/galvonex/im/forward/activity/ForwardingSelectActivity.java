package com.galvonex.im.forward.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.dornemex.eas.eclite.message.VoiceFileUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.audio.SendMsgManager;
import app.chat.helper.MessageItemFactory;
import app.util.ToastUtils;
import codec.Base64Utils;
import mapper.GroupCursorMapper;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import thread.ThreadPool;

/**
 * Picks the chat that forwarded or shared content goes to (extras set by the sharing code): the user's
 * chats, newest first (ForwardRecyclerAdapter). The chosen chat gets the message ("ShareMsg"), or the
 * messages picked in a chat ("ShareMergeMsgs"), each as it was, one after another, or what sharedItems
 * builds from a share. A share that names its chat or person ("selectedGroupId", "selectedPersonId")
 * goes there without the list; "toChat" opens that chat after.
 */
public class ForwardingSelectActivity extends SwipeBackActivity {

    private Cursor chatCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra("selectedGroupId");
        String personId = getIntent().getStringExtra("selectedPersonId");
        if (!TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(personId)) {
            forwardTo(groupId, personId);
            return;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ForwardRecyclerAdapter adapter = new ForwardRecyclerAdapter(this, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        Cursor chats = DaoManager.getGroupDatabase("", false).rawQuery(
                "SELECT * FROM GroupCacheItem WHERE groupType IN (1, 2) AND delFlag = 0 ORDER BY lastMsgSendTime DESC", null);
        chatCursor = chats;
        adapter.swapCursor(chats);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                row.setOnClickListener(v -> {
                    int position = list.getChildAdapterPosition(row);
                    if (position >= 0 && chats.moveToPosition(position)) {
                        forwardTo(GroupCursorMapper.fromCursor(chats).groupId, null);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatCursor != null) {
            chatCursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void forwardTo(String groupId, String personId) {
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
            items.addAll(sharedItems(this, getIntent()));
            runOnUiThread(() -> {
                send(items, groupId, personId);
                if (getIntent().getBooleanExtra("toChat", false)) {
                    startActivity(new Intent(this, ChatActivity.class).putExtra("groupId", groupId).putExtra("userId", personId));
                }
                ToastUtils.show(this, getString(R.string.longclick_menu_relay));
                setResult(RESULT_OK);
                finish();
            });
        });
    }

    /** Sends the items to the chat, or to the person's own chat when no chat is named. */
    public static void send(List<SendMessageItem> items, String groupId, String personId) {
        for (SendMessageItem item : items) {
            item.groupId = groupId;
            item.toUserId = personId;
            SendMsgManager.getInstance().sendMessage(item);
        }
    }

    /**
     * The messages a share hands over: several at once ("BundleShareManyMsgAlone", each as built), a
     * page's share ("shareType": its text, its image, its link card or the card it made, whose fields
     * come in "thumbUrl"), or a file sent with ACTION_SEND's stream. Reads files: off the main thread.
     */
    @SuppressWarnings("unchecked")
    public static List<SendMessageItem> sharedItems(Context context, Intent intent) {
        List<SendMessageItem> items = new ArrayList<>();
        List<SendMessageItem> many = (List<SendMessageItem>) intent.getSerializableExtra("BundleShareManyMsgAlone");
        if (many != null) {
            items.addAll(many);
        }
        ArrayList<Object> files = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            files.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        String type = intent.getStringExtra("shareType");
        SendMessageItem item = new SendMessageItem();
        if (ShareConstants.ShareTypes.TEXT.value().equals(type)) {
            item.msgType = 2;
            item.content = intent.getStringExtra("text");
            items.add(item);
        } else if (ShareConstants.ShareTypes.IMAGE.value().equals(type)) {
            String path = intent.getStringExtra("imageDataFile");
            if (TextUtils.isEmpty(path)) {
                File image = new File(ImageUitls.Folders.imageDir + item.msgId + ".jpg");
                try {
                    FileUtils.writeByteArrayToFile(image, Base64Utils.decode(intent.getStringExtra("imageData")));
                    path = image.getAbsolutePath();
                } catch (IOException e) {
                    // not written: no image to send
                }
            }
            files.add(path);
        } else if (ShareConstants.ShareTypes.CARD.value().equals(type)) {
            item.msgType = 25;
            item.content = intent.getStringExtra("title");
            item.param = intent.getStringExtra("thumbUrl");
            items.add(item);
        } else if (ShareConstants.ShareTypes.LIGHT_APP.value().equals(type)) {
            item = SendMessageItem.fromWebForShare(intent.getStringExtra("webpageUrl"), intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("thumbData"), intent.getStringExtra("appName"));
            try {
                JSONObject param = new JSONObject(item.param).put("lightAppId", intent.getStringExtra("lightAppId"));
                if (!TextUtils.isEmpty(intent.getStringExtra("thumbUrl"))) {
                    param.put("thumbUrl", intent.getStringExtra("thumbUrl"));
                }
                if (intent.hasExtra("customStyle")) {
                    param.put("customStyle", intent.getIntExtra("customStyle", 0));
                }
                item.param = param.toString();
            } catch (JSONException e) {
                // fromWebForShare's own param stays
            }
            items.add(item);
        }
        items.addAll(MessageItemFactory.buildItemsFromShare(files, context));
        return items;
    }
}
