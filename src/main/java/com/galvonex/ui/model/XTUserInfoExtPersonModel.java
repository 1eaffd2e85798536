/*
 * Prepares the rows for an external contact's profile screen and carries out that screen's
 * actions. The bind methods turn PersonDetail and PersonInfo into ContactItem lists and push them
 * to the ExtPersonView given to setView, which must come first because they call view directly.
 * Results from the accept-detail, share-link, move-to-CRM and delete requests arrive in listeners
 * that update view, show toasts or finish the hosting Activity; several paths cast context to
 * Activity. State shared across calls includes the reused row lists, the cached share link, the
 * remark JSON read by MenuClickListener and the bottom sheet that MenuClickListener dismisses.
 */
package com.galvonex.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.bumptech.glide.i_2;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.dao.XTPersonDataContentProviderHelper;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.util.SharedUtil;
import com.dornemex.eas.eclite.message.openserver.DeleteExtFriendRequest;
import com.dornemex.eas.eclite.message.openserver.DeleteExtFriendResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.model.RemarkBean;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ChangeUserRequest;
import com.galvonex.request.GetExtUserAcceptDetailRequest;
import com.galvonex.request.GetShareWeixinLinkRequest;
import com.galvonex.utils.LoginContactUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import image.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;
import app.util.UrlUtils2;

import entity.ShareWeixinLink;

import ml.ContactItem;
import ml.UserEvent;

import model.ExtUserAcceptDetailResult;
import model.ExtUserAcceptDetailInfo;

import callback.ResponseCallback;

import log.Logger;

import codec.Base64Utils;

import x0.h_2;

public class XTUserInfoExtPersonModel {
    /**
     * deleteExtFriend and MenuClickListener cast this to Activity, so a non-Activity Context
     * breaks those actions.
     */
    Context context = null;
    /**
     * Filled by the first successful share-link response. shareExtPerson then reuses it for the
     * life of this model, so later shares skip the request.
     */
    private ShareWeixinLink shareLink;
    private String linkUrl;
    private String linkTitle;
    private String linkContent;
    public String extraInfo;
    /** The card picture id of the person shown (PersonInfo.picId). */
    public String cachedText;
    private SharedUtil sharedUtil;

    private List<LoginContact> remarkContacts;
    /**
     * bindRemarks sets this to PersonInfo.customRemarkStr, or to JSON built from remarkBean when
     * there are no custom remarks. MenuClickListener passes it to the remark editor.
     */
    String customRemarkJson;
    /**
     * Passed as shareType to loadShareLink. Only this value makes a fetched link be shared at once
     * rather than just cached.
     */
    public final int typeOne = 0x01;
    private final int typeTwo = 0x02;

    public ExtPersonView view;
    /**
     * Replaced by each showMoreMenu call; MenuClickListener dismisses it when an option is tapped.
     */
    DialogBottom bottomDialog = null;
    String appId = "YOUR_LIGHT_APP_ID";
    /**
     * Created on the first successful delete and reused afterwards.
     */
    private XTPersonDataContentProviderHelper dataHelper = null;

    /**
     * Each show method receives one of this model's own lists, which later binds clear and refill.
     * A view that keeps the reference therefore sees the new contents.
     */
    public interface ExtPersonView {
        void showDetailItems(List<ContactItem> list);
        void showRemarks(List<ContactItem> list);
        void showTags(List<ContactItem> list);
        void showAcceptDetail(UserEvent userEvent);
        void onMoveSuccess(boolean success);
        void setAccepted(boolean isAccept);
    }

    public XTUserInfoExtPersonModel(Context context) {
        this.context = context;
        this.sharedUtil = new SharedUtil(context);
    }

    public void setView(ExtPersonView view) {
        this.view = view;
    }

