/*
 * Lets the user pick colleagues from the letter-sorted local list, or through header pickers for
 * the org structure, frequent contacts and job titles, and hands the pick back to the caller. The
 * lists colleagues and selected back the adapter, and every change goes through toggle or a
 * picker's result and then updateCount to redraw. Each header picker gets a copy of the current
 * pick in GroupSelectCache and, on RESULT_OK, its answer read back from that cache replaces the
 * pick. Confirm writes the final pick to the cache, puts the ids in the result and closes the
 * page.
 */
package com.galvonex.contact.personselected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.frequent.FrequentContactsActivity;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;
import app.util.ToastUtils;
import thread.ThreadPool;

/**
 * The person picker: the colleagues by letter, with the org structure and the frequent contacts
 * as ways to pick from. The caller's view options come as PersonContactUIInfo
 * ("intent_personcontact_select_personcontactuiinfo": title, button text, most persons, whether
 * the user and those entries show, the persons offered) and the preselection as the wbUserIds
 * "intent_extra_chosen_wbUserIds" (a page's, by openId, "extra_whitelist_lightapp"). On confirm the
 * chosen persons are left in GroupSelectCache and the result carries intent_is_confirm_to_end and
 * their ids as "personId"; a page's share handed on with the picker ("shareType", see
 * ForwardingSelectActivity.sharedItems) goes to each of them.
 */
@Router(uri = "gardavex://person/select/data/back")
public class PersonContactsSelectActivity extends SwipeBackActivity {

    /**
     * Request codes tell onActivityResult which header picker answered; any other code is ignored
     * there.
     */
    private static final int REQUEST_ORG = 1;
    private static final int REQUEST_FREQUENT = 2;
    private static final int REQUEST_JOBTITLE = 3;

