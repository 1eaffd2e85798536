/*
 * Builds the header shown above an organisation list, with a picture, a name, a member count and a
 * management button, and fills it from the network. It is not itself a View: getView inflates a
 * fresh header on each call and keeps its sub-views, which loadData and setDepartmentCount then
 * update. The order of calls matters: setBusOrgMode before getView, and getView before loadData or
 * setDepartmentCount, since both return early while no header exists. In bus-org mode the whole
 * header and its button are hidden, and company info comes from a different request.
 */
package com.galvonex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.CompanyContact;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.FindNetworkInfoByEidRequestNew;
import com.galvonex.request.GetPersonBusOrgInfoList;

import app.prefs.TeamConfig;

import image.ImageLoader;

import app.util.IntentLauncher;
import app.util.StringUtils3;
import app.util.ToastUtils;

public class NavOrgHeaderBodyView {
    /**
     * False by default, meaning the company-network header.
     */
    private boolean busOrgMode;

    static class HeaderViews {
        public ImageView pictureView;
        public TextView nameView;
        public TextView countView;
        public Button manageButton;

        public HeaderViews(View view) {
            pictureView = (ImageView) view.findViewById(R.id.iv_department_picture);
            nameView = (TextView) view.findViewById(R.id.tv_department_name);
            countView = (TextView) view.findViewById(R.id.tv_department_count);
            manageButton = (Button) view.findViewById(R.id.btn_to_navog_management);
        }
    }

    private HeaderViews headerViews;

    public Context context;

    public NavOrgHeaderBodyView(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new view and replaces headerViews, so later updates reach only the most
     * recently returned view.
     */
    private View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.navorg_header_body, null);
        headerViews = new HeaderViews(view);
        if (!busOrgMode) {
            // The button shows only for an admin whose company is not locked, and never in bus-org
            // mode.
            if (Me.get().isAdmin() && !IntentLauncher.isCompanyLocked()) {
                headerViews.manageButton.setVisibility(View.VISIBLE);
            } else {
                headerViews.manageButton.setVisibility(View.GONE);
            }
        } else {
            headerViews.manageButton.setVisibility(View.GONE);
        }
        headerViews.manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent manager = new Intent();
                manager.putExtra("intent_is_editModel", true);
                manager.setClass(context, OrganStructureActivity.class);
                ((Activity) context).startActivity(manager);
            }
        });
        if (busOrgMode) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    private void requestCompanyInfo() {
        if (headerViews == null) {
            return;
        }
        PureJSONRequest req;
        if (busOrgMode) {
            req = new GetPersonBusOrgInfoList(companyCallback);
        } else {
            FindNetworkInfoByEidRequestNew infoRequest = new FindNetworkInfoByEidRequestNew(companyCallback);
            // The normal-mode request is keyed by the current user's open_eid.
            infoRequest.eid = Me.get().open_eid;
            req = infoRequest;
        }
        NetManager.getInstance().sendRequest(req);

    }

    /**
     * Handles the company response; both branches use headerViews, which is set whenever a request
     * was sent, since requestCompanyInfo returns early without it.
     */
    Response.ResponseListener<CompanyContact> companyCallback = new Response.ResponseListener<CompanyContact>() {

        @Override
        protected void onSuccess(CompanyContact company) {
            if (company != null) {
                headerViews.nameView.setText(company.networkName);
                ImageLoader.loadImage(context, company.networkPhotoUrl, headerViews.pictureView, R.drawable.changeteam_tip_placeholder, true);
                if (!busOrgMode) {
                    // Only the normal-mode photo URL is stored in team settings, so a bus-org
                    // photo never overwrites it.
                    TeamConfig.setNetworkPhotoUrl(company.networkPhotoUrl);
                }
            }
        }

        @Override
        protected void onFail(NetworkException exception) {
            String errorTip = context.getResources().getString(R.string.navorg_error_load_companyInfo);
            // A non-blank message from the server replaces the generic load-error text.
            if (!StringUtils3.isBlank(exception.getErrorMessage())) {
                errorTip = exception.getErrorMessage();
            }
            ToastUtils.showToast(context, errorTip);
        }
    };

    public void setDepartmentCount(String groupTotal) {
        if (headerViews == null) {
            return;
        }
        headerViews.countView.setText(groupTotal);
    }


    public View getView() {
        return createView();
    }

    public void loadData() {
        requestCompanyInfo();
    }

    public void setBusOrgMode(boolean busOrgMode) {
        this.busOrgMode = busOrgMode;
    }
}