    /**
     * Returns null for a null bitmap or when an IOException occurs. Otherwise it returns the JPEG
     * bytes at quality 100, which shareCardToIm Base64-encodes.
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] byteArray = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (bitmap != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data afterwards and the repeated close in finally does no harm.
                byteArrayOutputStream.close();
                byteArray = byteArrayOutputStream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }

    /**
     * Does nothing for a null person. Otherwise the formatted photo URL is handed to the chain
     * below, whose callback builds and forwards a share item carrying the person's card.
     */
    public void shareCardToIm(final PersonInfo personInfo) {
        if (personInfo == null)
            return;
        i_2.y(context)
                .y(UrlUtils2.formatUrl(personInfo.photoUrl))
                .d0()
                .q(new h_2<Bitmap>() {
                    @Override
                    public void i(Bitmap bitmap, w0.c<? super Bitmap> transition) {
                        // A null bitmap, including the one h passes on failure, is replaced by the
                        // default people drawable so the share still goes ahead.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_img_people);
                        }
                        byte[] bytes = bitmapToBytes(bitmap);
                        String base64 = Base64Utils.encode(bytes);
                        final String title = context.getString(R.string.contact_extfriends);
                        final String description = personInfo.name;
                        final String text = context.getString(R.string.userinfo_extfriend_share);
                        String url = "gardavex://" + "personinfo?" + "id=" + personInfo.id;
                        SendMessageItem item = SendMessageItem.fromWebForShare(url, title, description, base64, text);
                        IntentLauncher.forwardSingleShare(context, item,
                                true, false);
                    }

                    @Override
                    public void h(Exception e, Drawable errorDrawable) {
                        // The failure path reuses the success path with a null bitmap, so a
                        // missing photo still yields a share.
                        i(null, null);
                    }
                });
    }

    /**
     * Rebuilds extItems from scratch for an external person and returns without touching the view
     * otherwise. The rows are phone, mobile-contact name, company and department, each added only
     * when its condition below holds. The list is then pushed through showDetailItems.
     */
    public void bindDetailItems(PersonDetail personDetail, boolean isMyCrmExt) {
        if (personDetail == null || !personDetail.isExtPerson()) {
            return;
        }
        extItems.clear();
        ContactItem item1;
        // A real phone row, with a LoginContact of type P attached, appears only for external
        // friends or contact friends who have a default phone.
        if ((personDetail.isExtFriend() || personDetail.isContactFriend) && !StringUtils3.isEmpty(personDetail.defaultPhone)) {
            item1 = new ContactItem();
            LoginContact lc = new LoginContact();
            lc.type = "P";
            lc.value = personDetail.defaultPhone;
            lc.name = context.getString(R.string.contact_phone);

            item1.setPersonId(personDetail.id);
            item1.setContact(lc);

            item1.setShowDivider(false);
            item1.setTitle(context.getString(R.string.contact_phone));
            item1.setValue(personDetail.defaultPhone);
            item1.setValueColor(R.color.theme_fc18);
            item1.setGroupStart(true);

            extItems.add(item1);
        } else if (!personDetail.isExtFriend() && !isMyCrmExt) {
            item1 = new ContactItem();
            item1.setShowDivider(false);
            item1.setTitle(context.getString(R.string.contact_phone));
            item1.setValue(context.getString(R.string.userinfo_extperson_phone_tips));
            item1.setGroupStart(true);

            extItems.add(item1);
        }
        // The contact-book name row is shown only for a contact friend who is neither an external
        // friend nor the current user, and only when that name is non-empty.
        if (personDetail.isExtPerson() && !personDetail.isExtFriend() && !Me.get().isCurrentMe(personDetail.id) && personDetail.isContactFriend) {
            if (!TextUtils.isEmpty(personDetail.contactName)) {
                ContactItem peronNameItem = new ContactItem();
                peronNameItem.setShowDivider(false);
                peronNameItem.setTitle(context.getString(R.string.extfriend_mobile_contact));
                peronNameItem.setValue(personDetail.contactName);
                peronNameItem.setGroupStart(true);

                extItems.add(peronNameItem);
            }
        }

        item1 = new ContactItem();
        item1.setShowDivider(true);
        item1.setTitle(context.getString(R.string.enter_org));
        if (!StringUtils3.isEmpty(personDetail.company)) {
            // company holds JSON. A true isAuth adds the authentication icon, and unparseable JSON
            // only loses the icon.
            try {//添加企业认证标志
                JSONObject companyJson = new JSONObject(personDetail.company);
                if (companyJson.optBoolean("isAuth", false)) {
                    item1.setValueIcon(R.drawable.authentication_tip_mark);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Falls back to the not-opened text when company_name is empty. A name such as Acme is
        // shown as Acme followed by two spaces.
        item1.setValue((StringUtils3.isEmpty(personDetail.company_name) ? ResourceUtils.getString(R.string.xtuserinfo_extperson_header_unopen) : personDetail.company_name + "  "));
        item1.setGroupStart(true);
        item1.setShowDivider(true);

        extItems.add(item1);

        if (!StringUtils3.isEmpty(personDetail.department)) {
            ContactItem item = new ContactItem();
            item.setShowDivider(true);
            item.setTitle(context.getString(R.string.contact_department));
            item.setValue(personDetail.department);
            item.setGroupStart(false);

            extItems.add(item);
        }
        // setView must have been called first, or this throws NullPointerException.
        view.showDetailItems(extItems);
    }

    /**
     * Reused row list for remarks, cleared at the start of every bindRemarkItems call.
     */
    private List<ContactItem> contactItems = new ArrayList<>();

    /**
     * Chooses the remark source and passes it to sortRemarkContacts, which orders it and binds the
     * rows. Null or non-external persons are ignored, which leaves the previous remark rows on
     * screen.
     */
    public void bindRemarks(PersonInfo personInfo) {
        if (personInfo != null && personInfo.isExtPerson(personInfo.id)) {
            List<LoginContact> remarks = personInfo.customRemarks;
            customRemarkJson = personInfo.customRemarkStr;
            // Without custom remarks, the name, company and job title from remarkBean become the
            // remarks. If there is no remarkBean, or none of those fields is set, it returns
            // before the view is updated.
            if (remarks == null || remarks.size() <= 0) {
                String remark = buildRemarkJson(personInfo);
                if (StringUtils3.isEmpty(remark)) {
                    return;
                }
                customRemarkJson = remark;
                // buildRemarkJson has just refilled remarkContacts, so this picks up the contacts
                // it created.
                remarks = remarkContacts;
                if (remarks == null || remarks.size() <= 0) {
                    return;
                }
            }
            sortRemarkContacts(remarks);
        }
    }

    /**
     * Works on a copy so the caller's list is not reordered, groups entries by type in the order
     * below, then binds the result. Any exception is logged, and the view is left unchanged.
     */
    private void sortRemarkContacts(List<LoginContact> remarks) {
        if (remarks == null || remarks.isEmpty()) {
            return;
        }
        try {
            List<LoginContact> resultList = new ArrayList<>();
            List<LoginContact> srcList = new ArrayList<>();
            // Collections.copy needs the destination to be at least as long as the source, hence
            // the null padding.
            for (int i = 0; i < remarks.size(); i++) {
                srcList.add(null);
            }
            Collections.copy(srcList, remarks);
            List<LoginContact> tmpList;
            // Groups are taken in the order N, P, E, C, then CA. For example, types [C, X, N, P]
            // become [N, P, C, X].
            String ontype = "N";
            tmpList = extractByType(srcList, ontype);
            if (tmpList != null && !tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            ontype = "P";
            tmpList = extractByType(srcList, ontype);
            if (tmpList != null && !tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            ontype = "E";
            tmpList = extractByType(srcList, ontype);
            if (tmpList != null && !tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            ontype = "C";
            tmpList = extractByType(srcList, ontype);
            if (tmpList != null && !tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            ontype = "CA";
            tmpList = extractByType(srcList, ontype);
            if (tmpList != null && !tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            // remaining contacts of any other type go last
            if (!srcList.isEmpty()) {
                // This includes entries of the listed types whose value is empty, since
                // extractByType leaves those behind.
                resultList.addAll(srcList);
            }
            bindRemarkItems(resultList);
        } catch (Exception e) {
            Logger.error("sortRemarkContacts", e.getMessage());
        }
    }

    /**
     * Turns sorted contacts into rows, starting a new group when the type changes and hiding the
     * divider at the end of each group. Null entries are skipped. A null or empty list clears the
     * rows and still notifies the view.
     */
    private void bindRemarkItems(List<LoginContact> remarks) {
        if (remarks == null || remarks.isEmpty()) {
            contactItems.clear();
            view.showRemarks(contactItems);
            return;
        }

        contactItems.clear();
        String oldType = "";
        int totalSize = remarks.size();
        for (int i = 0; i < totalSize; i++) {
            LoginContact contact = remarks.get(i);
            if (contact == null) {
                continue;
            }
            ContactItem item = new ContactItem();
            item.setTitle(contact.name);
            item.setValue(contact.value);
            item.setShowDivider(true);

            // Entries without a type start a group only at index 0 and do not update oldType.
            if (StringUtils3.isEmpty(contact.type)) {
                if (i == 0) {
                    item.setGroupStart(true);
                } else {
                    item.setGroupStart(false);
                }
            } else {
                if (!contact.type.equals(oldType)) {
                    oldType = contact.type;
                    item.setGroupStart(true);
                } else if (i == 0) {
                    item.setGroupStart(true);
                } else {
                    item.setGroupStart(false);
                }
                // The divider is hidden on the last row and before a row with a different
                // non-empty type. For example, types [N, P, P] give dividers off, on, off and
                // group starts true, true, false.
                int nextIndex = i + 1;
                if (nextIndex <= totalSize) {
                    if (nextIndex == totalSize) {
                        item.setShowDivider(false);
                    } else {
                        String nextType = remarks.get(nextIndex).type;
                        if (!StringUtils3.isEmpty(nextType) && !contact.type.equals(nextType)) {
                            item.setShowDivider(false);
                        }
                    }
                }
            }
            contactItems.add(item);
        }
        view.showRemarks(contactItems);
    }

    /**
     * Returns null when there is no remarkBean, an empty string when the contacts cannot be turned
     * into a JSON array, and otherwise that array's text. As a side effect it replaces
     * remarkContacts, which ends up empty when name, company and job are all empty. Name gets type
     * N; company and job get type C.
     */
    private String buildRemarkJson(PersonInfo info) {
        if (info != null && info.remarkBean != null) {
            remarkContacts = new ArrayList<>();
            RemarkBean remarkBean = info.remarkBean;
            String name = remarkBean.name;
            String company = remarkBean.companyName;
            String job = remarkBean.jobTitle;
            if (!StringUtils3.isEmpty(name)) {
                LoginContact normalContact = LoginContactUtils.createLoginContact(LoginContact.NameType.chineseName, name, "N");
                remarkContacts.add(normalContact);
            }
            if (!StringUtils3.isEmpty(company)) {
                LoginContact normalContact = LoginContactUtils.createLoginContact(LoginContact.CompanyType.companyLabel, company, "C");
                remarkContacts.add(normalContact);
            }
            if (!StringUtils3.isEmpty(job)) {
                LoginContact normalContact = LoginContactUtils.createLoginContact(LoginContact.CompanyType.jobTitleLabel, job, "C");
                remarkContacts.add(normalContact);
            }
            JSONArray remarkJsonArray = LoginContactUtils.contactsToJsonArray(remarkContacts);

            return remarkJsonArray == null ? "" : remarkJsonArray.toString();
        }
        return null;
    }

    /**
     * Moves contacts of the given type with a non-empty value from list into the returned list.
     * Removal goes through the iterator so the loop does not throw
     * ConcurrentModificationException. When nothing matches, it returns an empty list rather than
     * null.
     */
    private List<LoginContact> extractByType(List<LoginContact> list, String on) {
        List<LoginContact> temp = new ArrayList<>();
        for (Iterator<LoginContact> iterator = list.iterator(); iterator.hasNext(); ) {
            LoginContact contact = iterator.next();
            if (on.equals(contact.type) && !StringUtils3.isEmpty(contact.value)) {
                temp.add(contact);
                iterator.remove();
            }
        }
        return temp;
    }

    //标签
    public void bindTags(PersonInfo info) {
        // Rebuilds tagItems and shows them for an external person. A null or non-external person
        // leaves the previous tag rows untouched.
        if (info != null && info.isExtPerson(info.id)) {
            tagItems.clear();
            String joinedTags = joinTags(info.extTags);
            if (!StringUtils3.isEmpty(joinedTags)) {
                ContactItem tagItem = new ContactItem();
                tagItem.setTitle(context.getString(R.string.userinfo_extfriend_tags));
                tagItem.setValue(joinedTags);
                tagItem.setGroupStart(true);
                tagItems.add(tagItem);
            }
            //客户类型
            if (!StringUtils3.isEmpty(info.crmType)) {
                ContactItem extFriendTypeItem = new ContactItem();
                extFriendTypeItem.setTitle(context.getString(R.string.userinfo_extfriend_type));
                extFriendTypeItem.setValue(info.crmType);
                extFriendTypeItem.setGroupStart(true);
                tagItems.add(extFriendTypeItem);

                //客户所属公司
                if (info.crmType.equals(context.getString(R.string.contact_customer)) && !StringUtils3.isEmpty(info.crmCompany)) {
                    // Added only when the customer type equals the localized customer label and a
                    // company is set. It becomes clickable when info.move is true.
                    ContactItem extFriendCompanyItem = new ContactItem();
                    extFriendCompanyItem.setItemType(XTUserInfoCommonViewProvider.CommonItemType.CrmCompany);
                    extFriendCompanyItem.setTitle(context.getString(R.string.userinfo_extfriend_companyBelong));
                    extFriendCompanyItem.setValue(info.crmCompany);
                    extFriendCompanyItem.setGroupStart(true);
                    if (info.move) {
                        extFriendCompanyItem.setClickable(true);
                    }
                    tagItems.add(extFriendCompanyItem);
                }
            }
            view.showTags(tagItems);
        }
    }

    /**
     * Joins with a full-width comma and no trailing separator. For example, [a, b, c] gives a，b，c,
     * and a null or empty list gives an empty string.
     */
    private String joinTags(List<String> tags) {
        StringBuilder stringBuilder = new StringBuilder();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                stringBuilder.append(tags.get(i));
                if (i != tags.size() - 1) {
                    stringBuilder.append("，");
                }
            }
        }
        return stringBuilder.toString();
    }

    private List<ContactItem> tagItems = new ArrayList<>();
    private List<ContactItem> extItems = new ArrayList<>();

    /**
     * An empty userId reports no detail at once, without a request. Otherwise the listener marks
     * the person accepted only when status is 2, and passes a UserEvent only when the recent
     * messages produced text. Failures and null results report no detail and not accepted.
     */
    public void loadAcceptDetail(final String userId, final int type) {
        if (StringUtils3.isEmpty(userId)) {
            view.showAcceptDetail(null);
            return;
        }
        GetExtUserAcceptDetailRequest request = new GetExtUserAcceptDetailRequest(new Response.ResponseListener<ExtUserAcceptDetailResult>() {
            @Override
            protected void onFail(NetworkException exception) {
                view.showAcceptDetail(null);
                view.setAccepted(false);
            }

            @Override
            protected void onSuccess(ExtUserAcceptDetailResult result) {
                if (result == null) {
                    view.showAcceptDetail(null);
                    view.setAccepted(false);
                    return;
                }
                final String
                        content = buildRecentMessages(result.getExtUserAcceptDetailInfoList());
                if (result.getStatus() == 2) {
                    view.setAccepted(true);
                } else {
                    view.setAccepted(false);
                }
                UserEvent userEvent;
                if (!StringUtils3.isEmpty(content)) {
                    userEvent = new UserEvent();
                    userEvent.setContent(content);
                    userEvent.setUserId(userId);
                    userEvent.setCurrentUserId(Me.get().id);
                    userEvent.setType(type);
                } else {
                    userEvent = null;
                }
                view.showAcceptDetail(userEvent);
            }
        });
        request.setUserId(userId);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Returns null for a null or empty list, and an empty string when every message is empty.
     */
    private String buildRecentMessages(List<ExtUserAcceptDetailInfo> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        ExtUserAcceptDetailInfo msg;
        // count tracks display lines. Each kept message uses one line, or two when its prefixed
        // text is longer than 24, and scanning stops once count exceeds max.
        int count = 0;
        int max = 4;
        // long messages count as two lines; at most max lines are kept
        for (int i = 0; i < msgs.size() && count <= max; i++) {
            msg = msgs.get(i);
            if (StringUtils3.isEmpty(msg.getMsg())) {
                continue;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // The from-me label is chosen only when the sender id is non-empty and equals the
            // current user's id.
            if (!StringUtils3.isEmpty(msg.getFromUserId())
                    && Me.get().getUserId().equals(msg.getFromUserId())) {
                stringBuilder.append(context.getString(R.string.xt_userinfo_extperson_fromme));
            } else {
                stringBuilder.append(context.getString(R.string.xt_userinfo_extperson_fromother));
            }
            stringBuilder.append(msg.getMsg());
            // For example, with lengths 10, 30, 30, count goes 1, 3, 5, so the third message is
            // dropped and the loop ends.
            if (StringUtils3.getLength(stringBuilder.toString()) > 24) {
                count += 2;
            } else {
                count++;
            }
            stringBuilder.append("\n");
            if (count <= max) {
                list.add(stringBuilder.toString());
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!list.isEmpty()) {
            // appended in reverse order of the received list
            for (int i = list.size() - 1; i >= 0; i--) {
                stringBuilder.append(list.get(i).toString());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a new sheet on each call. Ordinary external contacts get three options, the user's
     * own CRM contacts get only change-person, and cancel is last in both cases. A null person
     * shows nothing.
     */
    public void showMoreMenu(PersonInfo pi, final PersonDetail personDetail, final boolean isMyCrmExt) {
        if (pi == null) {
            return;
        }
        bottomDialog = new DialogBottom(context);
        List<Integer> content = new ArrayList<>();
        if (!isMyCrmExt) {
            content.add(R.string.edit_remarks);
            content.add(R.string.edit_send_yzj);
            content.add(R.string.delete_extra_friend);
        } else {
            content.add(R.string.extpersonInfo_crm_changePerson);
        }
        content.add(R.string.btn_dialog_cancel);
        // The listener keeps pi and personDetail, so the chosen action applies to the person shown
        // when the sheet was built.
        bottomDialog.setItems(content, new MenuClickListener(this, pi, personDetail));
        if (!bottomDialog.isShowing()) {
            bottomDialog.show();
        }
    }

    /**
     * Sends a request only when the person id, customer id and detail id are all non-empty;
     * otherwise it does nothing. Success tells the view and shows a toast, and failure shows the
     * server's error message.
     */
    public void moveToCrmCompany(final PersonInfo pi, final PersonDetail personDetail) {
        if (pi != null && !StringUtils3.isEmpty(pi.id) && !StringUtils3.isEmpty(pi.customerId) && personDetail != null && !StringUtils3.isEmpty(personDetail.id)) {
            ChangeUserRequest request = new ChangeUserRequest(new Response.ResponseListener<Void>() {
                @Override
                protected void onFail(NetworkException exception) {
                    ToastUtils.show(context, exception.getErrorMessage());
                }

                @Override
                protected void onSuccess(Void result) {
                    view.onMoveSuccess(true);
                    ToastUtils.show(context, context.getString(R.string.userinfo_extfriend_move_success));
                }
            });

            // If parsing customRemarkStr or building the phone object throws, the error is logged
            // and no request is sent, with no message to the user.
            try {
                JSONArray jsonArray = new JSONArray(pi.customRemarkStr);
                request.setCrmCompany(pi.crmCompany);
                request.setCrmType(pi.crmType);
                request.setCustomRemark(jsonArray);
                request.setCustomerId(pi.customerId);
                request.setCustomerPersonId(personDetail.id);
                request.setCustomerUserOid(personDetail.oid);
                request.setCustomerUserid(personDetail.wbUserId);
                JSONObject phone = new JSONObject();
                // phones maps the default phone number to the person's name, for example {"12345":
                // "Ann"}.
                phone.put(pi.defaultPhone, pi.name);
                request.setPhones(phone);
                NetManager.getInstance().sendRequest(request);
            } catch (Exception e) {
                Logger.error("remoteMoveCrmCompany", e.getMessage());
            }
        }
    }

    /**
     * Shows a loading dialog and asks the server to delete the person. On success it finishes the
     * hosting Activity with RESULT_OK, so context must be an Activity.
     */
    public void deleteExtFriend(final PersonDetail detail) {
        if (detail == null) {
            return;
        }
        LoadingDialogs.getInstance().show(context, context.getString(R.string.userinfo_delete_extfriend));
        String perId = detail.id;
        DeleteExtFriendRequest request = new DeleteExtFriendRequest();
        request.personId = perId;
        HttpRemoter.remote((Activity) context, request,
                new DeleteExtFriendResponse(),
                new ResponseCallback<BaseOpenResponse>() {
                    @Override
                    public void onResponse(BaseOpenResponse httpResponse) {
                        if (httpResponse.isSuccess()) {
                            Intent intent = new Intent();
                            intent.putExtra("to_userinfo_persondetail", detail);
                            intent.putExtra("delete_extfriend", true);
                            // Marks the person as no longer an external friend and stores that in
                            // both the person cache and the content provider before the result is
                            // returned.
                            detail.extstatus = 0;
                            PersonCacheDao.getInstance().cachePerson(detail);
                            if (dataHelper == null) {
                                dataHelper = new XTPersonDataContentProviderHelper(context, true);
                            }
                            dataHelper.update(detail);
                            LoadingDialogs.getInstance().dismiss();
                            ToastUtils.show(context, context.getString(R.string.userinfo_delete_extfriend_success));
                            ((Activity) context).setResult(Activity.RESULT_OK, intent);
                            ((Activity) context).finish();
                        } else {
                            // A failed response only closes the loading dialog, without any
                            // message.
                            LoadingDialogs.getInstance().dismiss();
                        }
                    }
                });
    }

    /**
     * Shares the link through SharedUtil with fixed type, statistics and target codes. Content is
     * set only when it is non-empty.
     */
    private void shareWebLink(ShareWeixinLink shareLink) {
        if (shareLink == null) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.shareTitle = shareLink.getTitle();
        shareParams.shareUrl = shareLink.getUrl();
        if (!StringUtils3.isEmpty(shareLink.getContent())) {
            shareParams.shareContent = shareLink.getContent();
        }
        shareParams.shareType = 3;
        shareParams.shareStatisticsType = 3;
        shareParams.shareTarget = 2;
        shareParams.shareIconUrl = ImageLoader.getSizedUrl(
                "http://portal.example/home/mobile/images/logo2.png", 180);
        sharedUtil.share(shareParams);
    }

    /**
     * The first call fetches a link and shares it when it arrives; once a link is cached, it is
     * shared directly. If the fetch fails or pi has no id, nothing is shared.
     */
    public void shareExtPerson(PersonInfo pi) {
        if (shareLink == null) {
            loadShareLink(pi, typeOne);
        } else {
            shareWebLink(shareLink);
        }
    }

    private void loadShareLink(final PersonInfo pi, final int shareType) {
        if (pi == null || StringUtils3.isEmpty(pi.id)) {
            return;
        }
        GetShareWeixinLinkRequest request = new GetShareWeixinLinkRequest(new Response.ResponseListener<ShareWeixinLink>() {
            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(context, context.getString(R.string.contact_error_server));
            }

            @Override
            protected void onSuccess(ShareWeixinLink result) {
                // A null result is ignored. A non-null one is cached for later calls even when
                // shareType does not trigger sharing.
                if (result != null) {
                    shareLink = result;
                    linkUrl = result.getUrl();
                    linkTitle = result.getTitle();
                    linkContent = result.getContent();
                    if (shareType == typeOne) {
                        shareWebLink(result);
                    }
                }
            }
        });
        request.setExtId(pi.id);
        NetManager.getInstance().sendRequest(request);
    }
}
