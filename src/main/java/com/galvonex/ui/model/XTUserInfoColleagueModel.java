/*
 * Builds the row lists of a colleague's profile sections and hands each to a ColleagueView. The
 * contact and org sections are built synchronously from a PersonInfo, and the leaders from the
 * person cache. Medals and blacklist state come from network requests whose success callbacks
 * reach the view. Every delivery checks that a view is set, so results arriving before setView or
 * after it is cleared are dropped.
 */
package com.galvonex.ui.model;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.domain.BlackListSetInfo;
import com.galvonex.contact.request.GetBlackListSetInfoRequest;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOrgInfoViewProvider;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetMedalRequest;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.domain.LeaderInfo;

import java.util.ArrayList;
import java.util.List;

import contact.FoldItem;
import entity.Colleague;
import ml.ContactItem;
import ml.OrgItem;

/**
 * A colleague's sections on the profile, built from the person card (PersonInfo) and the person
 * store: the contact sections (1 login contacts such as phones and mail, 2 the remark and other
 * contact data, 3 the custom fields), the org section (department and job title, the part-time
 * orgs), the leaders, the medals and the blacklist state. Each goes to the ColleagueView.
 */
public class XTUserInfoColleagueModel {

    /**
     * Receives the built lists. Each call is made only while the model has a non-null view.
     */
    public interface ColleagueView {
        void showTabCount(int targetCount);

        void onDataLoaded(List<Colleague> medals);

        void onDetailLoaded(PersonDetail personDetail);

        /** A contact section (1, 2 or 3) was rebuilt. */
        void onExtraListChanged(int position, List<ContactItem> items);

        void onLabelsLoaded(List<FoldItem> orgs);

        void onBlackListChanged(BlackListSetInfo setInfo);

        /** The person's leaders (the assigned ones, else the default ones). */
        void onRecordsLoaded(List<LeaderInfo> leaders);
    }

    private final FragmentActivity activity;
    private ColleagueView view;
    private PersonDetail detail;

