/*
 * Builds group-list requests and sends each one as a GroupListTask through MarsServiceProxy,
 * passing name and callback along. fetchList and deleteMessage ask for a full inner or external
 * list from offset 0 with 50 entries. sendMessage and recallMessage ask for up to 200 external or
 * inner changes since updateTime. Every request is built with getInfoName() as its first argument.
 */
package messaging;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.BaseFullGroupListRequest;
import com.galvonex.imsdk.request.BaseIncGroupListRequest;
import com.galvonex.imsdk.request.FullExtGroupListRequest;
import com.galvonex.imsdk.request.FullInnerGroupListRequest;
import com.galvonex.imsdk.request.IncExtGroupListRequest;
import com.galvonex.imsdk.request.IncInnerGroupListRequest;

import app.im.BaseImClient;
import app.im.ResultCallback;
import imresult.GroupListResult;
import imsdk.api.ChatApi;
import imsdk.api.RequestInfoHolder;
import requesttask.GroupListTask;

public class GroupListQuerier extends RequestInfoHolder implements ChatApi {

    public GroupListQuerier(BaseImClient info) {
        // Stores the client in the field inherited from RequestInfoHolder.
        this.info = info;
    }

    @Override
    public void fetchList(String name,
                          ResultCallback<GroupListResult<GroupInfo>> resultCallback) {
        BaseFullGroupListRequest
                groupRequest = new FullInnerGroupListRequest(getInfoName(), null);
        // Only the first page is requested, at offset 0 with count 50; nothing here asks for later
        // pages.
        groupRequest.setOffset(0);
        groupRequest.setCount(50);
        GroupListTask bTask = new GroupListTask(name, groupRequest, resultCallback);
        sendRequest(bTask);
    }

    @Override
    public void sendMessage(String name,
                            String updateTime,
                            ResultCallback<GroupListResult<GroupInfo>> resultCallback) {

        // Incremental lists ask for at most 200 groups changed after updateTime.
        final int requestMaxCount = 200;

        BaseIncGroupListRequest
                request = new IncExtGroupListRequest(getInfoName(), null);

        request.setLastUpdateTime(updateTime);
        request.setCount(requestMaxCount);

        GroupListTask task = new GroupListTask(name, request, resultCallback);

        sendRequest(task);
    }

    @Override
    public void recallMessage(String name,
                              String updateTime,
                              ResultCallback<GroupListResult<GroupInfo>> resultCallback) {

        final int requestMaxCount = 200;

        BaseIncGroupListRequest request
                = new IncInnerGroupListRequest(getInfoName(), null);

        request.setLastUpdateTime(updateTime);
        request.setCount(requestMaxCount);

        GroupListTask bTask = new GroupListTask(name, request, resultCallback);

        sendRequest(bTask);
    }

    @Override
    public void deleteMessage(String name,
                              ResultCallback<GroupListResult<GroupInfo>> resultCallback) {

        BaseFullGroupListRequest request
                = new FullExtGroupListRequest(getInfoName(), null);

        // Same first-page limits as fetchList, but for the external list.
        request.setOffset(0);
        request.setCount(50);

        GroupListTask bTask = new GroupListTask(name, request, resultCallback);

        sendRequest(bTask);
    }

    /**
     * All four variants share this single dispatch through the proxy.
     */
    private void sendRequest(GroupListTask request) {
        MarsServiceProxy.getInstance().send(request);
    }
}
