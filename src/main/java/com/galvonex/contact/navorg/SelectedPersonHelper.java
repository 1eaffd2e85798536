/*
 * Keeps the list of people picked in an OrganSearchActivity and drives its bottom bar, which holds
 * a horizontal strip of the chosen people and a confirm button showing how many are chosen. The
 * constructor shows the bar, lifts the search list above it and wires the clicks. togglePerson,
 * updatePersons and setPersons each change the one shared list, then call refreshSelection to
 * redraw the strip and button, then ask the activity to refresh its list. The activity must be an
 * OrganSearchActivity, because these methods and the confirm click cast it to that type.
 */
package com.galvonex.contact.navorg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.common.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import app.util.ResourceUtils;

import adapter.SelectedPersonAdapter;

/**
 * 描述：已选联系人
 *
 */

public class SelectedPersonHelper {

    private Activity activity;
    private boolean multiSelect;
    private List<PersonDetail> selectedPersons;
    private SelectedPersonAdapter adapter;
    private TextView confirmBtn;

    SelectedPersonHelper(Activity activity, List<PersonDetail> selectedPersons, boolean multiSelect) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.multiSelect = multiSelect;
        // The given list is kept as the working list, not copied, so the caller's list changes
        // with every selection and getSelectedPersons hands back this same object.
        this.selectedPersons = selectedPersons != null ? selectedPersons : new ArrayList<PersonDetail>();

        View actionBarView = activity.findViewById(R.id.bottom_select_persons);
        actionBarView.setVisibility(View.VISIBLE);

        // 修改列表位置
        RecyclerView listView = (RecyclerView) activity.findViewById(R.id.search_listview);
        // The cast requires the search list to sit in a RelativeLayout; the 50dp bottom margin
        // keeps its last rows from being hidden under the bottom bar.
        RelativeLayout.LayoutParams listLP = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        listLP.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 50.0F));
        listView.setLayoutParams(listLP);

        confirmBtn = (TextView) activity.findViewById(R.id.confirm_btn);
        HorizontalListView hlv = (HorizontalListView) activity.findViewById(R.id.hlv_selected_person);
        adapter = new SelectedPersonAdapter(activity, this.selectedPersons);
        hlv.setAdapter(adapter);
        hlv.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });
        // With people already chosen, the button shows the count through the format string (3
        // chosen formats it with 3) and is enabled; with none it reads plain confirm and is
        // disabled. refreshSelection repeats this rule after every change.
        if (this.selectedPersons.size() > 0) {
            confirmBtn.setText(String.format(ResourceUtils.getString(R.string.personcontactselect_btn_text_with_size_confirm), this.selectedPersons.size()));
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setText(ResourceUtils.getString(R.string.confirm));
            confirmBtn.setEnabled(false);
        }
        confirmBtn.setOnClickListener((v) -> {
            onClick(activity, v);
        });
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap reported past the end of the list is ignored rather than read out of range.
        if (position >= selectedPersons.size()) {
            return;
        }

        PersonDetail person = selectedPersons.get(position);
        if (person != null) {
            togglePerson(person);
        }
    }

    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        if (selectedPersons.size() > 0) {
            confirmBtn.setText(String.format(ResourceUtils.getString(R.string.personcontactselect_btn_text_with_size_confirm), selectedPersons.size()));
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setText(ResourceUtils.getString(R.string.confirm));
            confirmBtn.setEnabled(false);
        }
    }

    void togglePerson(PersonDetail person) {
        if (person == null) {
            return;
        }

        // A chosen person is unchecked. A new person goes to the front so the strip shows the
        // newest first; in single-select mode the list is cleared first, so at most one person
        // stays chosen.
        if (selectedPersons.contains(person)) {
            selectedPersons.remove(person);
        } else {
            if (!multiSelect) {
                selectedPersons.clear();
            }
            selectedPersons.add(0, person);
        }

        refreshSelection();
        ((OrganSearchActivity) activity).refreshList();
    }

    void updatePersons(List<PersonDetail> persons, boolean checked) {
        if (persons == null || persons.size() <= 0) {
            return;
        }

        for (PersonDetail person : persons) {
            if (person == null) {
                continue;
            }

            // Unchecking removes each person. Checking adds only those not yet present, each at
            // index 0, so a batch lands reversed at the front: adding [A, B] to [C] gives [B, A,
            // C].
            if (!checked) {
                // remove
                selectedPersons.remove(person);
            } else {
                // add
                if (!selectedPersons.contains(person)) {
                    selectedPersons.add(0, person);
                }
            }
        }

        refreshSelection();
        ((OrganSearchActivity) activity).refreshList();
    }

    /**
     * Clears and refills the same list object instead of replacing it, so the reference returned
     * by getSelectedPersons stays valid; null or empty input leaves nothing selected.
     */
    void setPersons(List<PersonDetail> persons) {
        selectedPersons.clear();
        if (persons != null && persons.size() > 0) {
            selectedPersons.addAll(persons);
        }
        refreshSelection();
        ((OrganSearchActivity) activity).refreshList();
    }

    /**
     * Confirm closes the search through finishWithResult with the argument 0.
     */
    private static void onClick(Activity activity, View v) {
        ((OrganSearchActivity) activity).finishWithResult(0);
    }

    List<PersonDetail> getSelectedPersons() {
        return selectedPersons;
    }
}
