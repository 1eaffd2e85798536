/*
 * Holds the parameters of one outgoing chat message and converts them to and from stored message
 * records. Static builders create items for forwarding files, videos, web pages, articles and
 * stored messages; each fills content, msgType and a JSON param string. buildSendMessageItemParam
 * merges mention, importance and reply data into param. It reads mentions either from markBlocks
 * and notifyIds, which parseNotifyParamsByMarkBlocks fills (possibly on a worker thread), or from
 * @names parsed out of content. After sending, changeToRec turns the item into a RecMessageItem
 * and moves or deletes local files according to msgType.
 */
package com.dornemex.eas.eclite.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.message.MessageFileUtils;
import result.SendResult;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.JsonUtils;
import com.galvonex.utils.AppDirs;

import rules.MessageRules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import log.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import common.MentionUtils;
import app.util.StringUtils;

import app.chat.helper.MessageItemFactory;

import person.PersonIdUtils;

import image.ImageFileSaver;

import thread.ThreadPool;

import config.AppContextHolder;

import com.melvenix.android.dao.PlatformChatbotDao;

/**
 * 封装发送消息所需要的各参数
 *
 */
public class SendMessageItem implements Serializable, Cloneable {
    public static final int TRACELESS_MAX_INPUT = 140;
    private static final long serialVersionUID = 2843821277598571968L;

    /**
     * Excluded from Java serialization because it is transient, so a deserialized item has it null
     * until getBundle creates it; changeFromRecMessageItem stores a voice file path here under the
     * key Voice.
     */
    public transient Bundle bundle;

    public String groupId;
    public String toUserId;

    public String publicId;

    /**
     * Visible text of the message; builders set it to a resource label or a file name, and
     * buildSendMessageItemParam parses mentions only when it is non-empty.
     */
    public String content;
    /**
     * fromFileForShare sets it to the file name length; changeFromRecMessageItem falls back to the
     * msgLen in param when the record holds 0.
     */
    public int msgLen;
    /**
     * Numeric kind that selects branches throughout this class; 10 is mapped to 8 when rebuilding
     * from a stored record, and changeToRec reports 14 for traceless items.
     */
    public int msgType;
    /**
     * JSON object serialized as a string carrying type-specific data; builders parse and rewrite
     * it whole, so keys added by one step survive the next only through new JSONObject(param).
     */
    public String param;

    public String name;

    public String sendTime;

    public String localPath;

    public String ext;
    public boolean isVideo;
    public int isGif;
    public String size;

    /**
     * Filled only from the filePath array of a stored record's param, keeping String entries
     * alone.
     */
    public List<String> filePath;

    public int groupType;//对于聊天类型

    public Set<String> notifyIds; // 通知下的id
    /**
     * Overwritten by every parseNotifyParamsByMarkBlocks call; in the mark-block path it wins over
     * notifyIds and yields notifyToAll with an empty notifyTo array.
     */
    public boolean isAtAll; // 是否@所有人
    public String replyMsgId;
    /**
     * When true, a reply does not add the replied person to notifyTo in the mark-block path.
     */
    public boolean isReference;
    public String replyPersonId;
    public String replyPersonName;
    public String replyRootMsgId;
    public String replySummary;
    public int replyType;
    public String replyTitle;
    public String replyURI;
    public String replyImgUrl;
    /**
     * A random UUID from the constructor or resetMsgId; changeToRec keeps it only when no
     * SendResult is given.
     */
    public String msgId;//聊天消息中的唯一id（本地生成）

    /////////////////////内部使用////////////////////
    private int notifyType;
    private List<String> notifyTo;
    /**
     * Written to param as important only when true.
     */
    public boolean important = false;
    /**
     * When true, changeToRec replaces content with TRACELESS_NORMAL_CONTENT and type with 14;
     * isTracelessImage can switch it on from param.
     */
    public boolean traceless = false;
    //转发相关
    public String forwardGroupId;
    public String forwardGroupName;
    public String forwardPersonName;
    public String forwardSendTime;
    /**
     * fromNewsForShare sets it to 2 minus the first group participant's share value.
     */
    public int forwardControl;//转发控制
    public int forwardType;

    /**
     * When non-empty, handleMentionByPersonName notifies only participants whose id is listed here
     * instead of auto-selecting a unique name match.
     */
    private List<String> mMentionIds; //已选@成员的id
    // 文本中的各种特殊块（@、链接等）,与SendMessageItem#content对应
    public List<MarkBlock> markBlocks;

    /**
     * Each new item gets a fresh UUID msgId, and the call stack of its construction is logged
     * under the tag yzj-im.
     */
    public SendMessageItem() {
        msgId = UUID.randomUUID().toString();
        Logger.log("yzj-im", "SMI ctor, call stack: " + Log.getStackTraceString(new Throwable("foo")));
    }

    /**
     * Placeholder texts read from string resources once, when the class loads; changeToRec shows
     * the traceless one instead of the real content.
     */
    public static final String TRACELESS_NORMAL_CONTENT = ResourceUtils.getString(R.string.ext_273);
    public static final String VOICE_NORMAL_CONTENT = ResourceUtils.getString(R.string.ext_274);
    public static final String IMAGE_NORMAL_CONTENT = ResourceUtils.getString(R.string.ext_275);
    public static final String FILE_NORMAL_CONTENT = ResourceUtils.getString(R.string.ext_276);
    public static final String FILE_SEC_NORMAL_CONTENT = ResourceUtils.getString(R.string.ext_277);

