/*
 * Presenter that fills a person list for a view, either from a tag's external user ids or from the
 * sign-admin ids of a role, and then supports local keyword search, adding or removing tag members
 * and deleting the tag. Loads read the person cache on a background thread and then, on the
 * post-execute callback, refill the shared persons list after self-removal, exclusion and
 * filtering. filterIds, set by loadSignAdmins, drives both ordering in filterPersons and the
 * reload done by onSyncPersonEvent. setView, setIncludeSelf and setFilterEnabled should be called
 * before loading, because callbacks use view without a null check and read both flags when they
 * run.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.domain.ExtFriendTagInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DeleteexttagRequest;
import com.galvonex.request.EditexttaguserRequest;
import com.galvonex.request.GetAllSignAdminRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import async.AsyncRunner;

import app.util.ContactIndexUtils;
import app.util.GroupSelectCache;
import app.util.StringUtils3;
import app.util.ToastUtils;

import app.contact3.PersonSearchView;

import appmsg.ExtfriendTagsDetailsContract;

import personsync.PersonSyncManager;

public class ExtfriendTagsDetailsPresenter implements ExtfriendTagsDetailsContract {
    private Context context;
    /**
     * Current full result list; loads clear and refill it in place rather than reassigning it, and
     * search reads from it.
     */
    private List<PersonDetail> persons = new ArrayList<>();

    public ExtfriendTagsDetailsPresenter(Context context) {
        this.context = context;
    }

    private PersonSearchView view;

    private boolean includeSelf = false;
    /**
     * When true, filterPersons keeps and orders persons by filterIds; when false, it sorts them
     * with ContactIndexUtils.sortByIndex.
     */
    private boolean filterEnabled;
    /**
     * Null until loadSignAdmins answers, then the returned ids, or an empty list on failure or an
     * empty response.
     */
    private List<String> filterIds;

    /**
     * True only when both lists are non-empty, the second is at least as long, and every element
     * of the first has an id match in the second. Example: first [a,b] and second [b,c,a] give
     * count 2, so true; first [a,a,a] and second [a,x] fail the size check before any matching.
     */
    @Override
    public boolean containsAll(List<PersonDetail> personlLst1,
                               List<PersonDetail> personlLst2) {
        if (null == personlLst1 || personlLst1.isEmpty() || null == personlLst2
                || personlLst2.isEmpty()) {
            return false;
        }
        if (personlLst2.size() < personlLst1.size()) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < personlLst1.size(); i++) {
            if (contains(personlLst1.get(i), personlLst2)) {
                count++;
            }
        }
        if (count == personlLst1.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches by id, so person.id must be non-null because equals is called on it; a null person
     * or list gives false.
     */
    @Override
    public boolean contains(PersonDetail person, List<PersonDetail> personAll) {
        if (null == person || null == personAll) {
            return false;
        }
        for (int i = 0; i < personAll.size(); i++) {
            if (person.id.equals(personAll.get(i).id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty roleId sends nothing. Success with ids loads them from the cache and syncs any that
     * are missing; an empty answer clears the shown list and resets the view; a failure only
     * toasts, leaving the current persons shown.
     */
    @Override
    public void loadSignAdmins(String roleId) {
        if (StringUtils3.isEmpty(roleId)) {
            return;
        }
        GetAllSignAdminRequest request = new GetAllSignAdminRequest(new Response.ResponseListener<List<String>>() {
            @Override
            protected void onSuccess(List<String> response) {
                if (response != null && response.size() > 0) {
                    // Stored before the async load so that filterPersons in onPostExecute can
                    // order by these ids.
                    filterIds = response;
                    loadPersonsByIds(response, true);
                } else {
                    filterIds = new ArrayList<>();
                    view.showPersons(new ArrayList<>());
                    refreshCachedPersons();
                    view.onReset();
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                filterIds = new ArrayList<>();
                ToastUtils.showMessage(context, error.getErrorMessage());
            }
        });
        request.setRoleId(roleId);
        NetManager.getInstance().sendRequest(request);
    }


    /**
     * With filtering on, persons are mapped by id and filterIds is walked, so output follows
     * filterIds order and drops ids not present. Example: persons [b,a,c] and filterIds [a,b,x]
     * give [a,b]. A duplicate person id keeps the last one mapped.
     */
    private List<PersonDetail> filterPersons(List<PersonDetail> persons) {
        List<PersonDetail> dstPersons;

        if (persons == null) {
            dstPersons = new ArrayList<>();
            return dstPersons;
        }

        if (filterEnabled) {
            // Filtering on but no ids returns the input as is, without sorting.
            if (filterIds == null || filterIds.size() == 0) {
                return persons;
            }

            Map<String, PersonDetail> personMap = new HashMap<>();
            for (PersonDetail person : persons) {
                if (person != null && !TextUtils.isEmpty(person.id)) {
                    personMap.put(person.id, person);
                }
            }

            dstPersons = new ArrayList<>();
            for (String personId : filterIds) {
                PersonDetail person = personMap.get(personId);
                if (person != null) {
                    dstPersons.add(person);
                }
            }
            return dstPersons;

        } else {
            return ContactIndexUtils.sortByIndex(persons, "A");
        }

    }


    /**
     * Removes persons whose oid, not id, appears in the first non-empty list of
     * RoleGroupsMainActivity.u0 and PersonContactRolesActivity.b0; persons with an empty oid
     * always stay.
     */
    private void removeExcludedPersons(List<PersonDetail> persons) {
        if (persons == null || persons.isEmpty()) {
            return;
        }
        List<String> excludedPersonIds;
        if (RoleGroupsMainActivity.u0 != null && !RoleGroupsMainActivity.u0.isEmpty()) {
            excludedPersonIds = RoleGroupsMainActivity.u0;
        } else if (PersonContactRolesActivity.b0 != null && !PersonContactRolesActivity.b0.isEmpty()) {
            excludedPersonIds = PersonContactRolesActivity.b0;
        } else {
            return;
        }
        if (excludedPersonIds == null || excludedPersonIds.isEmpty()) {
            return;
        }
        // Walks backwards so a removal does not shift entries still to be visited.
        for (int i = persons.size() - 1; i >= 0; i--) {
            PersonDetail person = persons.get(i);
            if (!TextUtils.isEmpty(person.oid)) {
                if (excludedPersonIds.contains(person.oid)) {
                    persons.remove(i);
                }
            }
        }
    }

    /**
     * Removes only the first entry that is the current user, then stops, so index shifting after
     * remove cannot skip anything.
     */
    private void removeCurrentUser(List<PersonDetail> persons) {
        if (persons == null || persons.isEmpty()) {
            return;
        }
        for (int i = 0; i < persons.size(); i++) {
            PersonDetail selfPerson = persons.get(i);
            if (Me.get().isCurrentMe(selfPerson.id)) {
                persons.remove(i);
                return;
            }
        }
    }

    //按 id 从缓存加载人员，needRequest 时请求缓存中缺少的人员
    private void loadPersonsByIds(List<String> personIds, boolean needRequest) {
        // onError is empty, so a failing cache read leaves persons and the view unchanged.
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            List<PersonDetail> tempPersons;

            @Override
            public void onError(Object param, AbsException e) {
            }

            @Override
            public void doInBackground(Object param) throws AbsException {
                tempPersons = PersonCacheDao.getInstance().queryByWbUserIds(personIds, false);

                // 如果从缓存没有找人则发送请求
                if (personIds != null && needRequest && (tempPersons == null || tempPersons.size() < personIds.size())) {
                    // Missing ids are the requested ids minus those the cache returned. Example:
                    // ids [a,b,c] with cached [a,c] gives size 2 < 3, so only [b] is synced. The
                    // set also drops repeated ids.
                    Set<String> queryIds = new HashSet<>(personIds);
                    if (tempPersons != null) {
                        for (int i = 0; i < tempPersons.size(); i++) {
                            queryIds.remove(tempPersons.get(i).id);
                        }
                    }

                    List<String> noCachedIdList = new ArrayList<>(queryIds);
                    // The sync result is not awaited here; onSyncPersonEvent reloads with
                    // needRequest false, so that reload reads only the cache.
                    PersonSyncManager.getInstance().syncPersons(noCachedIdList);
                }

                // Self and exclusion removal run after the missing-id check, so removed persons
                // are not counted as missing.
                if (!includeSelf) {
                    removeCurrentUser(tempPersons);
                }

                removeExcludedPersons(tempPersons);
            }

            @Override
            public void onPostExecute(Object param) {
                // An empty result keeps the previous list on screen; only the selected-person
                // cache is refreshed.
                if (tempPersons != null && !tempPersons.isEmpty()) {
                    if (persons == null) {
                        persons = new ArrayList<>();
                    }
                    persons.clear();
                    persons.addAll(filterPersons(tempPersons));
                    view.showPersons(persons);
                    view.showError(ContactIndexUtils.getIndexLetters(persons));
                    refreshCachedPersons();
                } else {
                    refreshCachedPersons();
                }
            }

        });
    }

    /**
     * Unlike loadPersonsByIds, this path does no sync, self removal or exclusion, and on an empty
     * cache result it neither changes the view nor refreshes the selected cache.
     */
    @Override
    public void loadTagPersons(ExtFriendTagInfo exfriendtagInfo) {
        if (exfriendtagInfo == null || exfriendtagInfo.getExtUsers() == null || exfriendtagInfo.getExtUsers().isEmpty()) {
            return;
        }
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            List<PersonDetail> tempPersons;

            @Override
            public void onError(Object param, AbsException e) {

            }

            @Override
            public void doInBackground(Object param) throws AbsException {
                tempPersons = PersonCacheDao.getInstance().queryByWbUserIds(exfriendtagInfo.getExtUsers(), true);
            }

            @Override
            public void onPostExecute(Object param) {
                if (tempPersons != null && !tempPersons.isEmpty()) {
                    if (persons == null) {
                        persons = new ArrayList<>();
                    }
                    persons.clear();
                    persons.addAll(filterPersons(tempPersons));
                    view.showPersons(persons);
                    view.showError(ContactIndexUtils.getIndexLetters(persons));
                    refreshCachedPersons();
                }
            }

        });
    }

    @Override
    public void search(String keyword) {
        // An empty keyword restores the full list and leaves search mode.
        if (StringUtils3.isEmpty(keyword)) {
            view.showPersons(persons);
            view.showError(ContactIndexUtils.getIndexLetters(persons));
            view.setSearching(false);
        } else {
            searchPersons(keyword);
        }
    }

    /**
     * On success the context is cast to Activity and finished, so the presenter must be built with
     * an Activity context.
     */
    @Override
    public void deleteTag(String tagName) {
        DeleteexttagRequest request = new DeleteexttagRequest(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void response) {
                ((Activity) context).finish();
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.showMessage(context, error.getErrorMessage());
            }
        });
        request.setTagName(tagName);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * A null or empty personlist sends nothing. After a successful delete, only the local entry
     * matching personlist.get(0) is removed; after an add, personlist replaces persons entirely.
     */
    @Override
    public void editTagPersons(String tagName, final List<PersonDetail> personlist, final boolean isdelete) {
        if (personlist != null && !personlist.isEmpty()) {
            EditexttaguserRequest request = new EditexttaguserRequest(new Response.ResponseListener<Void>() {
                @Override
                protected void onSuccess(Void response) {
                    if (isdelete) {
                        for (int i = 0; i < persons.size(); i++) {
                            if (persons.get(i).id.equals(personlist.get(0).id)) {
                                persons.remove(i);
                                break;
                            }
                        }
                    } else {
                        persons.clear();
                        persons.addAll(personlist);
                    }
                    // Shows the filtered list, while index letters are computed from the
                    // unfiltered persons.
                    view.showPersons(filterPersons(persons));
                    view.showError(ContactIndexUtils.getIndexLetters(persons));
                }

                @Override
                protected void onFail(NetworkException error) {
                    ToastUtils.showMessage(context, error.getErrorMessage());
                }
            });

            request.setTagName(tagName);
            // Blank ids are skipped; the request carries either the add or the delete array, with
            // the other set to null.
            JSONArray array = new JSONArray();
            for (int i = 0; i < personlist.size(); i++) {
                if (!StringUtils3.isEmpty(personlist.get(i).id)) {
                    array.put(personlist.get(i).id);
                }
            }

            if (isdelete) {
                request.setAddPersonIds(null);
                request.setDelPersonIds(array);
            } else {
                request.setAddPersonIds(array);
                request.setDelPersonIds(null);
            }
            NetManager.getInstance().sendRequest(request);
        }
    }

    @Override
    public void onSyncPersonEvent() {
        // Runs only after loadSignAdmins has set filterIds, so tag loads are not reloaded here.
        if (filterIds != null) {
            loadPersonsByIds(filterIds, false);
        }
    }

    /**
     * Passes a copy of the selected persons to the view, then clears the shared cache even when it
     * held nothing, so each selection is shown once.
     */
    private void refreshCachedPersons() {
        List<PersonDetail> cachePersons = new ArrayList<>();
        if (GroupSelectCache.getInstance().getPersons() != null) {
            cachePersons.addAll(GroupSelectCache.getInstance().getPersons());
            view.showSelectedPersons(cachePersons);
        }
        GroupSelectCache.getInstance().clear();
    }

    /**
     * Substring match on name, then defaultPhone, then pinyin; continue stops a person matching
     * several fields from being added twice. String.contains is case-sensitive. With nothing
     * loaded, the view is not updated.
     */
    private void searchPersons(String keyword) {
        if (persons == null || persons.size() == 0) {
            return;
        }
        List<PersonDetail> resultTemp = new ArrayList<>();
        for (int i = 0; i < persons.size(); i++) {
            PersonDetail person = persons.get(i);
            if (!StringUtils3.isEmpty(person.name)) {
                if (person.name.contains(keyword)) {
                    resultTemp.add(person);
                    continue;
                }
            }
            if (!StringUtils3.isEmpty(person.defaultPhone)) {
                if (person.defaultPhone.contains(keyword)) {
                    resultTemp.add(person);
                    continue;
                }
            }

            if (!StringUtils3.isEmpty(person.pinyin)) {
                if (person.pinyin.contains(keyword)) {
                    resultTemp.add(person);
                }
            }
        }
        view.showPersons(resultTemp);
        view.showError(ContactIndexUtils.getIndexLetters(resultTemp));
        // Passes true when the search found no one.
        view.setSearching(resultTemp.size() == 0);
    }

    @Override
    public void setIncludeSelf(boolean isIncludeSelf) {
        // Read only by loadPersonsByIds, so it affects the next sign-admin load or sync reload,
        // not the list already shown.
        includeSelf = isIncludeSelf;
    }

    @Override
    public void setFilterEnabled(boolean isfilter) {
        // Read by the next filterPersons call; the current list is not refiltered.
        this.filterEnabled = isfilter;
    }

    @Override
    public void setView(PersonSearchView view) {
        // Callbacks call view directly, so this must run before any load or search.
        this.view = view;
    }
}
