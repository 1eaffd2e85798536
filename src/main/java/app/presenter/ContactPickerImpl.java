/*
 * Presenter for a contact list seeded from member ids passed in the starting Intent. start() reads
 * the ids, loads matching people from the local person cache in a background task, sorts them by
 * pinyin and shows them; that first loaded set is also kept as the list shown for an empty filter.
 * A selection screen's result replaces the shown list, removal events delete one entry, and filter
 * text searches the current list. setView and start must run before any other call, because the
 * lists and the view begin null.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;

import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.GroupSelectCache;
import app.util.PinyinUtil;
import app.util.StringUtils3;
import app.util.ToastUtils;
import event.ContactRemoveEvent;
import async.AsyncRunner;
import ui.ContactView;

public class ContactPickerImpl implements ContactPicker {

    private Context context;
    private ContactView view;
    private Intent intent;
    /**
     * The list currently shown; selection results replace it and removals edit it.
     */
    private List<PersonDetail> allPersons;
    /**
     * Copy of the people loaded at start, shown when the filter text is empty.
     */
    private List<PersonDetail> selectedPersons;
    private List<String> secretMemberIds;

    public ContactPickerImpl(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    private List<PersonDetail> searchPersons(String text) {
        List<PersonDetail> results = new ArrayList<>();
        if (allPersons != null && allPersons.size() > 0) {
            for (PersonDetail person : allPersons) {
                // Plain case-sensitive substring match on name, pinyin or default phone. An empty
                // or null allPersons gives no results.
                if ((person.name != null && person.name.indexOf(text) >= 0) ||
                        (person.pinyin != null && person.pinyin.indexOf(text) >= 0) ||
                        (person.defaultPhone != null && person.defaultPhone.indexOf(text) >= 0)) {
                    results.add(person);
                }
            }
        }
        return results;
    }

    private void initData() {
        if (intent != null) {
            // The extra may be absent, leaving the ids null so that loadPersons loads nothing.
            secretMemberIds = intent.getStringArrayListExtra("intent_secretdept_members_ids");
        }
        allPersons = new ArrayList<>();
        selectedPersons = new ArrayList<>();
    }

    // Sets each person's sort letter from the pinyin initial ('#' when not A-Z) and sorts by pinyin, '#' last.
    private List<PersonDetail> sortPersons(List<PersonDetail> persons) {
        // Null or empty input returns null. Otherwise the same list object is refilled and
        // returned, and callers rely on that in-place change, not on the return value.
        if (persons == null || persons.size() <= 0) {
            return null;
        }
        List<PersonDetail> copy = new ArrayList<>();
        copy.addAll(persons);
        persons.clear();

        for (PersonDetail person : copy) {
            if (person.pinyin != null && person.pinyin.length() > 0) {
                String firstLetter = person.pinyin.substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    person.sortLetter = firstLetter;
                } else {
                    person.sortLetter = "#";
                }
            } else if (!StringUtils3.isEmpty(person.name)) {
                // Without pinyin, the letter comes from converting the name, but the conversion is
                // not saved on the person here.
                String py = PinyinUtil.toPinyin(person.name);
                String firstLetter = py.substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    person.sortLetter = firstLetter;
                } else {
                    person.sortLetter = "#";
                }
            } else {
                person.sortLetter = "#";
            }
            persons.add(person);
        }

        // '#' entries sort after all lettered ones and tie with each other; because
        // Collections.sort is stable, they keep their incoming order. Lettered entries compare by
        // lowercase pinyin, so "Li" comes before "wang". Missing pinyin is filled from the name
        // inside the comparator, which changes the person.
        Collections.sort(persons, new Comparator<PersonDetail>() {
            @Override
            public int compare(PersonDetail o1, PersonDetail o2) {
                if (o1.sortLetter.equals("#") && o2.sortLetter.equals("#")) {
                    return 0;
                } else if (o2.sortLetter.equals("#")) {
                    return -1;
                } else if (o1.sortLetter.equals("#")) {
                    return 1;
                } else {
                    if (StringUtils3.isEmpty(o1.pinyin)) {
                        o1.pinyin = PinyinUtil.toPinyin(o1.name);
                    }
                    if (StringUtils3.isEmpty(o2.pinyin)) {
                        o2.pinyin = PinyinUtil.toPinyin(o2.name);
                    }
                    return o1.pinyin.toLowerCase().compareTo(o2.pinyin.toLowerCase());
                }
            }
        });
        return persons;
    }

    private void loadPersons(final List<String> wbUserIds) {
        // With no ids, no task runs and nothing is shown.
        if (wbUserIds != null && wbUserIds.size() > 0) {
            AsyncRunner.execute(context, new AsyncRunner.AsyncCallback<Object>() {
                // Carries the query result from the background step to onSuccess.
                List<PersonDetail> ptlist;

                @Override
                public void doInBackground(Object o) throws AbsException {
                    ptlist = PersonCacheDao.getInstance().queryByWbUserIds(wbUserIds, false);
                    if (ptlist != null) {
                        // Sorted in the background step, so onSuccess only appends and displays.
                        sortPersons(ptlist);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    if (allPersons != null) {
                        if (ptlist != null) {
                            allPersons.addAll(ptlist);
                        }
                        view.showPersons(allPersons);
                        // The shown list is also copied into selectedPersons, which an empty
                        // filter falls back to.
                        selectedPersons.addAll(allPersons);
                    }
                }

                @Override
                public void onFail(Object o, AbsException e) {
                    ToastUtils.show(context, e.getMessage());
                }
            });
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the selection screen's result. Its people arrive through
        // GroupSelectCache, not the Intent, and the cache is cleared afterwards even when it held
        // nothing.
        if (requestCode == 11) {
            List<PersonDetail> selected = (List<PersonDetail>) GroupSelectCache.getInstance().getData();
            if (selected != null) {
                if (allPersons != null) {
                    allPersons.clear();
                } else {
                    allPersons = new ArrayList<>();
                }
                sortPersons(selected);
                allPersons.addAll(selected);
                view.showPersons(allPersons);
            }
            GroupSelectCache.getInstance().setData(null);
        }
    }

    @Override
    public void removeContact(ContactRemoveEvent event) {
        if (event == null || StringUtils3.isEmpty(event.personId)) {
            return;
        }
        // Only the first person with a matching id is removed, and the list is shown again even
        // when none matched.
        for (int i = 0; i < allPersons.size(); i++) {
            PersonDetail d = allPersons.get(i);
            if (d.id.equals(event.personId)) {
                allPersons.remove(i);
                break;
            }
        }
        view.showPersons(allPersons);
    }

    @Override
    public void start() {
        initData();
        loadPersons(secretMemberIds);
    }

    @Override
    public void filterContacts(String text) {
        // text must be non-null.
        if (text.length() <= 0) {
            view.showPersons(selectedPersons);
        } else {
            view.showPersons(searchPersons(text));
        }
    }

    @Override
    public void setView(ContactView view) {
        this.view = view;
    }
}
