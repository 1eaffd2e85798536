/*
 * Drives a screen of recommended partners and phone contacts. It fetches recommended partners page
 * by page for the current user into a shared list, filters that list and the phone contact list by
 * keyword, and sends invite, accept and ignore requests whose callbacks change the list and redraw
 * the view. setView must be called before start(), because start() creates both lists and
 * loadPartners uses the view at once. List positions passed in by the view are captured at call
 * time and used again inside the async callbacks. The context is cast to Activity for invites and
 * dialogs.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.PhonePeople;
import com.dornemex.eas.eclite.message.openserver.OpenServerResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.domain.RecommendPartnerInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AcceptExtUserRequest;
import com.galvonex.request.CanAddRequestNew;
import com.galvonex.request.GetRecommendPartnerRequest;
import com.galvonex.request.IgnoreExtUserRequest;
import com.galvonex.request.IgnorePartnersRequest;
import com.galvonex.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;

import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import common.PromptUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import toast.ToastHelper;

import dialog.MessageActionDialog;

import invite.ExtGroupRequests;

import model.RecommendPartnerResponse;

import app.contact3.RecommendView;

import contract.RecommendPresenter;

public class ExtraFriendRecommendPresenter implements RecommendPresenter {
    /**
     * Created by start(), grown by each loaded page, and cleared by refresh(). The index arguments
     * of inviteAt, acceptPartnerAt and ignorePartnerAt all point into this list.
     */
    List<RecommendPartnerInfo> recommendPartners;
    /**
     * Created in start() and cleared in refresh(); filterPhoneContacts does nothing while it is
     * empty.
     */
    private List<PhonePeople> phoneContacts;
    private RecommendView view;
    /**
     * Read only when the partner response is null, to decide whether that case also shows the
     * empty state and ends loading.
     */
    private boolean autoLoadMore = false;
    /**
     * Used for strings, toasts and unusable-context checks, and cast to Activity for dialogs and
     * invites, so those paths need an Activity here.
     */
    private Context context;

    public ExtraFriendRecommendPresenter(Context context) {
        this.context = context;
    }


    //邀请外部好友
    private void inviteExtFriend(final PhonePeople phonePeople, String address) {
        // Contacts not flagged as needing to be added as external friends are dropped silently,
        // with no request and no feedback.
        if (!phonePeople.isNeedAddExtF()) return;

        // The invite map holds one entry, keyed by the contact's normalized number, with the
        // display name as value.
        Map<String, String> params = new HashMap<>();
        params.put(phonePeople.getNumberFixed(), phonePeople.getName());
        ExtGroupRequests.sendExtInvite((Activity) context, params, null, null,
                new ResultCallback<BaseOpenResponse>() {
                    @Override
                    public void onResult(BaseOpenResponse response) {
                        if (response.isSuccess()) {
                            // On success the contact is marked with invite status 5 and only that
                            // row is redrawn. A chat is then opened with the users the server
                            // returned.
                            phonePeople.inviteStauts = 5;
                            view.showPhonePerson(phonePeople);

                            // The success response is cast to OpenServerResponse to reach its
                            // users list.
                            OpenServerResponse openData = (OpenServerResponse) response;
                            IntentLauncher.openPersonChatFromList(context, openData.users);
                        } else {
                            // A generic server error string is used whenever the response carries
                            // no error text of its own.
                            String inviteErrorMsg = context.getString(R.string.contact_error_server);
                            if (!StringUtils3.isEmpty(response.getError())) {
                                inviteErrorMsg = response.getError();
                            }
                            ToastHelper.show(context, inviteErrorMsg);
                        }
                    }
                });
    }

    /**
     * An empty user id returns before any request is built. On success the partner at index is set
     * to ALREADY_ACCEPT and the whole list is redrawn. The loading dialog is dismissed only if it
     * is showing.
     */
    private void acceptExtUser(String userId, final int index) {
        if (StringUtils3.isEmpty(userId)) {
            return;
        }
        AcceptExtUserRequest acceptExtUserRequest = new AcceptExtUserRequest(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void data) {
                // Once the screen's context is no longer usable, the callback leaves the list and
                // the view untouched.
                if (ActivityUtils.isContextUnusable(context)) {
                    return;
                }
                recommendPartners.get(index).setStatus(RecommendPartnerInfo.Status.ALREADY_ACCEPT.getValue());
                view.showRecommendPartners(recommendPartners);
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                ToastUtils.show(context, (error.getErrorMessage()));
            }
        });
        acceptExtUserRequest.setUserId(userId);
        NetManager.getInstance().sendRequest(acceptExtUserRequest);
    }

    /**
     * Asks the server whether the contact's number may be added. Only a successful answer goes on
     * to inviteExtFriend. Failures are told apart by error code.
     */
    private void checkCanAddContact(final PhonePeople contacts, final String inviteContent) {
        CanAddRequestNew canAddRequest = new CanAddRequestNew(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(final Void data) {
                inviteExtFriend(contacts, inviteContent);
            }

            @Override
            protected void onFailure(NetworkException error) {
                String inviteErrorMsg = error.getErrorMessage();
                // Code 1000 shows a permission dialog with the server text, or a default text if
                // that is empty. Code 1001 opens an apply dialog with the number. Any other code
                // shows a toast, falling back to a generic server error.
                if (error.getErrorCode() == 1000) {
                    //提示不能邀请外部人员
                    if (StringUtils3.isEmpty(inviteErrorMsg)) {
                        inviteErrorMsg = ResourceUtils.getString(R.string.contact_add_extfriend_permission_error);
                    }
                    DialogUtils.showDefaultNormalDialog((Activity) context, ResourceUtils.getString(R.string.contact_add_extfriend_permission_error_title), inviteErrorMsg, ResourceUtils.getString(R.string.contact_iknow), null);
                } else if (error.getErrorCode() == 1001) {
                    //提示申请为外部人员
                    MessageActionDialog.show((Activity) context, "", contacts.getNumberFixed(), ResourceUtils.getString(R.string.dialog_extfriend_apply_cancel), null, ResourceUtils.getString(R.string.dialog_extfriend_apply_send), null, false, false);
                } else {
                    if (StringUtils3.isEmpty(inviteErrorMsg)) {
                        inviteErrorMsg = ResourceUtils.getString(R.string.request_server_error);
                    }
                    ToastHelper.show(context, inviteErrorMsg);
                }

            }
        });
        canAddRequest.setAccount(contacts.getNumberFixed());
        NetManager.getInstance().sendRequest(canAddRequest);
    }

    /**
     * Same permission check as checkCanAddContact, but keyed by a recommended partner's phone. On
     * success it continues to inviteRecommendContact with the same list index.
     */
    private void checkCanAddByPhone(final String phone, final int index) {
        CanAddRequestNew canAddRequest = new CanAddRequestNew(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void data) {
                inviteRecommendContact(index);
            }

            @Override
            protected void onFailure(NetworkException error) {
                String inviteErrorMsg = error.getErrorMessage();
                if (error.getErrorCode() == 1000) {
                    //提示不能邀请外部人员
                    if (StringUtils3.isEmpty(inviteErrorMsg)) {
                        inviteErrorMsg = ResourceUtils.getString(R.string.contact_add_extfriend_permission_error);
                    }
                    DialogUtils.showDefaultNormalDialog((Activity) context, ResourceUtils.getString(R.string.contact_add_extfriend_permission_error_title), inviteErrorMsg, ResourceUtils.getString(R.string.contact_iknow), null);
                } else if (error.getErrorCode() == 1001) {
                    //提示申请为外部人员
                    MessageActionDialog.show((Activity) context, "", phone, ResourceUtils.getString(R.string.dialog_extfriend_apply_cancel), null, ResourceUtils.getString(R.string.dialog_extfriend_apply_send), null, false, false);
                } else {
                    if (StringUtils3.isEmpty(inviteErrorMsg)) {
                        inviteErrorMsg = ResourceUtils.getString(R.string.request_server_error);
                    }
                    ToastHelper.show(context, inviteErrorMsg);
                }

            }
        });
        canAddRequest.setAccount(phone);
        NetManager.getInstance().sendRequest(canAddRequest);
    }

    /**
     * Common end of a first load: invites are re-enabled, the loading state is cleared and the
     * loading dialog is closed.
     */
    private void onLoadFinished() {
        view.setInviteEnabled(true);
        view.setLoading(false);
        LoadingDialogs.getInstance().dismiss();
    }

    /**
     * Matches by substring on name or normalized number. For example, keyword "138" matches a
     * contact whose number is 13800001111 even when the name does not match.
     */
    private void filterPhoneContacts(String keyword) {
        if (phoneContacts == null || phoneContacts.size() <= 0) {
            return;
        }
        // With an empty keyword the full list is shown here. The loop below then runs anyway, and
        // since every string contains "", the same full list is shown again.
        if (StringUtils3.isEmpty(keyword)) {
            view.showPhonePeople(phoneContacts);
        }
        List<PhonePeople> matched = new ArrayList<>();
        for (int i = 0; i < phoneContacts.size(); i++) {
            // A null or empty name or number becomes "", so contains() is never called on null.
            String name = StringUtils3.isEmpty(phoneContacts.get(i).getName()) ? "" : phoneContacts.get(i).getName();
            String number = StringUtils3.isEmpty(phoneContacts.get(i).getNumberFixed()) ? "" : phoneContacts.get(i).getNumberFixed();
            if (name.contains(keyword) || number.contains(keyword)) {
                matched.add(phoneContacts.get(i));
            }
        }
        view.showPhonePeople(matched);
    }

    /**
     * Same substring match as filterPhoneContacts, but over each partner's name and phone. The
     * result goes to showRecommendPartners.
     */
    private void filterPartners(String keyword) {

        if (recommendPartners == null || recommendPartners.isEmpty()) {
            return;
        }

        if (StringUtils3.isEmpty(keyword)) {
            view.showRecommendPartners(recommendPartners);
        }
        List<RecommendPartnerInfo> matched = new ArrayList<>();
        for (int i = 0; i < recommendPartners.size(); i++) {
            String name = StringUtils3.isEmpty(recommendPartners.get(i).getName()) ? "" : recommendPartners.get(i).getName();
            String phone = StringUtils3.isEmpty(recommendPartners.get(i).getPhone()) ? "" : recommendPartners.get(i).getPhone();
            if (name.contains(keyword) || phone.contains(keyword)) {
                matched.add(recommendPartners.get(i));
            }
        }
        view.showRecommendPartners(matched);
    }

    /**
     * Partners are always filtered. Phone contacts are filtered only when hideContact is false.
     */
    @Override
    public void filterByKeyword(String keyword, boolean hideContact) {
        //过滤推荐的外部好友
        filterPartners(keyword);
        //不用过滤了
        if (hideContact) {
            return;
        }
        //过滤手机通讯录好友
        filterPhoneContacts(keyword);
    }

    /**
     * Sends an invite for the partner at index, keyed by phone and named by name. On success it
     * shows a sent prompt, marks the entry added with status 6, redraws the list and opens chat
     * with the returned users.
     */
    private void inviteRecommendContact(final int index) {
        Map<String, String> params = new HashMap<>();
        params.put(recommendPartners.get(index).getPhone(), recommendPartners.get(index).getName());
        ExtGroupRequests.sendExtInvite((Activity) context, params, null, null,
                new ResultCallback<BaseOpenResponse>() {
                    @Override
                    public void onResult(BaseOpenResponse response) {
                        if (ActivityUtils.isContextUnusable(context)) {
                            return;
                        }
                        if (response.isSuccess()) {
                            PromptUtils.showPrompt(context, context.getString(R.string.extfriend_recommend_have_invited),
                                    context.getResources().getString(R.string.invite_colleague_invite_havd_send));
                            recommendPartners.get(index).setAdd(true);
                            recommendPartners.get(index).setStatus(6);
                            view.showRecommendPartners(recommendPartners);
                            OpenServerResponse openData = (OpenServerResponse) response;
                            IntentLauncher.openPersonChatFromList(context, openData.users);
                        } else {
                            String inviteErrorMsg = response.getError();
                            // The error codes are handled as in the can-add checks: 1000 shows a
                            // permission dialog, and 1001 shows an apply dialog with the partner's
                            // phone. Any other code shows the raw error as a toast, with no
                            // fallback text.
                            if (response.getErrorCode() == 1000) {
                                //提示不能邀请外部人员
                                if (StringUtils3.isEmpty(inviteErrorMsg)) {
                                    inviteErrorMsg = ResourceUtils.getString(R.string.contact_add_extfriend_permission_error);
                                }
                                DialogUtils.showDefaultNormalDialog((Activity) context, ResourceUtils.getString(R.string.contact_add_extfriend_permission_error_title), inviteErrorMsg, ResourceUtils.getString(R.string.contact_iknow), null);
                            } else if (response.getErrorCode() == 1001) {
                                //提示申请为外部人员
                                MessageActionDialog.show((Activity) context, "", recommendPartners.get(index).getPhone(), ResourceUtils.getString(R.string.dialog_extfriend_apply_cancel), null, ResourceUtils.getString(R.string.dialog_extfriend_apply_send), null, false, false);
                            } else {
                                ToastUtils.show(context, response.getError());
                            }
                        }
                    }
                });
    }

    @Override
    public void inviteAt(int position) {
        // Only emptiness is checked here, so position must already be within the list. The invite
        // itself runs only after the can-add check succeeds.
        if (recommendPartners != null && recommendPartners.size() > 0) {
            checkCanAddByPhone(recommendPartners.get(position).getPhone(), position);
        }
    }

    @Override
    public void inviteContact(PhonePeople phonePeople) {
        // No invite content is passed, so inviteExtFriend receives null for it.
        checkCanAddContact(phonePeople, null);
    }

    /**
     * Shows a wait dialog, then asks the server to ignore the partner by user id and phone. Both
     * values are read from the list when the request is built.
     */
    private void ignoreRecommendContact(final int index) {
        LoadingDialogs.getInstance().show(context, context.getString(R.string.contact_please_wait));
        IgnorePartnersRequest ignorePartnersRequest = new IgnorePartnersRequest(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void data) {
                if (ActivityUtils.isContextUnusable(context)) {
                    return;
                }
                // Removing the entry shifts every later entry down by one, so the view is redrawn
                // at once to keep positions in line with the list.
                recommendPartners.remove(index);
                view.showRecommendPartners(recommendPartners);
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                // The toast is skipped when the context is unusable, but the wait dialog is still
                // dismissed in both cases.
                if (!ActivityUtils.isContextUnusable(context)) {
                    ToastUtils.show(context, (error.getErrorMessage()));
                }
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
            }
        });
        ignorePartnersRequest.setUserId(recommendPartners.get(index).getUserId());
        ignorePartnersRequest.setPhone(recommendPartners.get(index).getPhone());
        NetManager.getInstance().sendRequest(ignorePartnersRequest);
    }

    /**
     * Ignores a partner by its ext id pair, under a wait dialog. On success it removes the entry
     * at index and redraws, as ignoreRecommendContact does.
     */
    private void ignoreExtUser(final int index, String extId,
                               final String invitedExtId) {
        LoadingDialogs.getInstance().show(context, context.getString(R.string.contact_please_wait));
        IgnoreExtUserRequest ignoreExtUserRequest = new IgnoreExtUserRequest(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void data) {
                if (ActivityUtils.isContextUnusable(context)) {
                    return;
                }
                recommendPartners.remove(index);
                view.showRecommendPartners(recommendPartners);
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                // When the context is unusable, this failure path returns before both the toast
                // and the dismiss.
                if (ActivityUtils.isContextUnusable(context)) {
                    return;
                }
                ToastUtils.show(context, (error.getErrorMessage()));
                if (LoadingDialogs.getInstance().isShowing()) {
                    LoadingDialogs.getInstance().dismiss();
                }
            }
        });
        ignoreExtUserRequest.setExtId(extId);
        ignoreExtUserRequest.setInvitedExtId(invitedExtId);
        NetManager.getInstance().sendRequest(ignoreExtUserRequest);
    }

    @Override
    public void ignorePartnerAt(int index) {
        // Negative and empty cases are rejected. An index past the end still reaches get().
        if (recommendPartners == null || recommendPartners.isEmpty() || index < 0) {
            return;
        }
        final RecommendPartnerInfo info = recommendPartners.get(index);
        // Recommended contacts are ignored by user id and phone. Other partners are ignored by
        // their ext id pair. Both paths show a loading dialog while the request runs.
        if (info.isRecommendContact()) {
            ignoreRecommendContact(index);
        } else {
            ignoreExtUser(index, info.getExtId(), info.getInvitedExtId());
        }
    }

    @Override
    public void acceptPartnerAt(int index) {
        // Guards only against a null or empty list. The accept request itself is skipped later if
        // the partner has no user id.
        if (recommendPartners != null && recommendPartners.size() > 0) {
            acceptExtUser(recommendPartners.get(index).getUserId(), index);
        }
    }

    @Override
    public void loadPartners(String extId, final int pageNo) {
        // The loading indicator is shown before the request is sent. Every success and failure
        // branch below ends it in some way.
        view.showLoading();
        GetRecommendPartnerRequest getRecommendPartnersRequest = new GetRecommendPartnerRequest(new Response.ResponseListener<RecommendPartnerResponse>() {
            @Override
            protected void onSuccess(RecommendPartnerResponse recommendPartnerResponse) {
                if (ActivityUtils.isContextUnusable(context)) {
                    return;
                }
                if (recommendPartnerResponse != null) {
                    // The end is reached when the server sends no list, or when a page after the
                    // first comes back empty. For example, an empty page 3 hides search, stops
                    // refreshing and calls onLoadDone, without touching the list.
                    if (recommendPartnerResponse.getPartnerInfos() == null || (pageNo > 1 && recommendPartnerResponse.getPartnerInfos().size() <= 0)) {
                        view.setSearchVisible(false);
                        view.setRefreshing(false);
                        view.onLoadDone();
                        LoadingDialogs.getInstance().dismiss();
                        return;
                    }
                    view.setSearchVisible(true);
                    // Pages are appended, so the list holds all pages loaded since start() or
                    // refresh().
                    recommendPartners.addAll(recommendPartnerResponse.getPartnerInfos());
                    view.showRecommendPartners(recommendPartners);
                    view.onNoData();
                    if (pageNo == 1 && recommendPartnerResponse.getPartnerInfos().size() < 20) {
                        view.setEmptyVisible(true);
                        onLoadFinished();
                        if (recommendPartnerResponse.getPartnerInfos().size() <= 0) {
                            view.setSearchVisible(false);
                            view.setRefreshing(false);
                        }
                    } else {
                        view.setLoading(false);
                        view.setEmptyVisible(false);
                        LoadingDialogs.getInstance().dismiss();
                    }
                } else {
                    // When the response object is null, search is hidden and refreshing stops. The
                    // empty view and onLoadFinished are used only when autoLoadMore is set.
                    view.setSearchVisible(false);
                    view.setRefreshing(false);
                    if (autoLoadMore) {
                        view.setEmptyVisible(true);
                        onLoadFinished();
                    }
                    LoadingDialogs.getInstance().dismiss();
                    view.onLoadDone();
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                // On network failure the list and the view content are left unchanged; only the
                // dialog and the load state are ended.
                LoadingDialogs.getInstance().dismiss();
                view.onLoadDone();
            }
        });
        // The page number is sent as given; the caller keeps track of which page comes next.
        getRecommendPartnersRequest.setPageNo(pageNo);
        getRecommendPartnersRequest.setUserId(extId);
        getRecommendPartnersRequest.setType(1);
        NetManager.getInstance().sendRequest(getRecommendPartnersRequest);
    }

    @Override
    public void refresh() {
        // Both lists are cleared before page 1 is reloaded, so the appended results do not double
        // up. This needs start() to have run first, because start() creates the lists.
        phoneContacts.clear();
        recommendPartners.clear();
        loadPartners(Me.get().getUserId(), 1);
    }

    @Override
    public void start() {
        // Creates fresh lists and loads page 1 for the signed-in user. This needs the view to be
        // set already.
        recommendPartners = new ArrayList<>();
        phoneContacts = new ArrayList<>();
        loadPartners(Me.get().getUserId(), 1);
    }

    @Override
    public void setView(RecommendView view) {
        // Must be called before start() or refresh(), which both use the view at once.
        this.view = view;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        // Only affects what happens when the partner response is null.
        this.autoLoadMore = autoLoadMore;
    }
}