    /**
     * The listed colleagues, after the user and white-list filter; the adapter gets this same
     * list, so it is filled before the adapter is built.
     */
    private final List<PersonDetail> colleagues = new ArrayList<>();
    /**
     * The current pick, also given to the adapter for its check marks; toggle and onActivityResult
     * change it and then call updateCount.
     */
    private final List<PersonDetail> selected = new ArrayList<>();
    private PersonContactUIInfo uiInfo;
    private XTColleagueCommonAdapter adapter;
    private TextView countView;
    /**
     * From "is_multiple_choice", default true; false makes toggle keep at most one person, and the
     * value is passed on to the org and job-title pickers.
     */
    private boolean multipleChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first and never left null: a missing extra, or one of another type, falls back to a
        // default PersonContactUIInfo, whose getters initTitleBar and the rest of onCreate read.
        Object info = getIntent().getSerializableExtra("intent_personcontact_select_personcontactuiinfo");
        uiInfo = info instanceof PersonContactUIInfo ? (PersonContactUIInfo) info : new PersonContactUIInfo();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        initActionBar(this);
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);

        List<String> white = uiInfo.getWhiteWbUserId();
        for (PersonDetail person : PersonCacheDao.getInstance().getColleaguesByLetter()) {
            boolean me = TextUtils.equals(person.id, Me.get().id);
            // A colleague is listed unless it is the user and isShowMe is false, or a non-empty
            // white list leaves out its wbUserId. With white list [w1], colleagues w1 and w2 give
            // only w1; a null or empty list keeps everyone.
            if ((!me || uiInfo.isShowMe()) && (white == null || white.isEmpty() || white.contains(person.wbUserId))) {
                colleagues.add(person);
            }
        }
        // The preselection only reaches colleagues already listed, so a chosen wbUserId outside
        // the filtered list is dropped.
        List<String> chosen = getIntent().getStringArrayListExtra("intent_extra_chosen_wbUserIds");
        // a page's own pick names its persons by openId ("extra_whitelist_lightapp")
        List<String> pageChosen = getIntent().getStringArrayListExtra("extra_whitelist_lightapp");
        for (PersonDetail person : colleagues) {
            // A person is preselected when either list names it: by wbUserId in the first, by oid
            // in the page's.
            if ((chosen != null && chosen.contains(person.wbUserId)) || (pageChosen != null && pageChosen.contains(person.oid))) {
                selected.add(person);
            }
        }

        // The adapter gets the same two lists; after each change updateCount notifies it.
        adapter = new XTColleagueCommonAdapter(this, colleagues, selected, true, true);
        adapter.setSortByLetter(true);
        android.widget.ListView list = findViewById(R.id.lv_select_colleagues);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(colleagues.get(position));
            }
        });

        View orgEntry = findViewById(R.id.tv_select_org_entry);
        orgEntry.setVisibility(uiInfo.isShowOrganizationView() ? View.VISIBLE : View.GONE);
        orgEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a copy of the current pick to the org picker, so its changes do not touch
                // selected until its result comes back.
                GroupSelectCache.getInstance().setSelection(new ArrayList<>(selected));
                Intent intent = new Intent(PersonContactsSelectActivity.this, OrganStructureActivity.class);
                intent.putExtra("intent_is_selectmodel", true);
                intent.putExtra("is_multiple_choice", multipleChoice);
                startActivityForResult(intent, REQUEST_ORG);
            }
        });
        bindEntry(R.id.tv_select_frequent_entry, uiInfo.isShowHeaderFrequentContacts(),
                new Intent(this, FrequentContactsActivity.class), REQUEST_FREQUENT);
        // The job-title header (PersonContactUIInfo.showHeaderJobTitle) opens gardavex://person/select/jobtitle.
        bindEntry(R.id.tv_select_jobtitle_entry, uiInfo.isShowHeaderJobTitle(),
                new Intent(this, JobTitleSelectionActivity.class).putExtra("is_multiple_choice", multipleChoice),
                REQUEST_JOBTITLE);

        countView = findViewById(R.id.tv_select_count);
        TextView confirm = findViewById(R.id.tv_select_confirm);
        // A missing or empty bottom text falls back to the standard confirm label.
        confirm.setText(TextUtils.isEmpty(uiInfo.getBottomBtnText()) ? getString(R.string.confirm) : uiInfo.getBottomBtnText());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Shows the size of the preselection, 0 when there is none.
        updateCount();
    }

    @Override
    protected void initTitleBar() {
        // A missing or empty caller title falls back to the standard picker title.
        titleBar.setTopTitle(TextUtils.isEmpty(uiInfo.getTitle()) ? getString(R.string.contact_select_title) : uiInfo.getTitle());
    }

    private void toggle(PersonDetail person) {
        // Tapping a chosen person unchooses it, in either mode.
        if (selected.remove(person)) {
            updateCount();
            return;
        }
        // Single choice swaps the old pick for the new one; multiple choice adds it unless a
        // positive maxSelect is reached: with max 3 and 3 chosen, a fourth tap only shows the
        // toast. A maxSelect of 0 or less sets no limit.
        if (!multipleChoice) {
            selected.clear();
        } else if (uiInfo.getMaxSelect() > 0 && selected.size() >= uiInfo.getMaxSelect()) {
            ToastUtils.showToast(this, getString(R.string.contact_select_max_reached, uiInfo.getMaxSelect()));
            return;
        }
        selected.add(person);
        updateCount();
    }

    private void updateCount() {
        countView.setText(getString(R.string.contact_organ_selected_count, selected.size()));
        adapter.notifyDataSetChanged();
    }

    /** A header entry that the caller asks for: it hands the selection on and opens its picker for a result. */
    private void bindEntry(int viewId, boolean shown, final Intent picker, final int requestCode) {
        View entry = findViewById(viewId);
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy, so the picker's own changes leave selected alone until its answer is
                // read back.
                GroupSelectCache.getInstance().setData(new ArrayList<>(selected));
                startActivityForResult(picker, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed answer from one of the three header pickers is taken; a cancel leaves
        // the pick as it was.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_ORG && requestCode != REQUEST_FREQUENT
                && requestCode != REQUEST_JOBTITLE)) {
            return;
        }
        // The picker's answer comes through GroupSelectCache, not the intent; clearing it right
        // away keeps a later picker from reading the same answer again.
        Object returned = GroupSelectCache.getInstance().getData();
        GroupSelectCache.getInstance().clear();
        // A list answer replaces the whole pick, keeping only PersonDetail entries; any other
        // answer leaves the pick unchanged.
        if (returned instanceof List) {
            selected.clear();
            for (Object person : (List<?>) returned) {
                if (person instanceof PersonDetail) {
                    selected.add((PersonDetail) person);
                }
            }
            updateCount();
        }
        // The org picker can ask to end the whole pick, and then this page confirms at once with
        // the pick it just took over.
        if (requestCode == REQUEST_ORG && data != null && data.getBooleanExtra("intent_is_confirm_to_end", false)) {
            confirm();
        }
    }

    private void confirm() {
        // The chosen persons stay in GroupSelectCache for the caller, and their ids go into the
        // result in pick order: A chosen before B gives personId [A.id, B.id].
        GroupSelectCache.getInstance().setData(new ArrayList<>(selected));
        Intent result = new Intent();
        result.putExtra("intent_is_confirm_to_end", true);
        String[] personIds = new String[selected.size()];
        for (int i = 0; i < personIds.length; i++) {
            personIds[i] = selected.get(i).id;
        }
        result.putExtra("personId", personIds);
        if (getIntent().hasExtra("shareType")) {
            // a page's share to the persons it named: each picked person gets it in their own chat
            List<PersonDetail> persons = new ArrayList<>(selected);
            // Items are built off the main thread, once for each person, and each send is posted
            // back to the main thread.
            ThreadPool.getExecutor().execute(() -> {
                for (PersonDetail person : persons) {
                    List<SendMessageItem> items = ForwardingSelectActivity.sharedItems(this, getIntent());
                    runOnUiThread(() -> ForwardingSelectActivity.send(items, null, person.id));
                }
            });
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
