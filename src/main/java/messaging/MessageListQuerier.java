/*
 * Builds message-list and read-status queries and sends them as tasks through MarsServiceProxy.
 * sendCustomMessage picks the request by from: 1 and 2 both use MsgListRequest but place
 * senderTime in different parameter slots, and 3 uses MsgPublicListRequest with userId.
 * checkStatus sends a ReadMsgListRequest only when all three ids are present.
 */
package messaging;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.MsgListRequest;
import com.galvonex.imsdk.request.MsgPublicListRequest;
import com.galvonex.imsdk.request.ReadMsgListRequest;
import com.galvonex.networksdk.request.PureJSONRequest;

import app.im.BaseImClient;
import app.im.ResultCallback;
import imresult.MessageListResult;
import imsdk.api.MessageApi;
import imsdk.api.RequestInfoHolder;
import requesttask.MessageListTask;
import requesttask.ReadMessageTask;

public class MessageListQuerier extends RequestInfoHolder implements MessageApi {

    public MessageListQuerier(BaseImClient info) {
        this.info = info;
    }

    @Override
    public void sendCustomMessage(String senderTime,
                                  String userId,
                                  int from,
                                  String updateTime,
                                  String invalidTime,
                                  int pageSize,
                                  ResultCallback<MessageListResult<YunMessage>> resultCallback) {

        PureJSONRequest request = null;

        // Only the values 1, 2 and 3 build a request; userId is used only by case 3.
        switch (from) {
            case 1:
            case 2:
                // A from of 1 makes isSingleList true, putting senderTime in the first parameter
                // slot; a from of 2 puts it in the second.
                boolean isSingleList = from == 1;
                request = buildMsgListRequest(isSingleList,
                        getInfoName(),
                        senderTime,
                        updateTime,
                        invalidTime,
                        pageSize);
                break;
            case 3:
                MsgPublicListRequest publicListRequest
                        = new MsgPublicListRequest(getInfoName(), null);

                publicListRequest.setParams(senderTime, userId, updateTime, invalidTime);

                // A pageSize of 0 leaves the count unset; a pageSize of 20, for example, asks for
                // 20 messages.
                if (pageSize != 0) {
                    publicListRequest.setCount(pageSize);
                }

                request = publicListRequest;

                break;
        }

        MessageListTask task = new MessageListTask(request, resultCallback);

        MarsServiceProxy.getInstance().send(task);
    }


    /**
     * parameter1 fills the first slot for a single list and the second otherwise, with the other
     * slot left null; parameter2 and parameter3 always fill slots three and four.
     */
    private MsgListRequest buildMsgListRequest(boolean isSingleList,
                                               String host,
                                               String parameter1,
                                               String parameter2,
                                               String parameter3,
                                               int pageSize) {

        MsgListRequest request = new MsgListRequest(host, null);

        if (isSingleList) {
            request.setParams(parameter1, null, parameter2, parameter3);
        } else {
            request.setParams(null, parameter1, parameter2, parameter3);
        }

        if (pageSize != 0) {
            request.setCount(pageSize);
        }

        return request;
    }


    @Override
    public void checkStatus(String userId,
                            String senderTime,
                            String receiverId,
                            ResultCallback<Boolean> resultCallback) {

        // Any empty id ends the call silently: nothing is sent and resultCallback is never called.
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(senderTime)
                || TextUtils.isEmpty(receiverId)) {
            return;
        }

        ReadMsgListRequest request = new ReadMsgListRequest(getInfoName(), null);

        // The arguments go in the order userId, senderTime, receiverId.
        request.setParam(userId, senderTime, receiverId);

        ReadMessageTask task = new ReadMessageTask(request, resultCallback);

        MarsServiceProxy.getInstance().send(task);
    }


}