    public XTUserInfoColleagueModel(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setView(ColleagueView view) {
        this.view = view;
    }

    /**
     * Rebuilds one contact section. folded keeps a section of several rows to its first row, with
     * a row that opens it again.
     */
    public void refreshColleague(PersonInfo info, int cIndex, boolean folded) {
        // cIndex 1 builds login contacts, 2 builds the remark and email, and any other value
        // builds the custom fields. toggle becomes the type of the show-more row, so the view can
        // tell which section to open.
        List<ContactItem> items = new ArrayList<>();
        XTUserInfoCommonViewProvider.CommonItemType toggle;
        if (cIndex == 1) {
            toggle = XTUserInfoCommonViewProvider.CommonItemType.LoginContact;
            boolean hasPhone = false;
            if (info.mLoginContacts != null) {
                for (LoginContact contact : info.mLoginContacts) {
                    // Null contacts and contacts with an empty value are skipped and never count
                    // as a phone.
                    if (contact == null || TextUtils.isEmpty(contact.value)) {
                        continue;
                    }
                    boolean phone = LoginContact.TYPE_PHONE.equals(contact.type);
                    hasPhone |= phone;
                    // An empty contact name falls back to a label chosen by the contact type.
                    items.add(row(TextUtils.isEmpty(contact.name) ? label(contact.type) : contact.name, contact.value,
                            phone ? XTUserInfoCommonViewProvider.CommonItemType.Phone : XTUserInfoCommonViewProvider.CommonItemType.None));
                }
            }
            // The default phone goes to the top only when no login contact was a phone. E.g. with
            // contacts [email] and defaultPhone set, the rows are [phone, email].
            if (!hasPhone && !TextUtils.isEmpty(info.defaultPhone)) {
                items.add(0, row(activity.getString(R.string.telphone), info.defaultPhone,
                        XTUserInfoCommonViewProvider.CommonItemType.Phone));
            }
        } else if (cIndex == 2) {
            toggle = XTUserInfoCommonViewProvider.CommonItemType.OtherContact;
            // The remark row is always present. An empty remark shows a placeholder string in fc3
            // instead of the fc1 colour.
            ContactItem remark = row(activity.getString(R.string.user_info_remarks),
                    TextUtils.isEmpty(info.remark) ? activity.getString(R.string.ext_210) : info.remark,
                    XTUserInfoCommonViewProvider.CommonItemType.Remark);
            remark.setContentColor(TextUtils.isEmpty(info.remark) ? R.color.fc3 : R.color.fc1);
            remark.setArrowVisible(true);
            items.add(remark);
            if (!TextUtils.isEmpty(info.email)) {
                items.add(row(activity.getString(R.string.contact_email), info.email,
                        XTUserInfoCommonViewProvider.CommonItemType.None));
            }
        } else {
            toggle = XTUserInfoCommonViewProvider.CommonItemType.CustomContact;
            if (info.customRemarks != null) {
                for (LoginContact field : info.customRemarks) {
                    if (field != null && !TextUtils.isEmpty(field.value)) {
                        items.add(row(field.name, field.value, XTUserInfoCommonViewProvider.CommonItemType.None));
                    }
                }
            }
        }
        // Folding only happens with two or more rows. E.g. 3 rows become the first row plus a
        // show-more row, while a single row is left alone.
        if (folded && items.size() > 1) {
            ContactItem first = items.get(0);
            items.clear();
            items.add(first);
            ContactItem open = row(activity.getString(R.string.contact_userinfo_show_more), "", toggle);
            open.setArrowVisible(true);
            items.add(open);
        }
        // Only the first row of a section gets the top divider; an empty section is still sent to
        // the view.
        if (!items.isEmpty()) {
            items.get(0).setTopDividerVisible(true);
        }
        if (view != null) {
            view.onExtraListChanged(cIndex, items);
        }
    }

    /**
     * The email type gets the email label; any other type, including null, gets the phone label.
     */
    private String label(String type) {
        return LoginContact.TYPE_EMAIL.equals(type) ? activity.getString(R.string.contact_email)
                : activity.getString(R.string.telphone);
    }

    private static ContactItem row(String title, String content, XTUserInfoCommonViewProvider.CommonItemType type) {
        ContactItem item = new ContactItem();
        item.setTitle(title);
        item.setContent(content);
        item.setItemType(type);
        return item;
    }

    /**
     * The org section: the department (left out while the server hides the organisation), the
     * job title, and the person's other orgs when expanded.
     */
    public void refreshHidden(PersonInfo person, boolean expanded, boolean hidden) {
        List<FoldItem> orgs = new ArrayList<>();
        if (!hidden) {
            OrgItem department = new OrgItem();
            department.setType(XTUserInfoOrgInfoViewProvider.OrgItemType.Department);
            department.setTitle(activity.getString(R.string.contact_department));
            department.setValue(TextUtils.isEmpty(person.department)
                    ? activity.getString(R.string.navorg_unsetting) : person.department);
            // A null org id is stored as an empty string, and the arrow shows only when an id
            // exists.
            department.setId(person.orgInfoId == null ? "" : person.orgInfoId);
            department.setArrowVisible(!TextUtils.isEmpty(person.orgInfoId));
            department.setPersonInfo(person);
            department.setLongName(person.fulldepartment);
            department.setTopDividerVisible(true);
            orgs.add(department);
        }
        OrgItem job = new OrgItem();
        job.setType(XTUserInfoOrgInfoViewProvider.OrgItemType.JobTitle);
        job.setTitle(activity.getString(R.string.setting_layout_set_job_left_text));
        job.setJobTitle(TextUtils.isEmpty(person.jobTitle) ? activity.getString(R.string.navorg_unsetting) : person.jobTitle);
        job.setPersonInfo(person);
        // The job row carries the top divider only when the department row was left out, so the
        // section always has one divider at its top.
        job.setTopDividerVisible(orgs.isEmpty());
        orgs.add(job);
        List<OrgInfo> others = new ArrayList<>();
        // While hidden, no other orgs are collected, so no expand action appears.
        if (!hidden && person.mPersonOrgInfo != null) {
            for (OrgInfo org : person.mPersonOrgInfo) {
                // Leaves out the person's main org. TextUtils.equals also treats two null ids as
                // equal.
                if (org != null && !TextUtils.equals(org.id, person.orgInfoId)) {
                    others.add(org);
                }
            }
        }
        if (expanded) {
            for (OrgInfo org : others) {
                OrgItem other = new OrgItem();
                other.setType(XTUserInfoOrgInfoViewProvider.OrgItemType.Department);
                other.setTitle(activity.getString(R.string.contact_department));
                other.setValue(org.name);
                other.setId(org.id == null ? "" : org.id);
                other.setArrowVisible(true);
                other.setTag(org.isParttimeJob() ? activity.getString(R.string.contact_tag_parttime) : null);
                orgs.add(other);
            }
        }
        // The list is never empty because the job row is always added. E.g. with 2 other orgs:
        // collapsed, the list is [department, job] and job shows the open image; expanded, it is
        // [department, job, org1, org2] and org2 shows the close image.
        OrgItem last = (OrgItem) orgs.get(orgs.size() - 1);
        if (!others.isEmpty()) {
            last.setShowAction(true);
            last.setShowOpenImage(!expanded);
            last.setShowCloseImage(expanded);
        }
        if (view != null) {
            view.onLabelsLoaded(orgs);
        }
    }

    /** The leaders of the card, by person id, as the person store knows them. */
    public void loadColleagueInfo(PersonInfo info) {
        // The assigned leaders win when non-empty; otherwise the default list is used. If that is
        // null too, an empty list is delivered.
        List<String> ids = info.assignLeaderList != null && !info.assignLeaderList.isEmpty()
                ? info.assignLeaderList : info.defaultLeaderList;
        List<LeaderInfo> leaders = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                // A person missing from the cache still yields a leader, named by the id and
                // without a photo.
                PersonDetail person = PersonCacheDao.getInstance().getByPersonId(id);
                LeaderInfo leader = new LeaderInfo();
                leader.personId = id;
                leader.personName = person == null ? id : person.name;
                leader.photoUrl = person == null ? null : person.photoUrl;
                leaders.add(leader);
            }
        }
        if (view != null) {
            view.onRecordsLoaded(leaders);
        }
    }

    /** The person's medals from the server. */
    public void loadColleague(String wbUserId) {
        // The list goes to the view only on success; on error nothing is delivered and the view
        // keeps its current medals.
        GetMedalRequest request = new GetMedalRequest(new Response.ResponseListener<List<Colleague>>() {
            @Override
            protected void onSuccess(List<Colleague> medals) {
                if (view != null) {
                    view.onDataLoaded(medals);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
            }
        });
        // The user id is set before the request is sent.
        request.setUserId(wbUserId);
        NetManager.getInstance().sendRequest(request);
    }

    /** Whether the person is a senior executive and on the user's blacklist. */
    public void loadExecutive(String personId) {
        NetManager.getInstance().sendRequest(new GetBlackListSetInfoRequest(personId,
                new Response.ResponseListener<BlackListSetInfo>() {
                    @Override
                    protected void onSuccess(BlackListSetInfo setInfo) {
                        // A null result is not passed on, and errors deliver nothing.
                        if (view != null && setInfo != null) {
                            view.onBlackListChanged(setInfo);
                        }
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                    }
                }));
    }

    public void bindDetail(PersonDetail detail) {
        this.detail = detail;
    }

    /** The person shown; the view takes it as the loaded detail. */
    public void loadExt(PersonDetail detail) {
        // Only a non-null detail is forwarded to the view.
        if (view != null && detail != null) {
            view.onDetailLoaded(detail);
        }
    }
}
