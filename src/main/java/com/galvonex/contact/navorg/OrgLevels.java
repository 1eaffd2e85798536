package com.galvonex.contact.navorg;

import android.app.Activity;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.contact.request.GetOrgPersons;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetClientOrgsRequest;
import com.melvenix.android.util.UrlUtils;

import java.util.LinkedList;

import app.util.ToastUtils;

/**
 * The org levels a picker walks (OrganStructureActivity, invites.DepartmentSelectActivity): an org
 * from the server (GetOrgPersons) goes one level down, back returns one level up; each level is
 * shown with its path of parents, "a > b".
 */
public abstract class OrgLevels {

    private final LinkedList<OrgPeronsResponse> levels = new LinkedList<>();
    private final Activity activity;
    private String bizOrgId;

    public OrgLevels(Activity activity) {
        this.activity = activity;
    }

    protected abstract void show(OrgPeronsResponse org, String path);

    /** The levels of a business organisation (its id): its departments, from its root ("") down. */
    public void setBizOrg(String boid) {
        bizOrgId = boid;
    }

    public void load(String orgId) {
        Response.Listener<OrgPeronsResponse> listener = new Response.Listener<OrgPeronsResponse>() {
            @Override
            protected void onSuccess(OrgPeronsResponse org) {
                if (!activity.isFinishing()) {
                    levels.push(org);
                    show(org);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showToast(activity, exception.getErrorMessage());
            }
        };
        if (bizOrgId == null) {
            NetManager.getInstance().sendRequest(new GetOrgPersons(orgId, "", listener));
            return;
        }
        GetClientOrgsRequest request = new GetClientOrgsRequest(UrlUtils.buildDefaultUrl("/gateway/openorg/v2/contacts/orgPersons"), listener);
        request.setBoiId(bizOrgId);
        request.setBusOrgId(orgId);
        NetManager.getInstance().sendRequest(request);
    }

    /** One level up; false on the first level. */
    public boolean back() {
        if (levels.size() <= 1) {
            return false;
        }
        levels.pop();
        show(levels.peek());
        return true;
    }

    private void show(OrgPeronsResponse org) {
        StringBuilder path = new StringBuilder();
        for (OrgInfo parent : org.parentOrgList) {
            path.append(parent.name).append(" > ");
        }
        show(org, path.append(org.name).toString());
    }
}
