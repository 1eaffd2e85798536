/*
 * Resolves a PersonDetail on a background task run through AsyncRunner and reports it, with a
 * possibly rewritten personId, to an OnPersonLoadListener. The background step writes the shared
 * detail and personId fields and the success callback reads them. When no personId was given, the
 * id is taken from the Intent's data URI instead.
 */
package com.galvonex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.PersonDetail;

import app.util.IntentLauncher;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import async.AsyncRunner;
import config.AppConstants;
import extgroup.ExtGroupSwitch;

/**
 * 该类用于通过intent或personId获取PersonDetail对象，供后续使用。
 * 有personId时从数据库中查询，否则通过intent.getData解析得到的id查询。
 */
public class PersonDetailLoader {
    private PersonDetail detail;
    private String personId;
    private Intent intent;
    private Context context;
    private OnPersonLoadListener listener;

    public PersonDetailLoader(Context context, String personId, Intent intent, OnPersonLoadListener listener) {
        this.context = context;
        this.personId = personId;
        this.intent = intent;
        this.listener = listener;
    }

    public void load() {
        AsyncRunner.run(null, new AsyncRunner.Task<Object>() {

            @Override
            public void doInBackground(Object param) throws AbsException {
                if (StringUtils3.isEmpty(personId)) {
                    //根据intent数据extId和id获取详情
                    resolveIntent(intent);
                } else {//id或者openId
                    // Suffix form: the text before the last suffix occurrence is looked up first
                    // with flag false, the company's own people, then with flag true, extended
                    // people. An entry is taken only if isAcitived() holds; for example, "abc"
                    // plus the suffix looks up "abc".
                    if (personId.endsWith(AppConstants.EXT_SUFFIX)) {
                        //extId
                        String extId = personId.substring(0, personId.lastIndexOf(AppConstants.EXT_SUFFIX));
                        //先获取本企业的人员
                        PersonDetail detail1 = PersonCacheDao.getInstance().getByWbUserIdQuery(extId, false);
                        if (detail1 != null && detail1.isAcitived()) {
                            detail = detail1;
                            personId = detail.id;
                        } else {//再获取拓展人员
                            PersonDetail detail2 = PersonCacheDao.getInstance().getByWbUserIdQuery(extId, true);
                            if (detail2 != null && detail2.isAcitived()) {
                                detail = detail2;
                                personId = detail.id;
                            }
                        }
                    } else {//id
                        // Plain id: it is tried as a person id, then as a wbUserId with flag false
                        // and then true, with no active check. The first hit replaces personId
                        // with that detail's id.
                        PersonDetail detail1 = PersonCacheDao.getInstance().getByPersonId(personId);
                        if (detail1 != null) {
                            detail = detail1;
                            personId = detail.id;
                        } else {
                            detail1 = PersonCacheDao.getInstance().getByWbUserIdQuery(personId, false);
                            if (detail1 != null) {
                                detail = detail1;
                                personId = detail.id;
                            } else {
                                detail1 = PersonCacheDao.getInstance().getByWbUserIdQuery(personId, true);
                                if (detail1 != null) {
                                    detail = detail1;
                                    personId = detail.id;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Object param, AbsException e) {
                // Failures always report null, even if a detail was found before the error.
                listener.onFailed(null);
            }

            @Override
            public void onSuccess(Object param) {
                // With no hit, detail is null and personId is the value passed in, so listeners
                // must accept a null detail.
                listener.onLoaded(detail, personId);
            }

        });

    }

    /**
     * 根据intent数据得到personId和detail
     *
     * @param intent
     */
    private void resolveIntent(Intent intent) {
        // The personId guard makes this do nothing when an id was already given; load calls it
        // only when personId is empty.
        if (intent == null || !StringUtils3.isEmpty(personId)) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String id = SchemeRouter.getUriParam(uri, "id");
        if (StringUtils3.isEmpty(id)) {
            return;
        }
        // Without extended-group support the URI is handed to IntentLauncher and the method
        // returns. personId and detail stay unchanged, so onLoaded gets the empty id and a null
        // detail.
        if (!ExtGroupSwitch.isExtGroupSupported()) {
            IntentLauncher.openComponentByUri(context, uri);
            return;
        }

        String extId = id;
        if (id.endsWith(AppConstants.EXT_SUFFIX)) {
            extId = id.substring(0, id.lastIndexOf(AppConstants.EXT_SUFFIX));
        }
        //先获取拓展人员
        PersonDetail detail1 = PersonCacheDao.getInstance().getByWbUserIdQuery(extId, true);
        if (detail1 != null && detail1.isExtFriend()) {
            personId = id;
            detail = detail1;
        } else {
            //再获取本企业的人员
            detail1 = PersonCacheDao.getInstance().getByWbUserIdQuery(extId, false);
            if (detail1 != null) {
                personId = detail1.id;
                detail = detail1;
            } else {
                personId = id;
                detail = null;
            }
        }
    }


    public interface OnPersonLoadListener {
        void onLoaded(PersonDetail detail, String personId);

        void onFailed(PersonDetail detail);
    }


}
