/*
 * Turns a YunMessage into a send request and dispatches it through MarsServiceProxy. A message is
 * sent as a file when msgType is 3, or 14 with param JSON marked traceless and an inner msgType of
 * 4. A non-empty publicId switches to the public request addressed to publicId instead of userId,
 * and groupId always fills the sender slot. Ordinary non-public messages go over a LinkSendTask
 * whenever the proxy is not using HTTP.
 */
package messaging;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.SendFileRequest;
import com.galvonex.imsdk.request.SendPublicFileRequest;
import com.galvonex.imsdk.request.SendPublicRequest;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.List;

import app.im.BaseImClient;
import app.im.ResultCallback;
import result.SendResult;
import imsdk.api.RequestInfoHolder;
import imsdk.api.SendMessageApi;
import linktask.LinkSendTask;
import requesttask.SendMessageTask;

import org.json.JSONObject;

public class MessageSender extends RequestInfoHolder implements SendMessageApi {

    public MessageSender(BaseImClient info) {
        this.info = info;
    }

    /**
     * Each builder passes getInfoName() and null to the request constructor, then hands over
     * sender, receiver and message in that order.
     */
    private Request buildSendRequest(YunMessage message,
                                     String senderId,
                                     String receiverId) {

        SendRequest request = new SendRequest(getInfoName(), null);

        request.setParams(senderId, receiverId, message);

        return request;
    }

    private Request buildPublicRequest(YunMessage message,
                                       String senderId,
                                       String receiverId) {

        SendPublicRequest request = new SendPublicRequest(getInfoName(), null);

        request.setParams(senderId, receiverId, message);

        return request;
    }

    private Request buildFileRequest(YunMessage message,
                                     String senderId,
                                     String receiverId) {

        // Returns null when there is no message or no local path; otherwise the upload list holds
        // just that one path.
        if (message == null || TextUtils.isEmpty(message.localPath)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        list.add(message.localPath);
        SendFileRequest request
                = new SendFileRequest(getInfoName(), null);

        request.setParam(senderId, receiverId, list, message);
        return request;
    }


    private Request buildPublicFileRequest(YunMessage message,
                                           String senderId,
                                           String receiverId) {

        if (message == null || TextUtils.isEmpty(message.localPath)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        list.add(message.localPath);
        SendPublicFileRequest request
                = new SendPublicFileRequest(getInfoName(), null);

        request.setParam(senderId, receiverId, list, message);

        return request;
    }


    private Request buildRequest(YunMessage yunMessage) {

        // For example, msgType 14 with param {"traceless":true,"msgType":4} is a file message,
        // while the same param with traceless false gives a plain send request.
        boolean isFileMsg = yunMessage.msgType == 3;

        isFileMsg = isFileMsg || (yunMessage.msgType == 14 && isTraceless(yunMessage));

        if (isFileMsg) {
            return TextUtils.isEmpty(yunMessage.publicId) ?
                    buildFileRequest(yunMessage, yunMessage.groupId, yunMessage.userId) :
                    buildPublicFileRequest(yunMessage, yunMessage.groupId, yunMessage.publicId);
        }

        // Non-file messages go to userId unless publicId is set.
        return TextUtils.isEmpty(yunMessage.publicId) ?
                buildSendRequest(yunMessage, yunMessage.groupId, yunMessage.userId) :
                buildPublicRequest(yunMessage, yunMessage.groupId, yunMessage.publicId);

    }


    /**
     * True only when param parses as JSON, its traceless field is boolean true and its msgType is
     * 4; a missing traceless key or bad JSON throws, is caught and gives false, while a missing
     * msgType reads as 0.
     */
    private static boolean isTraceless(YunMessage yunMessage) {
        try {
            JSONObject paramJson = new JSONObject(yunMessage.param);

            if (paramJson.getBoolean("traceless")) {
                return paramJson.optInt("msgType") == 4;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public void sendYunMessage(YunMessage yunMessage, ResultCallback<SendResult> resultCallback) {

        Request request = null;

        boolean isFileMsg = yunMessage.msgType == 3;

        isFileMsg = isFileMsg || (yunMessage.msgType == 14 && isTraceless(yunMessage));

        if (isFileMsg) {
            if (TextUtils.isEmpty(yunMessage.publicId)) {
                request = buildFileRequest(yunMessage,
                        yunMessage.groupId,
                        yunMessage.userId);
            } else {
                request = buildPublicFileRequest(yunMessage,
                        yunMessage.groupId,
                        yunMessage.publicId);
            }

        } else if (TextUtils.isEmpty(yunMessage.publicId)) {

            // On the link path the task is sent and the method returns at once, so no
            // SendMessageTask is built.
            if (!MarsServiceProxy.getInstance().useHttpRequest()) {
                LinkSendTask task = BaseImClient.createSendTask(yunMessage, resultCallback);
                MarsServiceProxy.getInstance().send(task);
                return;
            }

            request = buildRequest(yunMessage);
        } else {
            request = buildPublicRequest(yunMessage, yunMessage.groupId, yunMessage.publicId);
        }

        // request is null only when a file message lacks a local path; then nothing is sent and
        // resultCallback is not called.
        if (request != null) {

            SendMessageTask task = new SendMessageTask(buildRequest(yunMessage),
                    yunMessage,
                    resultCallback);

            MarsServiceProxy.getInstance().send(task);
        }
    }
}