    /**
     * 把json内容所需要的参数一次性添加到SendMessageItem中的param
     */
    public static SendMessageItem buildSendMessageItemParam(SendMessageItem sendMessageItem) {
        // Default form: it never returns early and parses mentions from @names in content rather
        // than from mark blocks.
        return buildSendMessageItemParam(sendMessageItem, false, false);
    }

    public static SendMessageItem buildSendMessageItemParam(SendMessageItem sendMessageItem, boolean disablePinyin, boolean enableMarkBlock) {
        if (disablePinyin) {
            return sendMessageItem;
        }
        try {
            JSONObject jObject = null;
            // Starting from the existing param keeps keys that builders wrote earlier, such as
            // file or video fields.
            if (sendMessageItem.param != null) {
                jObject = new JSONObject(sendMessageItem.param);
            } else {
                jObject = new JSONObject();
            }

            if (!StringUtils.isEmpty(sendMessageItem.content)) {
                if (enableMarkBlock) {
                    handleMentionByMarkBlocks(jObject, sendMessageItem);
                } else {
                    handleMentionByPersonName(jObject, sendMessageItem);
                }
            }

            if (sendMessageItem.important) {
                jObject.put("important", sendMessageItem.important);
            }

            if (!TextUtils.isEmpty(sendMessageItem.replyMsgId)) {
                jObject.put("replyMsgId", sendMessageItem.replyMsgId);
                jObject.put("isReference", sendMessageItem.isReference);
                jObject.put("replyPersonName", sendMessageItem.replyPersonName);
                jObject.put("replyPersonId", sendMessageItem.replyPersonId);
                jObject.put("replyRootMsgId", sendMessageItem.replyRootMsgId);
                if (!TextUtils.isEmpty(sendMessageItem.replySummary))
                    jObject.put("replySummary", sendMessageItem.replySummary);
                if (!TextUtils.isEmpty(sendMessageItem.replyTitle))
                    jObject.put("replyTitle", sendMessageItem.replyTitle);
                if (!TextUtils.isEmpty(sendMessageItem.replyImgUrl))
                    jObject.put("replyImgUrl", sendMessageItem.replyImgUrl);
                if (!TextUtils.isEmpty(sendMessageItem.replyURI))
                    jObject.put("replyURI", sendMessageItem.replyURI);
                jObject.put("replyType", sendMessageItem.replyType);
            }
            // These two keys are stripped on every rebuild, whatever else param holds, so they
            // never survive into the rebuilt string.
            jObject.remove("LocalDrawableKey");
            jObject.remove("__android_local_param");
            sendMessageItem.param = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMessageItem;
    }


    /**
     * With isAtAll it writes notifyType 1, notifyToAll true and an empty notifyTo, ignoring
     * notifyIds. Otherwise it gathers ids in a set so duplicates collapse, and writes notifyType
     * and notifyTo only if the set is non-empty. In both cases desc is then written as the JSON
     * form of markBlocks, or an empty array when that conversion yields null.
     */
    private static void handleMentionByMarkBlocks(JSONObject jObject, SendMessageItem sendMessageItem) throws JSONException {
        if (sendMessageItem.isAtAll) {
            jObject.put("notifyType", 1);
            jObject.put("notifyToAll", true);
            jObject.put("notifyTo", new JSONArray());
        } else {
            Set<String> notifyToSet = new HashSet<>();
            // The replied person is added only for a non-reference reply whose id is set, does not
            // start with XT- or xt-, and is not the current user. For example, replying to p1 with
            // notifyIds {p1, p2} gives notifyTo [p1, p2], each id once.
            if (!TextUtils.isEmpty(sendMessageItem.replyMsgId) // 除去引用消息的回复需要提醒被回复人
                    && !sendMessageItem.isReference
                    && !TextUtils.isEmpty(sendMessageItem.replyPersonId)
                    && !sendMessageItem.replyPersonId.startsWith("XT-")
                    && !sendMessageItem.replyPersonId.startsWith("xt-")
                    && !Me.get().isCurrentMe(sendMessageItem.replyPersonId)) {
                notifyToSet.add(sendMessageItem.replyPersonId);
            }

            if (sendMessageItem.notifyIds != null && !sendMessageItem.notifyIds.isEmpty()) {
                notifyToSet.addAll(sendMessageItem.notifyIds);
            }

            if (notifyToSet.size() > 0) {
                jObject.put("notifyType", 1);
                jObject.put("notifyTo", new JSONArray(notifyToSet));
            }
        }

        JSONArray jsonArray = ChatViewHelper.markBlocksToJson(sendMessageItem.markBlocks);
        jObject.put("desc", jsonArray == null ? new JSONArray() : jsonArray);
    }

    /**
     * 解析content中@的人名，设置通知参数
     *
     * @param jObject
     * @param sendMessageItem
     * @throws JSONException
     */
    private static void handleMentionByPersonName(JSONObject jObject, SendMessageItem sendMessageItem) throws JSONException {
        // A reply puts replyPersonName first, so the replied person is matched like any other
        // @name; a null name is skipped later by the name != null check.
        List<String> atNames = MentionUtils.getAtNames(sendMessageItem.content);

        if (!TextUtils.isEmpty(sendMessageItem.replyMsgId)) {
            if (atNames == null) {
                atNames = new ArrayList<>();
                atNames.add(sendMessageItem.replyPersonName);
            } else {
                atNames.add(0, sendMessageItem.replyPersonName);
            }
        }

        if (atNames != null && !atNames.isEmpty()) {
            sendMessageItem.notifyType = 1;// @
            // ALL anywhere in the list takes precedence, and no individual ids are resolved. @all
            // is written only when a group id is given, the group is found, and the current user
            // manages it or the group does not limit @all to managers. If that check fails nothing
            // is written, so the message carries no notify keys.
            if (atNames.contains("ALL")) {// 通知全部人
                if (sendMessageItem.groupId != null) {
                    XTMessageDataHelper pm = new XTMessageDataHelper(AppContextHolder.getContext());
                    // The cache mode is switched by whether the group id is external before the
                    // group is queried.
                    pm.enableMelvenixCache(GroupDataUtils.isExtGroup(sendMessageItem.groupId));
                    Group groupItem = pm.query(sendMessageItem.groupId);

                    if (groupItem != null && (groupItem.isGroupManagerIsMe() || !groupItem.isOnlyManagerCanAtAll())) {// @所有人权限判定
                        jObject.put("notifyType", sendMessageItem.notifyType);
                        jObject.put("notifyToAll", true);// @全部成员 标识
                        jObject.put("notifyTo", new JSONArray());
                    }
                }
            } else {
                // Candidates are the group participants plus the group's robots, wrapped as
                // PersonDetail with the robot name and id, so robots match by name as well.
                List<PersonDetail> listPersonDetail = XTMessageDataHelper.loadParticipants(sendMessageItem.groupId);
                if (listPersonDetail == null) {
                    listPersonDetail = new ArrayList<>();
                }
                List<RobotCtoModel> platformRobots = PlatformChatbotDao.getGroupRobots(
                        sendMessageItem.groupId);
                if (platformRobots != null && platformRobots.size() > 0) { // 群里的机器人也可以被@
                    for (RobotCtoModel robotCtoModel : platformRobots) {
                        if (robotCtoModel != null) {
                            PersonDetail personDetail = new PersonDetail();
                            personDetail.name = robotCtoModel.getRobotName();
                            personDetail.id = robotCtoModel.getRobotId();
                            listPersonDetail.add(personDetail);
                        }
                    }
                }
                if (listPersonDetail != null && !listPersonDetail.isEmpty()) {
                    List<String> tmpIds = new ArrayList<>();
                    // For each name, every candidate with exactly that name is considered. With
                    // mMentionIds set, matches are filtered by that list and added directly.
                    // Otherwise matches collect in tmpIds and are added only when there is exactly
                    // one. Example: content @Li @Wang, two participants named Li, one named Wang
                    // and no mMentionIds gives notifyTo holding only Wang's id.
                    for (String name : atNames) {
                        if (name != null) {
                            // tmpIds is reused for every name, so it has to be emptied before each
                            // scan or one name's matches would count toward the next.
                            tmpIds.clear();
                            for (PersonDetail pd : listPersonDetail) {
                                if (pd != null) {
                                    if (name.equals(pd.name)) {
                                        if (sendMessageItem.mMentionIds != null
                                                && sendMessageItem.mMentionIds.size() > 0) {
                                            // 已选@，根据@匹配筛选
                                            if (sendMessageItem.mMentionIds.contains(pd.id)) {
                                                if (sendMessageItem.notifyTo == null) {
                                                    sendMessageItem.notifyTo = new ArrayList<>();
                                                }
                                                sendMessageItem.notifyTo.add(pd.id);
                                            }
                                        } else {
                                            //@自动选名，同名情况是没办法的
                                            tmpIds.add(pd.id);
                                        }
                                    }
                                }
                            }
                            //只有一个同名成员时才自动选中
                            if (tmpIds.size() == 1) {
                                if (sendMessageItem.notifyTo == null) {
                                    sendMessageItem.notifyTo = new ArrayList<>();
                                }
                                sendMessageItem.notifyTo.addAll(tmpIds);
                            }
                        }
                    }
                }

                // notifyTo is created only when an id is added, so unresolved names leave
                // notifyType and notifyTo out of param.
                if (sendMessageItem.notifyTo != null) { // 名字搜索全部结束后再根据结果设置唤起列表
                    jObject.put("notifyType", sendMessageItem.notifyType);
                    jObject.put("notifyTo", new JSONArray(sendMessageItem.notifyTo));
                }
            }
        }
    }

    /**
     * Turns at-type mark blocks into isAtAll and notifyIds for the given group, then hands the
     * same item to onDone. For an inner group, person ids go straight to notifyIds and other ids
     * are treated as wbUserIds and looked up in PersonCacheDao. That lookup runs inline when
     * isSync is true; otherwise it runs on the thread pool, with onDone posted to the main looper.
     * When markBlocks is null, or the group is neither inner nor external, only isAtAll is reset
     * to false.
     */
    public static void parseNotifyParamsByMarkBlocks(final SendMessageItem sendMessageItem,
                                                     final String groupId, boolean isSync, final ValueCallback<SendMessageItem> onDone) {
        final Set<String> innerGroupAtWbUserIdSet = new HashSet<>();
        boolean aIsAall = false;
        if (sendMessageItem.markBlocks != null) {
            if (GroupDataUtils.isInnerGroup(groupId)) {
                for (int j = 0; j < sendMessageItem.markBlocks.size(); j++) {
                    MarkBlock block = sendMessageItem.markBlocks.get(j);
                    if (block != null && "at".equals(block.getType())) {
                        String wbUserId = block.getData();
                        // @all empties the pending lookups and stops the scan, but person ids
                        // already added to notifyIds before it stay there.
                        if ("all".equals(wbUserId)) {
                            aIsAall = true;
                            innerGroupAtWbUserIdSet.clear();
                            break;
                        }
                        if (!TextUtils.isEmpty(wbUserId)) {
                            if (PersonIdUtils.isPersonId(wbUserId)) {
                                if (sendMessageItem.notifyIds == null) {
                                    sendMessageItem.notifyIds = new HashSet<>();
                                }
                                sendMessageItem.notifyIds.add(wbUserId);
                            } else {
                                innerGroupAtWbUserIdSet.add(wbUserId);
                            }
                        }
                    }
                }
            } else if (GroupDataUtils.isExtGroup(groupId)) {
                // 外部群，直接把@id赋值
                Set<String> externalGroupAtWbUserIdSet = new HashSet<>();
                for (int j = 0; j < sendMessageItem.markBlocks.size(); j++) {
                    MarkBlock block = sendMessageItem.markBlocks.get(j);
                    if (block != null && "at".equals(block.getType())) {
                        if ("all".equals(block.getData())) {
                            aIsAall = true;
                            externalGroupAtWbUserIdSet.clear();
                            break;
                        }
                        if (!TextUtils.isEmpty(block.getData())) {
                            // External ids get an _ext suffix unless they begin with BOT-; for
                            // example u1 becomes u1_ext, while BOT-7 is kept as it is.
                            externalGroupAtWbUserIdSet.add(block.getData() + (block.getData().startsWith("BOT-")? "":"_ext"));
                        }
                    }
                }
                // Replaces notifyIds wholesale, dropping earlier entries; with @all it becomes
                // null.
                sendMessageItem.notifyIds = aIsAall ? null : externalGroupAtWbUserIdSet;
            }
        }
        sendMessageItem.isAtAll = aIsAall;
        // Only unresolved inner-group wbUserIds need a lookup; otherwise onDone runs at once on
        // the calling thread.
        if (!innerGroupAtWbUserIdSet.isEmpty()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 根据@的wbUserId查询成员，把成员id加入通知列表
                    PersonCacheDao persDao = PersonCacheDao.getInstance();
                    List<PersonDetail> mentionPeoples = new ArrayList<>();
                    for (String wbUserId : innerGroupAtWbUserIdSet) {
                        mentionPeoples.add(persDao.getByWbUserId(false, wbUserId));
                    }

                    Set<String> innerGroupAtUserIdSet = null;
                    if (mentionPeoples != null) {
                        for (int j = 0; j < mentionPeoples.size(); j++) {
                            PersonDetail personDetail = mentionPeoples.get(j);
                            // Null results and persons without an id are skipped, so an unknown
                            // wbUserId simply adds no one.
                            if (personDetail != null && !TextUtils.isEmpty(personDetail.id)) {
                                if (innerGroupAtUserIdSet == null) {
                                    innerGroupAtUserIdSet = new HashSet<>();
                                }
                                innerGroupAtUserIdSet.add(personDetail.id);
                            }
                        }
                    }

                    // Resolved ids are merged into notifyIds, which may already hold person ids
                    // taken straight from the blocks.
                    if (innerGroupAtUserIdSet != null) {
                        if (sendMessageItem.notifyIds == null) {
                            sendMessageItem.notifyIds = new HashSet<>();
                        }
                        sendMessageItem.notifyIds.addAll(innerGroupAtUserIdSet);
                    }
                }
            };

            // In sync mode both the lookup and onDone run on the caller's thread before this
            // method returns.
            if (isSync) {
                runnable.run();
                if (onDone != null) {
                    onDone.onReceiveValue(sendMessageItem);
                }
            } else {
                // 因为数据库查询需要在子线程，参数通过回调返回
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        // onDone is posted to the main looper only after the background lookup
                        // finishes, so it sees the completed notifyIds.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onDone != null) {
                                    onDone.onReceiveValue(sendMessageItem);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            if (onDone != null) {
                onDone.onReceiveValue(sendMessageItem);
            }
        }
    }

