/*
 * Runs the customer search screen: it loads and clears the keyword history through
 * CustomerRepository, pages customer search results into one shared list, and asks to follow a
 * customer. A follow request either marks the row as followed and posts a FollowedEvent, or marks
 * it pending and sends a card message to the approver. The send path then opens a chat with that
 * approver and finishes the host Activity. attachView must run before any other call, because it
 * creates the repository and stores the view that every callback updates.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadingFooter;
import com.dornemex.eas.eclite.message.MessageSender;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetCalls;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.domain.CRMApplyFollow;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ApplyFollowRequest;
import com.galvonex.request.GetCustomerByNameRequest;

import event.FollowedEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import codec.Base64Utils;

import app.util.ActivityUtils;
import app.util.BusProvider;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import appmsg.CrmSearchPresenter;
import appmsg.CrmSearchView;

import async.AsyncRunner;

import callback.OpenCallback;

import repository.CustomerRepository;

import bean.AppItem;

import crm.CrmCustomer;

public class CrmCustomerSearchPresenter implements CrmSearchPresenter {

    /**
     * Used for toasts, resources and starting activities; the follow and delete flows cast it to
     * Activity, so it must be one there.
     */
    Context context;
    CrmSearchView view;
    private CustomerRepository customerRepository;

    /**
     * Filled on the background thread by loadRecentCustomers and read in its onSuccess;
     * clearSearchHistory empties it in place.
     */
    private List<CrmCustomer> customerList;
    /**
     * Accumulates every page of the current search, so appended pages build on earlier ones;
     * applyFollow indexes into it by list position.
     */
    private List<AppItem> searchResults = new ArrayList<>();
    /**
     * Id of the search request in flight, which the next search cancels; on the first search the
     * initial "-1" is what gets cancelled.
     */
    private String lastRequestId = "-1";

    /**
     * Set by sendApplyMessage and read later in its send callback to open the chat, so these two
     * fields carry state across that network call.
     */
    private String approvalPersonId;
    private PersonDetail approvalPerson = null;

    public CrmCustomerSearchPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(CrmSearchView view) {
        this.view = view;
        // A new repository is built each time a view is attached, replacing any previous one.
        this.customerRepository = new CustomerRepository();
    }

    @Override
    public void loadRecentCustomers() {
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String s) throws AbsException {
                // Fetches at most 20 history entries off the UI thread; the result is handed over
                // through the field, not the callback argument.
                customerList = customerRepository.queryHistory(20, "1");
            }

            @Override
            public void onSuccess(String s) {
                // The callback can arrive after the screen closed, so view updates are skipped
                // once the Activity is finishing.
                if (ActivityUtils.isFinishing(context)) {
                    return;
                }
                if (customerList == null || customerList.isEmpty()) {
                    view.setHistoryVisible(false);
                    // With no history, the results list is cleared and shown empty, so the screen
                    // never shows an older search under a hidden history.
                    searchResults.clear();
                    view.showSearchResults(searchResults);
                } else {
                    view.setHistoryVisible(true);
                    view.showHistory(customerList);
                }
            }

            @Override
            public void onFail(String s, AbsException e) {
                if (ActivityUtils.isFinishing(context)) {
                    return;
                }
                view.setHistoryVisible(false);
            }
        });
    }

    @Override
    public void clearSearchHistory() {
        // Runs on the calling thread, unlike the load and save paths, and clears the in-memory
        // list only if history was loaded before.
        customerRepository.clearHistory("1");
        if (customerList != null) {
            customerList.clear();
            view.showHistory(customerList);
        }
    }

    @Override
    public void saveSearchKeyword(String keyword) {
        // An empty keyword is never stored; failures of the background save are ignored.
        if (TextUtils.isEmpty(keyword))
            return;
        AsyncRunner.execute(keyword, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String s) throws AbsException {
                customerRepository.saveHistory(s, "1");
            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(String s, AbsException e) {

            }
        });
    }

    @Override
    public void searchCustomers(String key, final int count, final boolean append) {
        // An empty key makes no network call and only switches back to the history view with the
        // empty hint hidden.
        if (StringUtils3.isEmpty(key)) {
            view.setHistoryVisible(true);
            view.setEmptyVisible(false);
        } else {
            // Cancels the previous request so a slower, older response cannot overwrite newer
            // results.
            NetManager.getInstance().cancelRequest(lastRequestId);
            view.setFooterState(LoadingFooter.State.Loading);
            GetCustomerByNameRequest request = new GetCustomerByNameRequest(new Response.ResponseListener<List<AppItem>>() {
                @Override
                protected void onFail(NetworkException e) {
                    view.setFooterState(LoadingFooter.State.Idle);
                    // After a failure the empty hint appears only when no earlier page was loaded.
                    view.setEmptyVisible(searchResults.isEmpty());
                    ToastUtils.show(context, e.getErrorMessage());
                }

                @Override
                protected void onSuccess(List<AppItem> appItemList) {
                    view.setFooterState(LoadingFooter.State.Idle);
                    // A null list leaves the accumulated results untouched, but the empty hint
                    // below is still refreshed.
                    if (appItemList != null) {
                        if (append) {
                            searchResults.addAll(appItemList);
                            //不足一页表示加载完成
                            if (appItemList.size() != 10)
                                view.setFooterState(LoadingFooter.State.TheEnd);
                        } else {
                            // A fresh search replaces all rows; only appended pages can set the
                            // TheEnd footer, for example a page of 7 items.
                            searchResults.clear();
                            searchResults.addAll(appItemList);
                        }
                        view.showSearchResults(searchResults);
                    }

                    if (searchResults.isEmpty()) {
                        view.setEmptyVisible(true);
                    } else {
                        view.setEmptyVisible(false);
                    }
                }
            });
            // Sends the caller's count with a fixed page size of 10 and the search key.
            request.setParams(Me.get().open_eid, count, 10, key);//10为每页数据数
            lastRequestId = NetManager.getInstance().sendRequest(request);
        }
    }

    @Override
    public void applyFollow(AppItem appItem, final int position) {
        // A null item or an item without an id sends no request.
        if (appItem == null || StringUtils3.isEmpty(appItem.id))
            return;
        ApplyFollowRequest request = new ApplyFollowRequest(new Response.ResponseListener<CRMApplyFollow>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.show(context, e.getErrorMessage());
            }

            @Override
            protected void onSuccess(CRMApplyFollow result) {
                if (result != null) {
                    if (result.isHasFollowed()) {
                        // The size check guards against the results having changed since the tap;
                        // a stale position then only skips the row update.
                        if (searchResults != null && searchResults.size() > position) {
                            searchResults.get(position).status = 1;
                            view.showSearchResults(searchResults);
                        }
                        // Already followed: the row status becomes 1 and other screens are told
                        // through the bus.
                        BusProvider.post(new FollowedEvent());
                    } else {
                        if (searchResults != null && searchResults.size() > position) {
                            searchResults.get(position).status = 3;
                            view.showSearchResults(searchResults);
                        }
                        // Not yet followed: the row status becomes 3 and an apply card goes to the
                        // approver.
                        sendApplyMessage(result);
                    }
                }
            }
        });
        request.setParams(Me.get().open_eid, Me.get().oId, appItem.id);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 发送申请添加关注的消息
     */
    public void sendApplyMessage(CRMApplyFollow crmApply) {
        // Without apply-message info nothing is sent.
        if (crmApply == null || crmApply.getApplyMsgInfo() == null)
            return;
        String approvalOid = crmApply.getApprovalOid();
        approvalPersonId = crmApply.getApprovalPId();
        // With no approver person id, the id is taken from the cached person found by oid, and a
        // cache miss aborts with a toast; with an id given, a missing cached person still lets the
        // message go out.
        if (StringUtils3.isEmpty(approvalPersonId)) {
            approvalPerson = PersonCacheDao.getInstance().getByOid(approvalOid);
            if (approvalPerson == null) {
                ToastUtils.show(context, context.getString(R.string.contact_crm_customer_approval_error));
                return;
            } else {
                approvalPersonId = approvalPerson.id;
            }
        } else {
            approvalPerson = PersonCacheDao.getInstance().getByPersonId(approvalPersonId);
        }
        // The card link is built from the apply info's app id and URL parameter.
        String cloudLink = "gardavex://lightapp?appid=" + crmApply.getApplyMsgInfo().getAppId() + "&urlparam=" + crmApply.getApplyMsgInfo().getUrlParam();
        MessageSender messageSender = new MessageSender();
        SendMessageRequest request = new SendMessageRequest();
        SendMessageItem msg = new SendMessageItem();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("title", crmApply.getApplyMsgInfo().getTitle());
            jsonParam.put("appId", "");
            jsonParam.put("appName", ResourceUtils.getString(R.string.contact_crm_customer_crm));
            jsonParam.put("unreadMonitor", 1);

            // The bundled drawable becomes a JPEG, then Base64 text; an empty encoding is stored
            // as "".
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.item_client_square);
            String thumbData = Base64Utils.encode(compressBitmap(thumb));
            jsonParam.put("thumbData", StringUtils3.isEmpty(thumbData) ? "" : thumbData);

            jsonParam.put("webpageUrl", cloudLink);
            jsonParam.put("content", crmApply.getApplyMsgInfo().getContent());
            jsonParam.put("thumbUrl", crmApply.getApplyMsgInfo().getLogoUrl());

            // The same content goes both in the item and in its JSON param, which also carries the
            // link and the logo URL.
            msg.msgType = 7;
            msg.content = crmApply.getApplyMsgInfo().getContent();
            msg.groupId = "";
            msg.toUserId = approvalPersonId;
            msg.param = jsonParam.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setMessageItem(msg);
        // On success it opens a chat with the approver and finishes this Activity; otherwise it
        // shows a share-failure toast.
        NetCalls.execute((Activity) context, request, messageSender, new OpenCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse response) {
                if (response.isOk()) {
                    openChat(approvalPerson, approvalPersonId);
                    ((Activity) context).finish();
                } else {
                    ResourceUtils.showToast(ResourceUtils.getString(R.string.contact_share_fail));
                }
            }
        });
        messageSender.setSendItem(msg);
    }


    /**
     * Header, title and phone extras are added only when the cached person is known; the user id
     * is always set, so the chat opens even without cached details.
     */
    private void openChat(PersonDetail p, String personId) {

        Intent chatIntent = new Intent();
        if (p != null) {
            chatIntent.putExtra("header", p);
            chatIntent.putExtra("title", p.name);
            chatIntent.putExtra("defaultPhone", p.defaultPhone);
        }
        chatIntent.putExtra("userId", personId);// 跟谁聊天id

        chatIntent.setClass(context, ChatActivity.class);
        context.startActivity(chatIntent);
    }

    /**
     * 压缩图片存入byte[]
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        // Returns null for a null bitmap or when the stream throws; otherwise it returns the
        // full-quality JPEG bytes.
        byte[] bitmapByte = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                bitmapByte = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapByte;
    }
}
