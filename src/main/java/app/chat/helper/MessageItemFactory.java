/*
 * Builds outgoing chat items (SendMessageItem) from file metadata, voice recordings, shared
 * objects and reply targets, setting msgType, content text and a JSON param string. Several
 * helpers also move voice and video files on disk so their paths are keyed by message id. Others
 * resolve display names, decide whether received messages are shown or forwarded, write a group
 * row to the conversation store, broadcast upload completion and open an image viewer. Every
 * member is static and the class holds no fields, so shared state lives only in Me, Cache,
 * GroupNicknameStore and the stores it calls. Most builders catch exceptions and return a partly
 * filled item rather than throwing.
 */
package app.chat.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.dao.PlatformChatbotDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.message.VoiceFileUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.domain.ShareImageBean;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.ChatConstants;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;
import com.galvonex.im.chat.entity.MiniProgramMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.ImageInfo;

import common.DensityUtils;
import app.util.DynamicParamEncoder;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import config.AppContextHolder;

import media.FilePathResolver;
import msg.MsgTypes;
import workstatus.WorkStatusInfo;
import thread.ScreenUtils;
import storage.AudioDirs;
import fileutils.ContentUriFiles;
import util.FileUtils2;

public class MessageItemFactory {

    /**
     * Returns null for null input; otherwise returns a file item whose param JSON carries name,
     * ext, size, file_id, mtime, isEncrypted, the optional folder keys and ftype. If a JSON put
     * throws, the exception is only logged and the item keeps whatever fields were set before it.
     */
    public static SendMessageItem buildFileMessage(KdFileInfo fileInfo) {
        if (fileInfo == null) {
            return null;
        }

        SendMessageItem item = new SendMessageItem();
        final String fileName = fileInfo.getFileName();
        final String fileExt = fileInfo.getFileExt();
        // Size travels as the decimal string of the length, so a length of 2048 is stored as
        // "2048", not as a number.
        final String fileSize = String.valueOf(fileInfo.getFileLength());
        final String fileId = fileInfo.getFileId();
        final String fileMtime = fileInfo.getUploadDate();
        boolean isEnc = fileInfo.isEncrypted();
        final String folderId = fileInfo.getFolderId();
        final String folderName = fileInfo.getFolderName();
        try {
            // Type 8 is set first and replaced by 15 below for encrypted files, so every encrypted
            // file leaves here with type 15.
            item.msgType = 8;
            JSONObject attachParam = new JSONObject();
            attachParam.put("name", fileName);
            attachParam.put("ext", fileExt);
            attachParam.put("size", fileSize);
            attachParam.put("file_id", fileId);
            attachParam.put("mtime", fileMtime);
            attachParam.put("isEncrypted", isEnc);
            // Folder keys are written only when non-empty, so readers of the param must treat them
            // as optional.
            if (!TextUtils.isEmpty(folderId)) {
                attachParam.put("folderId", folderId);
            }
            if (!TextUtils.isEmpty(folderName)) {
                attachParam.put("folderName", folderName);
            }
            boolean isImage = ImageUitls.isImageExt(fileExt);
            //图片文件 ftype 为 1,非图片文件 ftype 为 0
            int type = isImage ? 1 : 0;
            attachParam.put("ftype", type);
            // unreadMonitor is added only for non-image files; items with ftype 1 never carry it.
            if (!isImage) {
                attachParam.put("unreadMonitor", "1");
            }

            if (isEnc) {
                item.msgType = 15;
            }
            // msgLen becomes the character count of the file name, e.g. "report.pdf" gives 10; a
            // null name leaves msgLen at its default.
            if (fileName != null) {
                int nameLen = fileName.length();
                String nameLenS = "" + nameLen;
                item.msgLen = Integer.parseInt(nameLenS);
            }

            // Content is the plain or encrypted prefix constant, a colon, then the name, e.g.
            // prefix + ":report.pdf".
            item.content = (isEnc ? SendMessageItem.FILE_SEC_NORMAL_CONTENT : SendMessageItem.FILE_NORMAL_CONTENT) + ":" + fileName;
            item.param = attachParam.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return item;
    }

    /**
     * Converts a received voice message into a new outgoing item with a fresh random msgId and
     * writes the recognized text into its param. Returns null only if the conversion itself
     * throws; a later failure leaves the item partly filled.
     */
    public static SendMessageItem applyRecognizedText(RecMessageItem voiceItem, String text) {
        SendMessageItem item = null;
        try {
            item = SendMessageItem.changeFromRecMessageItem(voiceItem);
            // The new id must exist before the renames below, because both target paths are
            // derived from it.
            item.msgId = UUID.randomUUID().toString();
            //将语音文件重命名为新消息 id 对应的路径
            File requestMessageFile = new File(VoiceFileUtils.getVoiceFilePath(voiceItem.msgId));
            if (requestMessageFile.exists()) {
                String newFilePath = VoiceFileUtils.getVoiceFilePath(item.msgId);
                requestMessageFile.renameTo(new File(newFilePath));
                // The amr companion is moved only inside this branch, i.e. when the main voice
                // file exists. renameTo results are not checked, so localPath is set to the new
                // path whatever the renames return.
                requestMessageFile = new File(VoiceFileUtils.getAmrFilePath(voiceItem.msgId));
                requestMessageFile.renameTo(new File(VoiceFileUtils.getAmrFilePath(item.msgId)));
                item.localPath = newFilePath;
            }

            JSONObject jsonObject;
            if (TextUtils.isEmpty(voiceItem.paramJson)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(item.param);
            }
            // Both keys are written into the param JSON, replacing any earlier values under the
            // same names.
            jsonObject.put("recognizedText", text);
            jsonObject.put("recognizedTextIsFixed", true);
            item.param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Builds a type-2 item carrying reply metadata for the received message: ids, sender name, and
     * a replyType with summary, title or URI chosen by the target's msgType. replyItem is
     * dereferenced at once, so it must not be null.
     */
    public static SendMessageItem buildReplyItem(RecMessageItem replyItem) {
        SendMessageItem themeItem = new SendMessageItem();
        themeItem.msgType = 2;

        themeItem.replyMsgId = replyItem.msgId;
        // Root id rule: reuse the target's root if it has one; a target that is not itself a reply
        // becomes the root; a reply with no root leaves replyRootMsgId unset.
        if (!TextUtils.isEmpty(replyItem.replyRootMsgId)) {
            themeItem.replyRootMsgId = replyItem.replyRootMsgId;
        } else if (TextUtils.isEmpty(replyItem.replyMsgId)) {
            themeItem.replyRootMsgId = replyItem.msgId;
        }

        String name = null;
        // Name lookup order: robot name from the chatbot DAO; for the current user, group nickname
        // then own name honouring the group last-name setting; for others, group nickname then
        // resolvePerson. The name may stay null.
        if (isRobotChatUser(replyItem.fromUserId)) {
            RobotCtoModel robotCto = PlatformChatbotDao.queryRobot(replyItem.groupId, replyItem.fromUserId);
            if (robotCto != null) {
                name = robotCto.getRobotName();
            }
        } else {
            if (Me.get().isCurrentMe(replyItem.fromUserId)) {
                name = GroupNicknameStore.getNicknameByGroupIdPersonId(replyItem.groupId, replyItem.fromUserId);
                if (TextUtils.isEmpty(name)) {
                    boolean enableGroupLastName = GroupDataUtils.isGroupLastNameEnabled(replyItem.groupId);
                    name = Me.get().getMeName(enableGroupLastName);
                }
            } else {
                name = GroupNicknameStore.getNicknameByGroupIdPersonId(replyItem.groupId, replyItem.fromUserId);
                if (TextUtils.isEmpty(name)) {
                    PersonDetail fromPerson = resolvePerson(replyItem.fromUserId, null, null, null);
                    if (fromPerson != null) {
                        name = fromPerson.name;
                    }
                }
            }
        }
        themeItem.replyPersonName = name;

        themeItem.replyPersonId = replyItem.fromUserId;
        if (replyItem.msgType == 8
                || replyItem.msgType == 15) {
            FileMsgEntity fileEntity = new FileMsgEntity(replyItem);
            //回复图片
            if (replyItem.ftype == 1 || ImageUitls.isImageExt(fileEntity.ext)) {
                themeItem.replyType = 2;
                String imgUrl = YzjRemoteUrlAssembler.buildDownloadUrl(fileEntity.fileId,
                        YzjRemoteUrlAssembler.DownloadType.NONE, "xuntong");
                themeItem.replyImgUrl = imgUrl;
                themeItem.replySummary = ResourceUtils.getString(R.string.reply_image_summary);
            } else if (replyItem.ftype == 0 || replyItem.ftype == -1) {
                themeItem.replyType = 3;
                themeItem.replySummary = fileEntity.name;
                themeItem.replyTitle = ResourceUtils.getString(R.string.file_type_name);
                // Only the file name is Uri-encoded; fileId, size and ext are inserted into the
                // query as they are.
                themeItem.replyURI = "gardavex://filepreview" +
                        "?fileid=" + fileEntity.fileId + "" +
                        "&filename=" + Uri.encode(fileEntity.name) +
                        "&filesize=" + fileEntity.size +
                        "&fileext=" + fileEntity.ext
                ;
            }
        } else if (replyItem.msgType == 7) {
            AppShareMsgEntity appMsgEntity = new AppShareMsgEntity(replyItem);
            themeItem.replyType = 3;
            // Falls back to the default title when appName is empty; otherwise the name is wrapped
            // in brackets, e.g. "[Docs]".
            themeItem.replyTitle = TextUtils.isEmpty(appMsgEntity.appName) ? ResourceUtils.getString(R.string.default_reply_title) : "[" + appMsgEntity.appName + "]";
            // webpageUrl goes through DynamicParamEncoder so the whole URL fits in the single
            // urlparam query value.
            themeItem.replyURI = "gardavex://lightapp"
                    + "?" + "appid" + "=" + appMsgEntity.lightAppId
                    + "&" + "urlparam" + "=" + DynamicParamEncoder.encode(appMsgEntity.webpageUrl);
            themeItem.replySummary = appMsgEntity.title;
        } else if (replyItem.msgType == 22) {
            MiniProgramMsgEntity miniProgramMsgEntity = new MiniProgramMsgEntity(replyItem);
            themeItem.replyType = 3;
            themeItem.replyTitle = "[" + ResourceUtils.getString(R.string.mini_program) + "]";
            themeItem.replyURI = miniProgramMsgEntity.webpageUrl;
            themeItem.replySummary = miniProgramMsgEntity.miniProgramTitle;
        } else if (replyItem.msgType == 3) {
            VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(replyItem);
            themeItem.replyType = 1;
            // Summary is the voice label constant followed directly by the recognized text when
            // there is one.
            themeItem.replySummary = ChatConstants.ext274Label;
            if (!TextUtils.isEmpty(voiceMsgEntity.recognizedText)) {
                themeItem.replySummary += voiceMsgEntity.recognizedText;
            }
        }else{
            // Fallback for all other types: a text reply. Malformed paramJson is swallowed and
            // handled the same as absent JSON.
            themeItem.replyType = 1;
            JSONObject paramJSON = null;
            try {
                paramJSON = replyItem.paramJson == null ? null : new JSONObject(replyItem.paramJson);
            } catch (JSONException e) {
            }
            String personName = "";
            if (paramJSON!=null){
                personName = paramJSON.optString("forwardPersonName");
            }
            // optString yields "" for a missing key, so without forwardPersonName the summary is
            // the raw content; with it, the name and content are formatted into the forwarded-from
            // string.
            if (!TextUtils.isEmpty(personName)){
                themeItem.replySummary = ResourceUtils.formatString(R.string.reply_header_forwarded_from,personName,replyItem.content);
            }else{
                themeItem.replySummary = replyItem.content;
            }
        }

        return themeItem;
    }

    /**
     * 发送OfficeOnline消息
     */
    public static SendMessageItem buildOfficeOnlineMessage(KdFileInfo kdFileInfo) {
        if (kdFileInfo == null) {
            return null;
        }
        SendMessageItem sendMessageItem = new SendMessageItem();
        final String fname = kdFileInfo.getFileName();
        final String fext = kdFileInfo.getFileExt();
        final String fileId = kdFileInfo.getFileId();

        try {
            // Content is formatted with Locale.US as "[<office label>]:<name>", e.g.
            // "[label]:plan.docx".
            sendMessageItem.msgType = 17;
            sendMessageItem.content = String.format(Locale.US, "[%s]:%s", ResourceUtils.getString(R.string.office_online), fname);
            JSONObject attachParam = new JSONObject();
            // getFileInfo() is dereferenced here; if it returns null the exception is caught and
            // the item is returned with msgType and content but no param.
            attachParam.put("appName", kdFileInfo.getFileInfo().getTpAppName());
            attachParam.put("title", fname);
            attachParam.put("lightAppId", kdFileInfo.getFileInfo().getTpLightAppId());
            attachParam.put("fileId", fileId);
            attachParam.put("fileName", fname);
            attachParam.put("fileExt", fext);
            // unreadMonitor is the number 1 here, while the other file builders store the string
            // "1".
            attachParam.put("unreadMonitor", 1);
            attachParam.put("webpageUrl", kdFileInfo.getFileInfo().getTpWebpageUrl());
            sendMessageItem.param = attachParam.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendMessageItem;
    }

    /**
     * True for ids MsgTypes counts as robots, except the exact id "BOT-11000", which
     * buildReplyItem then names through nicknames and the person cache instead of the chatbot DAO.
     */
    public static boolean isRobotChatUser(String fromUserId) {
        return MsgTypes.isRobotId(fromUserId)
                && !TextUtils.equals("BOT-11000", fromUserId);
    }

    public static boolean isMemberAtAllForbidden() {
        return !FeatureConfigsManager.getInstance().getBoolean("createGroupAllowMemberAtAll", false);
    }

    /**
     * Result is the larger of the screen-derived minimum width and 220 dp converted to pixels.
     */
    public static int getMinMediaWidth(Context context) {
        return Math.max(ScreenUtils.getMinWidth(), DensityUtils.dip2px(context, 220));
    }

    /**
     * Overwrites person.name in place with a non-empty group nickname; resolvePerson passes the
     * objects it got from Me and Cache, so those objects are changed directly.
     */
    public static void applyGroupNickname(PersonDetail person, HashMap<String, String> groupRemarkMap) {
        if (person != null && groupRemarkMap != null) {
            String nickname = groupRemarkMap.get(person.id);
            if (!TextUtils.isEmpty(nickname)) {
                person.name = nickname;
            }
        }
    }

    /**
     * Returns the person for the id and, when a holder array is given, writes the display name
     * into its first slot. An empty id returns null and writes null into the holder.
     */
    public static PersonDetail resolvePerson(String personId,
                                             HashMap<String, WorkStatusInfo> workStatusMap,
                                             HashMap<String, String> groupRemarkMap,
                                             String[] displayNameHolder) {
        // Early return for the current user: the holder is not written on this path.
        if (Me.get().isCurrentMe(personId)) {
            PersonDetail me = Me.get().getMe();
            applyGroupNickname(me, groupRemarkMap);
            return me;
        }
        PersonDetail fromPerson = null;
        String displayName = null;
        if (!TextUtils.isEmpty(personId)) {
            fromPerson = Cache.getPersonDetail(personId);
            if (fromPerson != null) {
                // A non-blank remark wins: the display name is the remark name and no group
                // nickname is applied, so person.name stays unchanged.
                if (!StringUtils3.isBlank(fromPerson.remark)) {
                    displayName = fromPerson.getRemarkName();
                } else {
                    applyGroupNickname(fromPerson, groupRemarkMap);
                    displayName = fromPerson.name;
                }
            }
            // For external people with a status entry, workStatus is copied and a differing team
            // name is appended, e.g. name A and team T give "A(T)".
            if (fromPerson != null && fromPerson.isExtPerson()
                    && workStatusMap != null && workStatusMap.get(fromPerson.wbUserId) != null) {
                WorkStatusInfo workStatusInfo = workStatusMap.get(fromPerson.wbUserId);
                fromPerson.workStatus = workStatusInfo.workStatus;
                if (!TextUtils.isEmpty(workStatusInfo.teamName)
                        && !workStatusInfo.teamName.equals(fromPerson.name)) {
                    // Built from fromPerson.name, so a remark chosen above is replaced here.
                    displayName = fromPerson.name + "(" + workStatusInfo.teamName + ")";
                }
            }
        }
        if (displayNameHolder != null && displayNameHolder.length > 0) {
            displayNameHolder[0] = displayName;
        }
        return fromPerson;
    }

    /**
     * Width uses the given mode; height is built with mode 0, which is MeasureSpec.UNSPECIFIED.
     */
    public static int[] makeWidthMeasureSpec(Context context, int widthSpec) {
        return makeMeasureSpecs(context, widthSpec, 0);
    }

    /**
     * Both arguments are MeasureSpec modes, combined with the full display width and height in
     * pixels; returns {widthSpec, heightSpec}.
     */
    public static int[] makeMeasureSpecs(Context context, int widthSpec, int heightSpec) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return new int[]{
                View.MeasureSpec.makeMeasureSpec(width, widthSpec),
                View.MeasureSpec.makeMeasureSpec(height, heightSpec)
        };
    }

    /**
     * Whether the message may leave its chat: a temporary interactive card, or one whose
     * forwardControl is not 0, may not. For a merged forward (forCollection false) it must also be
     * sent and not traceless; collecting has its own rules (MessageRules.isCanCollection).
     */
    public static boolean canForward(RecMessageItem msg, boolean forCollection) {
        // The card checks apply only to objects of the InteractiveCardMsgEntity class; other
        // RecMessageItem objects skip straight to the rule below.
        if (msg instanceof InteractiveCardMsgEntity && (((InteractiveCardMsgEntity) msg).isTmpMsg()
                || ((InteractiveCardMsgEntity) msg).getForwardControl() != 0)) {
            return false;
        }
        // With forCollection true, passing the card check is enough; otherwise isCanMerge(0)
        // decides.
        return forCollection || msg.isCanMerge(0);
    }

    /**
     * Visible exactly when filterMessage returns the item instead of null.
     */
    public static boolean isMessageVisible(RecMessageItem item, boolean showRemoveMsg) {
        return filterMessage(item, showRemoveMsg) != null;
    }

    /**
     * Returns the item unchanged or null. Null input, types 13 and 14, and status 5 are always
     * dropped; with showRemoveMsg, types 3 and 5 are dropped too. E.g. a type-3 item with status 0
     * is kept when showRemoveMsg is false and dropped when it is true.
     */
    public static RecMessageItem filterMessage(RecMessageItem item, boolean showRemoveMsg) {
        if (item == null) {
            return null;
        }

        if (item.msgType == 13 || item.msgType == 14) {
            return null;
        }
        if (item.status == 5) {
            return null;
        }
        if (showRemoveMsg) {
            if (item.msgType == 3) {
                return null;
            }
            if (item.msgType == 5) {
                return null;
            }
        }
        return item;
    }

    /**
     * Needs a non-empty path, a length of at least 1 and an existing non-empty file, else returns
     * null. Copies the recording to the voice path for msgFeatureId, renames the original to the
     * amr path and moves any .xtp sibling. Any exception returns null.
     */
    public static SendMessageItem buildVoiceItem(String voicePath, String recognizedText, int voiceLength, String msgFeatureId) {
        if (TextUtils.isEmpty(voicePath)) {
            return null;
        }
        if (voiceLength < 1) {
            return null;
        }

        File amr = new File(voicePath);
        if (!amr.exists() || amr.length() <= 0) {
            return null;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        SendMessageItem item = new SendMessageItem();
        // The caller's id becomes msgId, so every derived voice, amr and xtp path is keyed on it.
        item.msgId = msgFeatureId;
        item.msgLen = voiceLength;
        try {
            item.msgType = 3;
            File voiceFile = new File(VoiceFileUtils.getVoiceFilePath(item.msgId));
            fis = new FileInputStream(amr);
            fos = new FileOutputStream(voiceFile);
            // The copy must happen before the rename below, because after the rename the recording
            // is no longer at voicePath.
            VoiceFileUtils.copyStream(fis, fos);

            item.content = ChatConstants.ext274Label;
            // param is set only when recognized text exists; otherwise it keeps the item's
            // default.
            if (!TextUtils.isEmpty(recognizedText)) {
                JSONObject paramJSON = new JSONObject();
                paramJSON.put("recognizedText", recognizedText);

                item.param = paramJSON.toString();
            }

            item.localPath = voiceFile.getAbsolutePath();
            amr.renameTo(new File(VoiceFileUtils.getAmrFilePath(item.msgId)));
            // Passes the original voicePath string only so the .xtp sibling's name can be derived
            // from it.
            convertAmrToXtp(voicePath, item.msgId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs after the null return in catch too; close failures are
            // ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {
                }
            }
        }

        return item;
    }

    /**
     * Replaces every ".amr" in the path, e.g. "/a/rec.amr" becomes "/a/rec.xtp". A path without
     * ".amr" maps to itself, and that file is moved only if it still exists and is non-empty.
     */
    private static void convertAmrToXtp(String amrPath, String msgFeatureId) {
        String xtpFilePath = amrPath.replace(".amr", ".xtp");
        // Only an empty input string can make this check return.
        if (TextUtils.isEmpty(xtpFilePath)) {
            return;
        }

        File xtpFile = new File(xtpFilePath);
        if (!xtpFile.exists() || xtpFile.length() <= 0) {
            return;
        }

        xtpFile.renameTo(new File(VoiceFileUtils.getXtpFilePath(msgFeatureId)));
    }

    /** The file (a video) of a sent message is up: its upload progress ends at 100. */
    public static void onFileSent(String clientMsgId) {
        // Local broadcast inside the app process: type 2 and progress 100, with the client id
        // under msg_id.
        Intent intent = new Intent("com.galvonex.im.msg.SendMsgManager.UPLOAD_PROGRESS_ACTION");
        intent.putExtra("type", 2);
        intent.putExtra("msg_id", clientMsgId);
        intent.putExtra("progress", 100);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * Moves each temp video of the item into the video directory as "<name>_<file_id>.<ext>", e.g.
     * name "clip.mp4" and id "f1" give "clip.mp4_f1.mp4". Only paths under the temp dir with mp4
     * or mov extensions are moved. A null filePath list throws inside the try and is only logged.
     */
    public static void renameVideoFiles(SendMessageItem sendItem) {
        if (sendItem == null || TextUtils.isEmpty(sendItem.param)) {
            return;
        }

        try {
            List<String> filePathList = sendItem.filePath;
            JSONObject paramJSON = new JSONObject(sendItem.param);
            String fileId = paramJSON.optString("file_id");
            String fileName = paramJSON.optString("name");
            // The directory string is joined to the new name with no separator added here.
            String dir = AppDirs.getVideoDir();

            for (final String filePath : filePathList) {
                if (!TextUtils.isEmpty(filePath)) {
                    if (!filePath.startsWith(AppDirs.getVideoTempDir())) {
                        continue;
                    }
                    final String ext = FilenameUtils.getExtension(filePath).toLowerCase();
                    if (!"mp4".equals(ext) && !"mov".equals(ext)) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        // The extension comes from the last dot of the path and keeps its original
                        // case, while the filter above compared a lowercased copy.
                        String[] array = filePath.split("\\.");
                        file.renameTo(new File(dir + fileName + "_" + fileId + "." + array[array.length - 1]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the group as a conversation row to the type-0 store and, for external groups, also to
     * the type-4 store. Null groups and empty ids are ignored.
     */
    public static void saveGroupConversation(Group group) {
        if (group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }

        // Set before the ContentValues are built so the unread count of 1 is stored; the passed
        // group object is changed too.
        group.lastUnReadCount = 1;
        List<Group> groupList = new ArrayList<Group>();
        groupList.add(group);

        XTMessageDataHelper xtMessageDataHelper = new XTMessageDataHelper(AppContextHolder.getContext(), 0, null);
        ContentValues contentValues = xtMessageDataHelper.buildContentValuesWithLastUnread(group);
        xtMessageDataHelper.bulkInsertValues(new ContentValues[]{contentValues});
        xtMessageDataHelper.bulkUpsertByGroup(groupList, true);

        if (!group.isExtGroup()) {
            return;
        }

        XTMessageDataHelper extHelper = new XTMessageDataHelper(AppContextHolder.getContext(), 4, null);
        // The same ContentValues and list built for the first helper are reused for the external
        // store.
        extHelper.bulkInsertValues(new ContentValues[]{contentValues});
        extHelper.bulkUpsertByGroup(groupList, true);
    }

    /**
     * Never returns null. Strings become type-2 text items, Uris are resolved to a local path and
     * ShareImageBeans give their path, both built by buildLocalFileItem. Objects of any other
     * class are skipped.
     */
    public static List<SendMessageItem> buildItemsFromList(ArrayList<Object> fileList, String groupId) {
        List<SendMessageItem> items = new ArrayList<SendMessageItem>();
        if (fileList == null || fileList.isEmpty()) {
            return items;
        }

        for (int i = 0; i < fileList.size(); i++) {
            Object obj = fileList.get(i);
            if (obj instanceof String) {
                SendMessageItem item = new SendMessageItem();
                item.groupId = groupId;
                item.msgType = 2;
                item.content = (String) obj;
                items.add(item);
            } else if (obj instanceof Uri) {
                // Resolves with AudioDirs.tempDir as the target directory argument; an empty
                // result skips the entry.
                String path = ContentUriFiles.getPathFromUri(AppContextHolder.getContext(), (Uri) obj, AudioDirs.tempDir);
                if (!TextUtils.isEmpty(path)) {
                    SendMessageItem item = buildLocalFileItem(path, groupId);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } else if (obj instanceof ShareImageBean) {
                SendMessageItem item = buildLocalFileItem(((ShareImageBean) obj).getPath(), groupId);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Never returns null. The extension is the text after the last dot of the whole path, taken
     * only when the file name has a dot, e.g. "/sd/photo.JPG" gives "JPG". Image extensions give
     * type 4; everything else gives type 8.
     */
    private static SendMessageItem buildLocalFileItem(String path, String groupId) {
        SendMessageItem item = new SendMessageItem();
        item.groupId = groupId;
        item.localPath = path;
        File file = new File(item.localPath);
        final String fileName = file.getName();
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            String[] array = item.localPath.split("\\.");
            item.ext = array[array.length - 1];
        }
        if (ImageUitls.isImageExt(item.ext)) {
            item.msgType = 4;
            item.content = ChatConstants.ext275Label;
            // The resolved path, when there is one, replaces localPath, and name and size come
            // from that file; oriPath keeps the caller's path.
            String localPath = FilePathResolver.resolvePath(path);
            if (localPath != null) {
                item.localPath = localPath;
            }
            // The gif flag is checked against the original path, not the resolved one.
            item.isGif = IntentLauncher.isGifUri(AppContextHolder.getContext(), path) ? 1 : 0;
            file = new File(item.localPath);
            try {
                JSONObject paramJSON = new JSONObject();
                paramJSON.put("isEncrypted", false);
                paramJSON.put("name", file.getName());
                paramJSON.put("size", file.length());
                paramJSON.put("ftype", 1);
                paramJSON.put("ext", item.ext);
                paramJSON.put("oriPath", path);
                paramJSON.put("sendOriginImg", true);

                item.param = paramJSON.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-images become type-8 file items with unreadMonitor "1", matching
            // buildFileMessage; name here is the bare file name.
            item.msgType = 8;
            item.content = ChatConstants.ext276Label + file.getName();

            JSONObject param = new JSONObject();
            try {
                param.put("name", fileName);
                param.put("size", file.length());
                param.put("ftype", 0);
                param.put("ext", item.ext);
                param.put("unreadMonitor", "1");

                item.param = param.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return item;
    }

    /**
     * Unlike buildItemsFromList, a String is treated as a path; a path that does not exist becomes
     * a type-2 text item whose content is the path. fileList is dereferenced without a check, so
     * it must not be null.
     */
    public static List<SendMessageItem> buildItemsFromShare(ArrayList<Object> fileList, Context context) {
        List<SendMessageItem> items = new ArrayList<SendMessageItem>();
        for (int i = 0; i < fileList.size(); i++) {
            Object obj = fileList.get(i);
            String path = "";
            if (obj instanceof String) {
                path = (String) obj;
            } else if (obj instanceof Uri) {
                path = ContentUriFiles.getPathFromUri(context, (Uri) obj, AudioDirs.tempDir);

            } else if (obj instanceof ShareImageBean) {
                path = ((ShareImageBean) obj).getPath();
            }

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            SendMessageItem item = new SendMessageItem();
            File file = new File(path);
            if (!file.exists()) {
                item.content = path;
                item.msgType = 2;
            } else {
                item.content = ChatConstants.ext276Label + file.getName();
                item.localPath = path;
                item.msgType = 8;
                JSONObject param = new JSONObject();
                // A lowercased copy is used only for the extension test; localPath keeps the
                // original case.
                String tmpPath = path.toLowerCase();
                String ext = FileUtils2.getExtension(tmpPath);
                // Only these six extensions become images here, e.g. "a.JPG" matches via the
                // lowercased copy.
                if (TextUtils.equals(ext, "png") || TextUtils.equals(ext, "jpeg")
                        || TextUtils.equals(ext, "bmp") || TextUtils.equals(ext, "webp")
                        || TextUtils.equals(ext, "jpg") || TextUtils.equals(ext, "gif")) {
                    try {
                        param.put("ext", ext);
                        param.put("ftype", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Images switch to type 4 but keep the file-label content set above and carry
                    // only ext and ftype in param.
                    item.msgType = 4;
                } else {
                    try {
                        param.put("ftype", 0);
                        // For non-images, name holds the full path, not just the file name.
                        param.put("name", path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                item.param = param.toString();
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Acts only on type 23. Collects the image blocks of the message's markBlocks into a viewer
     * list and opens the viewer at the block matching fileId, else at 0.
     */
    public static void openMarkBlockImages(Activity context, RecMessageItem message, String fileId, String POID, Group group) {
        if (message.msgType == 23) {
            TextMsgEntity textMsgEntity;
            if (message instanceof TextMsgEntity) {
                textMsgEntity = (TextMsgEntity) message;
            } else {
                // Messages that are not TextMsgEntity objects are wrapped so their markBlocks can
                // be read.
                textMsgEntity = new TextMsgEntity(message);
            }
            if (textMsgEntity.markBlocks == null ) {
                return;
            }
            ArrayList<ImageInfo> imgs = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < textMsgEntity.markBlocks.size(); i++) {
                MarkBlock block = textMsgEntity.markBlocks.get(i);
                if ("image".equals(block.getType())) {
                    ImageInfo imageInfo = new ImageInfo();
                    // The block data serves as both server id and file id; the extension is fixed
                    // to jpg and the group is POID.
                    imageInfo.idOnServer = block.getData();
                    imageInfo.fileId = block.getData();
                    imageInfo.ext = "jpg";
                    imageInfo.setGroupId(POID);
                    imageInfo.fromServer = 1;
                    imgs.add(imageInfo);
                    if (fileId != null && fileId.equals(block.getData())) {
                        // The position counts image blocks only, e.g. blocks [text, image A, image
                        // B] with fileId B give position 1; if several blocks match, the last one
                        // wins.
                        position = imgs.size() - 1;
                    }
                }
            }
            MultiImagesFrameActivity.launch(context, "", imgs, position, false, POID);
        }
    }

}