    /**
     * Synchronous form without a callback; notifyIds and isAtAll are final when it returns.
     */
    public static void parseNotifyParamsByMarkBlocks(SendMessageItem sendMessageItem, String groupId) {
        parseNotifyParamsByMarkBlocks(sendMessageItem, groupId, true, null);
    }


    /**
     * Builds the local record of this sent message. With a SendResult it takes the group id,
     * message id and send time from the result and sets status 1; without one it keeps the local
     * msgId, uses an empty sendTime and sets status 3. The sender is the current user's id, or the
     * external id when the effective group is external. The effective group is the result's group,
     * else this item's own. File side effects then depend on msgType, and the record passes
     * through MessageRules.transMsg before it is returned.
     */
    public RecMessageItem changeToRec(SendResult sendResult) {
        RecMessageItem rmi = new RecMessageItem();
        rmi.content = traceless ? TRACELESS_NORMAL_CONTENT : content;
        if (sendResult != null) {
            rmi.groupId = sendResult.getGroupId();
        }
        String gid = TextUtils.isEmpty(rmi.groupId) ? groupId : rmi.groupId;
        rmi.fromUserId = Me.get().id;
        if (!TextUtils.isEmpty(gid) && GroupDataUtils.isExtGroup(gid)) {
            rmi.fromUserId = Me.get().getExtId();
        }
        rmi.msgId = sendResult == null ? msgId : sendResult.getMsgId();
        rmi.msgType = traceless ? 14 : msgType;
        rmi.msgLen = msgLen;
        rmi.sendTime = sendResult == null ? "" : sendResult.getSendTime();
        rmi.status = sendResult == null ? 3 : 1;
        rmi.direction = 1;
        rmi.isGif = isGif;
        rmi.isVideo = isVideo;
        rmi.paramJson = param;
        rmi.localPath = localPath;
        rmi.important = important;

        rmi.replyMsgId = this.replyMsgId;
        rmi.replyPersonName = this.replyPersonName;
        rmi.replyPersonId = this.replyPersonId;
        rmi.replySummary = this.replySummary;
        rmi.replyType = this.replyType;
        rmi.replyImgUrl = this.replyImgUrl;
        rmi.replyTitle = this.replyTitle;
        rmi.replyURI = this.replyURI;
        rmi.replyRootMsgId = this.replyRootMsgId;

        // 文件类型根据param中的扩展名判断是否为图片
        if (msgType == 10
                || msgType == 8 || msgType == 15) {
            FileMsgEntity entity = new FileMsgEntity();
            entity.paramJson = param;
            entity.parseParam();
            if (ImageUitls.isImage(entity.ext)) {
                rmi.setIsImg(true);
            }
        }

        // A type-14 record saved without a server result and without param gets a param holding
        // this item's own msgType and content, because the record's type is 14 and its content may
        // be the placeholder.
        if (sendResult == null && rmi.msgType == 14 && param == null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("msgType", msgType);
                jo.put("content", content);
                rmi.paramJson = jo.toString();
            } catch (Exception e) {
            }
        }
        if (sendResult != null) {
            // For type 8 with ftype 3, the sent-file hook runs with the client message id. A local
            // file still under the temp directory is renamed into the file directory under the
            // same name, and rmi.localPath is set to the new path before the rename is attempted.
            if (msgType == 8 && !TextUtils.isEmpty(param)) {
                int ftype = -1;
                try {
                    ftype = new JSONObject(param).optInt("ftype");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ftype == 3) {
                    MessageItemFactory.onFileSent(sendResult.getClientMsgId());
                    if (this.localPath != null && this.localPath.startsWith(AppDirs.getTempDirPath())) {
                        String filename = FilenameUtils.getName(this.localPath);
                        if (!TextUtils.isEmpty(filename)) {
                            rmi.localPath = AppDirs.getFileDir() + filename;
                            File oldFile = new File(this.localPath);
                            File newFile = new File(rmi.localPath);
                            oldFile.renameTo(newFile);
                        }
                    }
                }
            } else if (msgType == 3) {
                if (!StringUtils.isEmpty(localPath)) {
                    File oldVoiceFile = new File(localPath);
                    if (oldVoiceFile.exists()) {
                        String newVoicePath = MessageFileUtils.getVoicePath(rmi.msgId);
                        File newVoiceFile = new File(newVoicePath);
                        oldVoiceFile.renameTo(newVoiceFile);
                        String oldVoiceStorage = MessageFileUtils.getVoiceCachePath(msgId);
                        File oldVoiceStorageF = new File(oldVoiceStorage);
                        String newVoiceStorage = MessageFileUtils.getVoiceCachePath(rmi.msgId);
                        File newVoiceStorageF = new File(newVoiceStorage);
                        oldVoiceStorageF.renameTo(newVoiceStorageF);
                    }
                }
            } else if (msgType == 14 && !TextUtils.isEmpty(localPath)) {
                // 清除缓存的阅后即焚图片
                try {
                    // The type-14 local file is deleted once the message has a server result.
                    File f = new File(localPath);
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return MessageRules.transMsg(rmi);
    }

    /**
     * Shallow copy through Object.clone: lists, sets, markBlocks and bundle are shared with the
     * original, so changing a collection in the copy changes the original too, and the copy keeps
     * the same msgId. The catch cannot fire, since the class implements Cloneable.
     */
    @Override
    public Object clone() {
        SendMessageItem item = null;
        try {
            item = (SendMessageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }

        return item;
    }

    /**
     * Rebuilds an outgoing item from a stored record, keeping its msgId and mapping type 10 to 8.
     * For type 3 it makes sure a file exists at the voice path, copying it from the cache path
     * when only that exists, and stores the path in the bundle under Voice; if neither file exists
     * no path is stored. For types 8 and 4 the param also fills isVideo, size and filePath, and
     * fills msgLen when the record held 0.
     */
    public static SendMessageItem changeFromRecMessageItem(RecMessageItem rmi) {
        if (rmi == null) {
            return null;
        }
        SendMessageItem smi = new SendMessageItem();
        smi.msgId = rmi.msgId;
        smi.msgType = rmi.msgType;
        if (smi.msgType == 10) {
            smi.msgType = 8;
        }
        smi.content = rmi.content;
        smi.msgLen = rmi.msgLen;
        smi.isGif = rmi.isGif;
        smi.localPath = rmi.localPath;
        smi.important = rmi.important;
        if (smi.msgType == 3) {
            String origPath = MessageFileUtils.getVoicePath(rmi.msgId);
            File origVoice = new File(origPath);
            if (!origVoice.exists()) {
                String newPath = MessageFileUtils.getVoiceCachePath(rmi.msgId);
                File newVoice = new File(newPath);
                if (newVoice.exists()) {
                    try {
                        // A failed copy is only printed; the voice path is still stored.
                        MessageFileUtils.copy(new FileInputStream(newVoice), new FileOutputStream(origVoice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    smi.getBundle().putString("Voice", origVoice.getAbsolutePath());
                }
            } else {
                smi.getBundle().putString("Voice", origVoice.getAbsolutePath());
            }
        }
        if (rmi.paramJson != null) {
            smi.param = rmi.paramJson;
            if (smi.msgType == 8 || smi.msgType == 4) {
                try {
                    JSONObject jb = new JSONObject(rmi.paramJson);
                    smi.isVideo = jb.optBoolean("isVideo");
                    if (smi.msgLen == 0) {
                        smi.msgLen = jb.optInt("msgLen");
                    }
                    smi.size = jb.optString("size");
                    JSONArray filePath = jb.optJSONArray("filePath");
                    List<String> fileStringArrayList = new ArrayList<String>();
                    if (filePath != null) {
                        for (int i = 0; i < filePath.length(); i++) {
                            // Non-string entries in filePath are dropped rather than converted.
                            if (String.class.isInstance(filePath.get(i))) {
                                fileStringArrayList.add((String) filePath.get(i));
                            }
                        }
                        smi.filePath = fileStringArrayList;
                    }
                } catch (JSONException e) {
                }
            }
        }
        return smi;
    }

    /**
     * Copies a stored record for forwarding under a new msgId, with type 10 mapped to 8. For a
     * reply record every reply key is removed from the copied param, so the forwarded message is
     * not a reply; if that param cannot be parsed, param stays null.
     */
    public static SendMessageItem fromRecMsgForShare(RecMessageItem item, int position) {
        if (item == null) {
            return null;
        }

        SendMessageItem smi = new SendMessageItem();
        smi.msgType = item.msgType;
        if (smi.msgType == 10) {
            smi.msgType = 8;
        }
        smi.content = item.content;
        smi.isGif = item.isGif;
        smi.isVideo = item.isVideo;
        smi.msgLen = item.msgLen;
        smi.localPath = item.localPath;
        if (item.paramJson != null) {
            if (item.isReplyMsg()) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(item.paramJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jo != null) {
                    jo.remove("replyMsgId");
                    jo.remove("replyRootMsgId");
                    jo.remove("replyPersonId");
                    jo.remove("replyPersonName");
                    jo.remove("replyType");
                    jo.remove("replySummary");
                    jo.remove("replyTitle");
                    jo.remove("replyImgUrl");
                    jo.remove("replyURI");
                    smi.param = jo.toString();
                }
            } else {
                smi.param = item.paramJson;
            }
        }

        return smi;
    }

    /**
     * Forwards one article of an image-text record as msgType -100, and returns null for any other
     * record kind. A position past the last attachment falls back to 0. content is the record's
     * content for the first article and the article title otherwise. param carries the publisher
     * name and photo, the source msgId and the article fields. forwardControl defaults to 0 and
     * becomes 2 minus the first participant's share value; any failure there, such as a null
     * group, leaves 0.
     */
    public static SendMessageItem fromNewsForShare(String fromName, RecMessageItem rrmi, int position, Group groupItem) {
        if (!(rrmi instanceof ImageTextMsgEntity)) {
            return null;
        }

        SendMessageItem smi = new SendMessageItem();
        String pubPhotoUrl = null;
        ImageTextMsgEntity item = new ImageTextMsgEntity(rrmi);
        if (position >= item.attaches.size()) {
            position = 0;
        }

        ImageTextMsgAttach attach = item.attaches.get(position);
        if (attach == null) {
            attach = new ImageTextMsgAttach();
        }
        smi.content = item.content; // 消息列表用这个显示
        if (position > 0) {
            smi.content = attach.title;
        }
        smi.msgType = -100;

        JSONObject finalParam = new JSONObject();

        JsonUtils.putString(finalParam, "pubName", fromName);
        if (groupItem != null) {
            pubPhotoUrl = groupItem.headerUrl;
        }
        JsonUtils.putString(finalParam, "pubPhotoUrl", pubPhotoUrl);

        JsonUtils.putString(finalParam, "msgId", item.msgId);
        JsonUtils.putString(finalParam, "appId", attach.appid);
        JsonUtils.putString(finalParam, "articleTitle", attach.title);
        JsonUtils.putString(finalParam, "articleText", attach.text);
        JsonUtils.putString(finalParam, "articleThumbUrl", attach.imageUrl);
        JsonUtils.putString(finalParam, "articleUrl", attach.url);
        JsonUtils.putInt(finalParam, "row", position);
        JsonUtils.putInt(finalParam, "forwardControl", 0);
        try {
            PersonDetail personDetail = PersonCacheDao.getInstance().getByPersonId(groupItem.paticipantIds.get(0));
            JsonUtils.putInt(finalParam, "forwardControl", 2 - personDetail.share);
            smi.forwardControl = 2 - personDetail.share;
        } catch (Exception ex) {

        }

        smi.param = finalParam.toString();
        return smi;
    }

    /**
     * Builds a type-7 web share with the title as content. Blank content becomes a
     * resource-formatted text containing the url. Blank thumbData is replaced by a fixed default
     * image address, used for both thumbUrl and thumbData.
     */
    public static SendMessageItem fromWebForShare(String url, String title, String content, String thumbData, String appName) {
        SendMessageItem smi = new SendMessageItem();
        JSONObject jb = new JSONObject();
        smi.content = title;
        if (StringUtils.isBlank(content)) {
            content = String.format(ResourceUtils.getString(R.string.ext_476), url);
        }
        try {
            jb.put("title", title);
            jb.put("thumbData", thumbData);
            if (StringUtils.isBlank(thumbData)) {
                jb.put("thumbUrl", "http://app.example/home/mobile/images/logo2.png");
                jb.put("thumbData", "http://app.example/home/mobile/images/logo2.png");
            }
            jb.put("appName", appName);
            jb.put("webpageUrl", url);
            jb.put("content", content);
            smi.msgType = 7;
            smi.param = jb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return smi;
    }

    /**
     * Copies rawItem, which must be non-null, and turns the copy into a type-8 video item whose
     * param is rebuilt from the file info, discarding rawItem's param. When the file has no
     * extension, the text after the name's last dot is used, e.g. clip.v2.mp4 gives mp4. size
     * prefers rawItem.size over the file length.
     */
    public static SendMessageItem fromVideoForShare(KdFileInfo fileItem, String previewId, int ftype, SendMessageItem rawItem) {
        if (fileItem == null) {
            return null;
        }
        SendMessageItem item = (SendMessageItem) rawItem.clone();
        JSONObject jsonObject = new JSONObject();
        try {
            String name = fileItem.getFileName();
            jsonObject.put("name", name);
            if (TextUtils.isEmpty(fileItem.getFileExt()) && !TextUtils.isEmpty(name) && name.contains(".")) {
                String[] values = name.split("\\.");
                jsonObject.put("ext", values[values.length - 1]);
            } else {
                jsonObject.put("ext", fileItem.getFileExt());
            }
            if (TextUtils.isEmpty(rawItem.size)) {
                jsonObject.put("size", String.valueOf(fileItem.getFileLength()));
            } else {
                jsonObject.put("size", rawItem.size);
            }
            jsonObject.put("file_id", fileItem.getFileId());
            jsonObject.put("isEncrypted", fileItem.isEncrypted());
            //视频预览ID
            jsonObject.put("previewId", previewId);
            jsonObject.put("ftype", ftype);
            item.msgType = 8;
            item.groupId = rawItem.groupId;
            item.content = "[" + AppContextHolder.getContext().getString(R.string.multexpression_item_video) + "]";
            item.param = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 获得消息图片的链接地址
     */
    public static String getMsgImageUrl(RecMessageItem rmi) {
        // The URL is derived from msgId and the gif flag; width and height from
        // ImageController.imageSize are added unless bgType is 1.
        if (rmi == null)
            return null;
        ImageController.Image image = new ImageController.Image();
        image.msgId = rmi.msgId;
        image.isGif = rmi.isGif;
        if (!"1".equalsIgnoreCase(rmi.bgType)) {
            image.width = ImageController.imageSize.x;
            image.height = ImageController.imageSize.y;
        }
        return ImageFileSaver.getImageUrl(image);
    }

    /**
     * True for rich text with a local image, type 4, a type-8 video, or type 8 whose param ftype
     * is 0, 1 or 3. optInt reads a missing ftype as 0, so a type-8 param without ftype also
     * counts; an unparsable param gives false.
     */
    public boolean isNeedUpload() {
        if (isRichTextWithLocalImage()) {
            return true;
        }

        if (msgType == 4 || (msgType == 8 && isVideo)) {
            return true;
        }

        if (msgType == 8 && !TextUtils.isEmpty(param)) {
            try {
                JSONObject jop = new JSONObject(param);
                int ftype = jop.optInt("ftype");
                if (ftype == 1 || ftype == 3 || ftype == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * 是否阅后即焚图片
     *
     * @return
     */
    public boolean isTracelessImage() {
        // Reads traceless from param when the field is false, so the call can switch the field on.
        // getBoolean throws when the key is missing, and any exception, including a null or
        // malformed param, yields false. The result is true only when traceless holds and param's
        // msgType is 4.
        try {
            JSONObject object = new JSONObject(param);
            if (!traceless) {
                traceless = object.getBoolean("traceless");
            }
            if (traceless && object.optInt("msgType") == 4) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否阅后即焚文本
     *
     * @return
     */
    public boolean isTracelessText() {
        // Requires the traceless flag or type 14; then true only if param's msgType is 2, and
        // false for a null or malformed param.
        if (traceless || msgType == 14) {
            try {
                JSONObject object = new JSONObject(param);
                if (object.optInt("msgType") == 2) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 文件转发
     *
     * @param fileItem
     * @return
     */
    public static SendMessageItem fromFileForShare(KdFileInfo fileItem) {
        // Forwards a file without a template item, so group id and content start empty.
        return fromFileForShare(fileItem, null);
    }

    /**
     * 文件转发
     */
    public static SendMessageItem fromFileForShare(KdFileInfo fileItem, SendMessageItem rawItem) {
        // Turns file info into a forward item, cloning rawItem shallowly when given so its param
        // keys survive, else starting from a fresh item. Smart documents become msgType 17 with a
        // document-link param. Every other file ends as msgType 8, and type 4 is only used in
        // between to pick image param keys.
        if (fileItem == null) {
            return null;
        }

        SendMessageItem item;
        SendMessageItem orig;
        if (rawItem == null) {
            item = new SendMessageItem();
            orig = new SendMessageItem();
        } else {
            item = (SendMessageItem) rawItem.clone();
            orig = rawItem;
        }

        try {
            JSONObject jo = null;
            if (item.param != null) {
                jo = new JSONObject(item.param);
            } else {
                jo = new JSONObject();
            }

            String name = fileItem.getFileName();
            // The icon name follows the extension: containing doc, xls or ppt, or equal to txt or
            // pdf, e.g. report.docx gives doc; anything else keeps unknow.
            if (fileItem.isSmartDoc()) {
                String ftype = "unknow";
                String ext = FilenameUtils.getExtension(name);
                if (ext != null) {
                    if (ext.contains("doc")) {
                        ftype = "doc";
                    } else if (ext.contains("xls")) {
                        ftype = "xls";
                    } else if (ext.contains("ppt")) {
                        ftype = "ppt";
                    } else if (ext.equals("txt")) {
                        ftype = "txt";
                    } else if (ext.equals("pdf")) {
                        ftype = "pdf";
                    }
                }
                jo.put("appName", ResourceUtils.getString(R.string.office_online));
                jo.put("fileId", fileItem.getFileId());
                jo.put("fileName", name);
                jo.put("lightAppId", "LIGHT_APP_ID");
                jo.put("thumbUrl", String.format(Locale.US, "https://www.app.example/online-docs/img/%s.png", ftype));
                jo.put("title", name);
                jo.put("unreadMonitor", "1");
                jo.put("webpageUrl", "fileId=" + fileItem.getFileId());
                item.content = String.format(Locale.US, "[%s]%s", ResourceUtils.getString(R.string.office_online), name);
                item.msgType = 17;
            } else {
                String ext = fileItem.getFileExt();
                // Traceless templates skip image and video detection, so their files take the
                // generic branch unless the template is already type 4. Matching is
                // case-sensitive, so JPG is not treated as an image here.
                if (!orig.traceless) {
                    if (TextUtils.equals(ext, "png")) {
                        item.msgType = 4;
                    }
                    if (TextUtils.equals(ext, "jpg") || TextUtils.equals(ext, "gif")) {
                        item.msgType = 4; // 大图和动图
                    }
                    if (TextUtils.equals(ext, "mp4")) {
                        item.isVideo = true;
                    }
                }
                item.ext = ext;
                jo.put("ext", ext);
                jo.put("size", String.valueOf(fileItem.getFileLength()));
                jo.put("file_id", fileItem.getFileId());
                jo.put("isEncrypted", fileItem.isEncrypted());

                // Type 4 here comes from the extension test or from a template already of type 4.
                // gif gets ftype 2 and the original emoji type, others ftype 1; the name is a
                // resource text, formatted with the extension when one is known.
                if (item.msgType == 4) {
                    if (TextUtils.equals(ext, "gif")) {
                        jo.put("ftype", 2);
                        jo.put("emojiType", "original");
                    } else {
                        jo.put("ftype", 1);
                    }

                    if (TextUtils.isEmpty(item.ext)) {
                        jo.put("ext", "jpg");
                        jo.put("name", ResourceUtils.getString(R.string.ext_468));
                    } else {
                        jo.put("ext", item.ext);
                        jo.put("name", String.format(ResourceUtils.getString(R.string.ext_469), item.ext));
                    }

                    if (TextUtils.isEmpty(orig.content)) {
                        item.content = ResourceUtils.getString(R.string.ext_470);
                    }
                } else if (item.msgType == 8 && item.isVideo) {
                    if (TextUtils.isEmpty(ext)) {
                        jo.put("ext", "mp4");
                        jo.put("name", name + ".mp4");
                    }
                    item.content = ResourceUtils.getString(R.string.ext_471);
                } else {
                    // Generic files get ftype 0 and content formatted from the file name.
                    jo.put("ftype", 0);
                    item.content = String.format(ResourceUtils.getString(R.string.ext_472), name);
                    jo.put("name", name);
                    jo.put("unreadMonitor", "1");
                }

                // Every non-document forward is sent as type 8; the branches above only used the
                // earlier type to choose param keys.
                item.msgType = 8;
            }

            // The group id comes from the template, and is null without one.
            item.groupId = orig.groupId;
            if (name != null) {
                // msgLen is the file name's character count, e.g. a.pdf gives 5.
                item.msgLen = Integer.parseInt("" + name.length());
            }
            item.param = jo.toString();
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return item;
        }
    }

    /**
     * Gives the item a new random UUID as msgId, as the constructor does; a clone shares its
     * original's msgId until this is called.
     */
    public void resetMsgId() {
        msgId = UUID.randomUUID().toString();
    }

    /**
     * Clears only addressing, content, length and type; param, markBlocks, notify data, reply
     * fields and msgId keep their values.
     */
    public void reset() {
        groupId = null;
        toUserId = null;
        content = null;
        msgLen = 0;
        msgType = 0;
    }

    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * 是否为含本地图片的富文本消息
     */
    public boolean isRichTextWithLocalImage() {
        // Only types 2 and 23 are checked, and a null markBlocks counts as having no local image.
        if (msgType == 2 || msgType == 23) {
            if (markBlocks != null) {
                for (MarkBlock markBlock : markBlocks) {
                    if (markBlock.isLocalImage()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 获取需要上传图片列表
    public List<MarkBlock> getLocalImageMarkBlocks() {
        // Returns a new list on each call, empty when there are no blocks, so callers can change
        // it without altering markBlocks.
        if (this.markBlocks == null) {
            return new ArrayList<>();
        }
        List<MarkBlock> list = new ArrayList<>();
        for (MarkBlock b : this.markBlocks) {
            if (b.isLocalImage()) {
                list.add(b);
            }
        }
        return list;
    }

    // markBlocks为空时从param的desc中解析
    public void createMarkBlocksIfEmpty() {
        // Existing non-empty blocks win. Otherwise blocks are parsed from param's desc array, the
        // key handleMentionByMarkBlocks writes, so a rebuilt param turns back into markBlocks.
        // Parse errors are printed and leave markBlocks as it was.
        if (this.markBlocks != null && !this.markBlocks.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                JSONArray descArray = jo.optJSONArray("desc");
                if (descArray != null && descArray.length() > 0) {
                    this.markBlocks = ChatViewHelper.parseMarkBlocks(descArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
