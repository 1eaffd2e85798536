/*
 * Loads the members of one org, filters them in memory and orders them for an indexed contact
 * list. After a load, each person gets an index letter, people already selected are pinned, and
 * the list is sorted by pinyin with the "#" group last. Searches filter that sorted list, and
 * every display also passes the index letters of the shown list to view.showError. setSelectedIds
 * and setExcludeSelected must be called before loadPersons to affect the order.
 */
package com.galvonex.ui.presenter;

import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonByOrgId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.ContactIndexUtils;
import app.util.PinyinUtil;
import app.util.StringUtils3;
import app.util.ToastUtils;

import app.contact3.PersonCallback;

import bean.PersonListResult;

import appmsg.CommonPersonsPresenter;

import index.SortLetters;

public class DeptGroupCommonPersonsPresenter implements CommonPersonsPresenter {


    private Context context;

    private PersonCallback view;

    /**
     * Rebuilt in place by each successful load; searches read it and never change it.
     */
    private List<PersonDetail> allPersons = new ArrayList<>();//所有部门成员
    /**
     * Replaced by a new list on every non-empty search.
     */
    List<PersonDetail> filteredPersons = null;//搜索后的成员列表

    /**
     * Kept by reference, not copied, so later changes by the caller affect the next sort.
     */
    private List<String> selectedIds;//已选ID列表
    /**
     * When true, selected people are left out of the list instead of being pinned.
     */
    private boolean excludeSelected = false;

    public DeptGroupCommonPersonsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PersonCallback view) {
        this.view = view;
    }

    @Override
    public void setExcludeSelected(boolean exclude) {
        excludeSelected = exclude;
    }

    @Override
    public void setSelectedIds(List<String> select) {
        selectedIds = select;
    }

    @Override
    public void loadPersons(String orgId) {
        loadPersonsByOrgId(orgId);
    }

    @Override
    public void searchPersons(String key) {
        // An empty key restores the full sorted list.
        if (StringUtils3.isEmpty(key)) {
            view.showPersons(allPersons);
            view.showError(ContactIndexUtils.getIndexLetters(allPersons));
        } else {
            filterPersons(key);
        }
    }

    private void filterPersons(String key) {
        // With no loaded persons, the view is not updated at all, so an earlier display stays.
        if (allPersons != null && allPersons.size() > 0) {
            filteredPersons = new ArrayList<>();
            for (int i = 0; i < allPersons.size(); i++) {
                PersonDetail person = allPersons.get(i);
                // The three fields are tested in turn, and a person is added once on the first
                // matching field.
                if (!StringUtils3.isEmpty(person.name) && person.name.contains(key)) {
                    filteredPersons.add(person);
                } else if (!StringUtils3.isEmpty(person.defaultPhone) && person.defaultPhone.contains(key)) {
                    filteredPersons.add(person);
                } else if (!StringUtils3.isEmpty(person.pinyin) && person.pinyin.contains(key)) {
                    filteredPersons.add(person);
                }
            }
            view.showPersons(filteredPersons);
            view.showError(ContactIndexUtils.getIndexLetters(filteredPersons));
        }
    }


    private void loadPersonsByOrgId(String orgId) {
        // An empty org id sends no request.
        if (StringUtils3.isEmpty(orgId))
            return;
        GetPersonByOrgId request = new GetPersonByOrgId(new Response.ResponseListener<PersonListResult>() {
            @Override
            protected void onSuccess(PersonListResult result) {
                if (result != null && result.getPersonsList() != null) {
                    // The response list is copied into allPersons, with the order and pinned
                    // entries set during the copy.
                    sortPersons(result.getPersonsList());
                    if (allPersons != null) {
                        view.showPersons(allPersons);
                        view.showError(ContactIndexUtils.getIndexLetters(allPersons));
                    }
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.show(context, e.getErrorMessage());
            }
        });
        // Unlike the detail presenter, which passes the caller's count, this request always uses
        // -1.
        request.setCount(-1);
        request.setOrgId(orgId);
        NetManager.getInstance().sendRequest(request);
    }

    private void sortPersons(List<PersonDetail> persons) {
        if (allPersons != null && allPersons.size() > 0)
            allPersons.clear();
        List<String> selectedOrders = new ArrayList<>();
        for (PersonDetail p : persons) {
            if (excludeSelected && selectedIds != null && selectedIds.contains(p.id)) {
                continue;
            }
            // The letter is the first pinyin character in upper case when it is A to Z, for
            // example "zhang" becomes "Z" and "3k" becomes "#". Without pinyin the name is
            // converted first, and with neither the letter is "#".
            if (p.pinyin != null && p.pinyin.length() > 0) {

                String pinyin = p.pinyin.substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    p.sortLetter = pinyin;
                } else {
                    p.sortLetter = "#";
                }
            } else if (!StringUtils3.isEmpty(p.name)) {
                String pinyin = PinyinUtil.toPinyin(p.name).substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    p.sortLetter = pinyin;
                } else {
                    p.sortLetter = "#";
                }
            } else {
                p.sortLetter = "#";
            }
            // A selected person's letter is overwritten with PINNED, and the id is recorded for
            // moving to the top.
            if (selectedIds != null && selectedIds.contains(p.id)) {
                p.sortLetter = SortLetters.Constants.PINNED;
                selectedOrders.add(p.id);
            }
            allPersons.add(p);
        }
        Collections.sort(allPersons, new Comparator<PersonDetail>() {
            @Override
            public int compare(PersonDetail lhs, PersonDetail rhs) {
                // Entries with "#" sort after all others, null names sort before named ones, and
                // the rest compare by lower-cased pinyin. Missing pinyin is filled in on the
                // person while sorting.
                if (rhs.sortLetter.equals("#")) {
                    return lhs.sortLetter.equals("#") ? 0 : -1;
                } else if (lhs.sortLetter.equals("#")) {
                    return 1;
                } else if (rhs.name == null || lhs.name == null) {
                    return lhs.name == null ? (rhs.name == null ? 0 : -1) : 1;
                } else {
                    if(StringUtils3.isEmpty(lhs.pinyin)){
                        lhs.pinyin = PinyinUtil.toPinyin(lhs.name);
                    }
                    if(StringUtils3.isEmpty(rhs.pinyin)){
                        rhs.pinyin = PinyinUtil.toPinyin(rhs.name);
                    }
                    return lhs.pinyin.toLowerCase().compareTo(rhs.pinyin.toLowerCase());
                }
            }
        });
        //选择人置顶
        if (selectedOrders.size() > 0) {
            // Each match is moved to index 0, so the pinned people end up at the front in reverse
            // of their sorted order, for example [A, S1, B, S2] becomes [S2, S1, A, B].
            for (int i = 0; i < allPersons.size(); i++) {
                if (selectedOrders.contains(allPersons.get(i).id)) {
                    PersonDetail person = allPersons.get(i);
                    allPersons.remove(i);
                    allPersons.add(0, person);
                }
            }
        }
    }
}
