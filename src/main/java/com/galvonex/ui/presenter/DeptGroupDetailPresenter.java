/*
 * Drives a department group's detail screen. It loads one page of members with the total count,
 * deletes the group, and creates it with a chosen set of admins. Admins are loaded in two steps:
 * the server returns admin ids for the org, and those ids are then resolved to person details from
 * the local person cache on a background thread. Every network failure is shown as a toast, and
 * the view passed to attachView receives the results.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DeptCreateGroupRequest;
import com.galvonex.request.DeptDeleteGroup;
import com.galvonex.request.GetGroupIdRequest;
import com.galvonex.request.GetPersonByOrgId;

import java.util.List;

import org.json.JSONArray;

import async.AsyncRunner;

import common.DialogUtils;
import app.util.ToastUtils;
import app.util.StringUtils3;

import bean.GroupIdResult;
import bean.PersonListResult;

import app.contact3.PersonListView;

import appmsg.DeptGroupDetailContract;

public class DeptGroupDetailPresenter implements DeptGroupDetailContract {

    private Context context;
    private PersonListView view;

    public DeptGroupDetailPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PersonListView view) {
        this.view = view;
    }

    @Override
    public void loadMembers(String orgId, int count) {
        GetPersonByOrgId request = new GetPersonByOrgId(new Response.ResponseListener<PersonListResult>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.show(context, e.getErrorMessage());
            }

            @Override
            protected void onSuccess(PersonListResult result) {
                // A null result or a null list leaves the view unchanged.
                if (result != null && result.getPersonsList() != null) {
                    view.showMembers(result.getPersonsList());

                    view.showMemberTotal(result.getTotal());
                }
            }
        });
        request.setOrgId(orgId);
        request.setCount(count);
        NetManager.getInstance().sendRequest(request);
    }

    @Override
    public void deleteGroup(String orgId) {
        DeptDeleteGroup request = new DeptDeleteGroup(new Response.ResponseListener<Void>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.show(context, e.getErrorMessage());
            }

            @Override
            protected void onSuccess(Void aVoid) {
                // After the delete, the host Activity returns RESULT_OK and closes, so the context
                // must be an Activity.
                ToastUtils.show(context, context.getString(R.string.deptgroup_delete_success));
                Intent intent = new Intent();
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

        request.setOrgId(orgId);
        NetManager.getInstance().sendRequest(request);
    }

    @Override
    public void loadGroupAdmins(String orgId) {
        GetGroupIdRequest request = new GetGroupIdRequest(new Response.ResponseListener<GroupIdResult>() {
            @Override
            protected void onFail(NetworkException e) {
                ToastUtils.show(context, e.getErrorMessage());
            }

            @Override
            protected void onSuccess(GroupIdResult groupIdResult) {
                // Only a non-empty admin id list leads to the cache lookup.
                if (groupIdResult != null && groupIdResult.getAdminIds() != null && !groupIdResult.getAdminIds().isEmpty()) {
                    loadGroupPersons(groupIdResult.getAdminIds());
                }
            }
        });
        request.setOrgId(orgId);
        NetManager.getInstance().sendRequest(request);
    }

    @Override
    public void createGroup(String orgId, String orgName, String orgNum, List<PersonDetail> admins) {
        // With no admins, no create request is sent.
        if (admins != null && !admins.isEmpty()) {
            DeptCreateGroupRequest request = new DeptCreateGroupRequest(new Response.ResponseListener<String>() {
                @Override
                protected void onFail(NetworkException e) {
                    ToastUtils.show(context, e.getErrorMessage());
                }

                @Override
                protected void onSuccess(String str) {
                    DialogUtils.showMessage(context, "", context.getString(R.string.deptgroup_create_success));
                    // After a successful create, the create option is hidden.
                    view.setCreateVisible(false);
                }
            });
            request.setOrgId(orgId);
            request.setOrgName(orgName);
            JSONArray array = new JSONArray();
            // Every admin's id goes into the array, but setoId is called again for each admin with
            // a non-empty oid, so the last one wins. For admins a (oid x), b (no oid) and c (oid
            // y), the request carries y.
            for (int i = 0; i < admins.size(); i++) {
                array.put(admins.get(i).id);
                if (!StringUtils3.isEmpty(admins.get(i).oid)) {
                    request.setoId(admins.get(i).oid);
                }
            }

            request.setAdminPersonIds(array);
            NetManager.getInstance().sendRequest(request);
        }
    }


    @Override
    public void loadGroupPersons(final List<String> adminIds) {

        if (adminIds == null || adminIds.isEmpty()) {
            return;
        }
        // The cache lookup runs off the UI thread and hands the list over through the callback's
        // own field; lookup failures are ignored.
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            private List<PersonDetail> persons;

            @Override
            public void doInBackground(Object o) throws AbsException {
                persons = PersonCacheDao.getInstance().queryByWbUserIds(adminIds, false);
            }

            @Override
            public void onSuccess(Object o) {
                // The admin view is updated only when the cache query returned a list.
                if (persons != null) {
                    view.showAdmins(persons);
                }
            }

            @Override
            public void onFail(Object o, AbsException e) {

            }
        });
    }
}
