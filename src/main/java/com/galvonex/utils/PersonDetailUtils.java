/*
 * Combines and de-duplicates PersonDetail lists and looks up people in Cache by id, trying the id
 * both with and without the AppConstants.suffix ending. The async path runs the lookup on an
 * RxJava io thread. It checks Cache, asks IntentLauncher.fetchPersonsNoMap for a missing person,
 * and checks Cache again. A person that is found is handed to the callback on the Android main
 * thread.
 */
package com.galvonex.utils;

import android.annotation.SuppressLint;

import app.util.IntentLauncher;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import config.AppConstants;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PersonDetailUtils {

    /**
     * Neither list may be null. Keeps each person in persons1 that is not in persons2, judged by
     * equals and hashCode, in its original order, then appends all of persons2. For example, [A,
     * B, C] and [B, D] give [A, C, B, D]. Repeats within either list are kept.
     */
    public static List<PersonDetail> mergePersonLists(List<PersonDetail> persons1,
            List<PersonDetail> persons2) {
        List<PersonDetail> resultPerson = new LinkedList<>();

        Set<PersonDetail> set = new HashSet<>(persons2);
        for (PersonDetail person : persons1) {
            if (!set.contains(person)) {
                resultPerson.add(person);
            }
        }
        resultPerson.addAll(persons2);
        return resultPerson;
    }

    public static List<PersonDetail> removeDuplicatePersons(List<PersonDetail> persons) {
        // Null or empty input gives null, not an empty list.
        if (persons == null || persons.isEmpty()) {
            return null;
        }

        List<PersonDetail> persons2 = new ArrayList<>();
        for (int i = 0; i < persons.size(); i++) {
            PersonDetail person = persons.get(i);
            // contains uses equals and scans the whole list, so the first occurrence wins and
            // order is kept: [A, B, A, C] gives [A, B, C].
            if (!persons2.contains(person)) {
                persons2.add(person);
            }
        }
        return persons2;
    }

    private static PersonDetail loadPersonDetail(String personId, boolean onlyLoadOid) {
        PersonDetail personDetail = null;
        // With onlyLoadOid, the id is looked up exactly and fetched as given. Otherwise
        // findPersonDetail tries both id forms and the fetch asks for the suffixed id. Either way
        // the second lookup finds the person only if the fetch has put it into Cache by then; if
        // not, null is returned.
        if (onlyLoadOid) {
            personDetail = Cache.getPersonDetail(personId);
            if (personDetail == null) {
                IntentLauncher.fetchPersonsNoMap(new LinkedList(Arrays.asList(new String[]{personId})));
                personDetail = Cache.getPersonDetail(personId);
            }

        } else {
            String personId2 = personId;
            personDetail = PersonDetailUtils.findPersonDetail(personId);
            if (personDetail == null) {
                IntentLauncher.fetchPersonsNoMap(new LinkedList(Arrays.asList(new String[]{personId2 + AppConstants.suffix})));
                personDetail = PersonDetailUtils.findPersonDetail(personId);
            }
        }
        return personDetail;
    }

    @SuppressLint("CheckResult")
    private static void loadPersonDetailAsync(final String personId, final boolean onlyLoadOid, final PersonDetailCallback callback) {
        Observable.create(new ObservableOnSubscribe<PersonDetail>() {
            @Override
            public void subscribe(ObservableEmitter<PersonDetail> e) throws Exception {
                // Load errors are printed and swallowed. onComplete in finally ends the stream
                // either way. A null result emits nothing, so the callback only ever sees a person
                // that was found.
                try {
                    PersonDetail personDetail = loadPersonDetail(personId, onlyLoadOid);
                    if (personDetail != null) {
                        e.onNext(personDetail);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    e.onComplete();
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PersonDetail>() {
            @Override
            public void accept(PersonDetail personDetail) throws Exception {
                if (callback != null) {
                    callback.onPersonDetail(personId, personDetail);
                }
            }
        });
    }

    public static PersonDetail findPersonDetail(String id) {
        PersonDetail retPersonDetail;
        String personId = id;
        // id must not be null. A trailing suffix is stripped first, so "x" and "x" plus the suffix
        // both try the bare id, then the suffixed one.
        if (id.endsWith(AppConstants.suffix)) {
            personId = id.substring(0, id.length() - AppConstants.suffix.length());
        }
        retPersonDetail = Cache.getPersonDetail(personId);
        if (retPersonDetail == null) {
            retPersonDetail = Cache.getPersonDetail(personId + AppConstants.suffix);
        }
        return retPersonDetail;
    }


    public static void getPersonDetailAsync(String personId, PersonDetailCallback personDetail) {
        // Always takes the path that tries both id forms and fetches with the suffix.
        loadPersonDetailAsync(personId, false, personDetail);
    }

    public interface PersonDetailCallback {
        void onPersonDetail(String personId, PersonDetail PersonDetail);
    }

}
