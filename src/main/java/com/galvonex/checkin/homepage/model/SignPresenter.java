package com.galvonex.checkin.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.request.SAttSignPhotoRequest;
import com.galvonex.checkin.data.PictureSignBean;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Sends the check-in home's signs. A picture sign (field sign) goes to the server as a photo sign
 * of the sign group (configId) with the uploaded picture ids and the remark; the view hears the
 * sign back as a PictureSignBean.
 */
public class SignPresenter {
    private final Context context;
    private SignContract.View view;

    public SignPresenter(Context context) {
        this.context = context;
    }

    public void attachView(SignContract.View view) {
        this.view = view;
    }

    /** photoIds: the uploaded pictures' ids joined with commas ("a,b,"); signType 1 inner, 2 outer. */
    public void pictureSign(String removeRecordId, String photoIds, final int signType, String feature,
                            String configId, long time) {
        final PictureSignBean bean = new PictureSignBean(null);
        bean.setPhotoIds(photoIds);
        bean.setFeature(feature);
        bean.setConfigId(configId);
        bean.setTime(time);
        bean.setType(signType);
        bean.setRemoveRecordId(removeRecordId);
        List<String> ids = new ArrayList<>();
        for (String id : photoIds.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        SAttSignPhotoRequest request = new SAttSignPhotoRequest(new Response.ResponseListener<SAttendSign>() {
            @Override
            protected void onSuccess(SAttendSign sign) {
                if (view == null) {
                    return;
                }
                if (sign == null || sign.getRecord() == null) {
                    view.onSignAborted();
                    return;
                }
                bean.setRecordId(sign.getRecord().getId());
                view.onSignSuccess(bean);
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (view != null) {
                    view.onSignError(exception.getErrorCode(), exception.getErrorMessage(), bean);
                }
            }
        });
        request.setParams(configId, 0, time, String.valueOf(signType), ids, feature,
                TimeZone.getDefault().getRawOffset(), null);
        NetManager.getInstance().sendRequest(request);
    }
}
