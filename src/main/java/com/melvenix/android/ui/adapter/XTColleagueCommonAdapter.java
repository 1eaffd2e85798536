/*
 * Lists persons as contact rows and also answers a fast-scroll section index. Each row is built
 * once in code: a vertical layout with a letter header over a CommonListItem, with both views kept
 * in the layout's tag for reuse. The header letter comes from ContactIndexUtils.letterOf and shows
 * only above the first person of a run with that letter while letter sorting is on. Sections are
 * the single characters of the string given to setSectionIndex, and section lookups scan persons
 * for the first match.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.common.CommonListItem;

import java.util.List;

import app.util.ContactIndexUtils;
import contact.ContactInfoHolder;
import image.ImageLoader;

/**
 * The colleague list of the contacts tab: one contact row per person (avatar with work status,
 * name, and job title or department when org and job info is shown), with a letter header over
 * the first person of each letter when sorted by letter. Its sections are the index letters
 * given to setSectionIndex.
 */
public class XTColleagueCommonAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final List<PersonDetail> persons;
    private final List<PersonDetail> checkedPersons;
    private final boolean showAvatar;
    private final boolean checkable;
    private boolean showOrgJobInfo = true;
    private boolean sortByLetter;
    /**
     * Holds one character per section; the default empty string makes getSections return an empty
     * array.
     */
    private String sectionIndex = "";

    /**
     * persons is shown as it is (the caller refills it and notifies); checkedPersons, when
     * checkable, are the ones drawn checked.
     */
    public XTColleagueCommonAdapter(Context context, List<PersonDetail> persons, List<PersonDetail> checkedPersons,
                                    boolean showAvatar, boolean checkable) {
        this.context = context;
        this.persons = persons;
        this.checkedPersons = checkedPersons;
        this.showAvatar = showAvatar;
        this.checkable = checkable;
    }

    public void setShowOrgJobInfo(boolean showOrgJobInfo) {
        this.showOrgJobInfo = showOrgJobInfo;
        notifyDataSetChanged();
    }

    public void setSortByLetter(boolean sortByLetter) {
        // Triggers no refresh, unlike setShowOrgJobInfo; the change shows on the next bind.
        this.sortByLetter = sortByLetter;
    }

    public void setShowIndexHeader(boolean show) {
        setSortByLetter(show);
    }

    /** The index letters, e.g. "ABZ#"; empty while nothing is grouped. */
    public void setSectionIndex(String letters) {
        sectionIndex = letters == null ? "" : letters;
    }

    public void setIndexLetters(String letters) {
        setSectionIndex(letters);
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            letter.setTextColor(Color.GRAY);
            // Converts 16dp to pixels for this display; the top and bottom padding are a quarter
            // of that.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            letter.setPadding(padding, padding / 4, padding, padding / 4);
            layout.addView(letter);
            CommonListItem item = new CommonListItem(context);
            layout.addView(item);
            row = new RowViews(letter, item.getContactInfoHolder());
            layout.setTag(row);
            convertView = layout;
        } else {
            row = (RowViews) convertView.getTag();
        }
        PersonDetail person = persons.get(position);
        String letter = ContactIndexUtils.letterOf(person);
        // Compares only with the previous person, so a header marks the start of each run; if
        // persons are not ordered by letter, the same letter can head several runs.
        boolean firstOfLetter = position == 0 || !letter.equals(ContactIndexUtils.letterOf(persons.get(position - 1)));
        row.letter.setVisibility(sortByLetter && firstOfLetter ? View.VISIBLE : View.GONE);
        row.letter.setText(letter);

        ContactInfoHolder holder = row.holder;
        // Clears what the previous person left on the reused holder before the fields are filled
        // again.
        holder.reset();
        holder.setName(person.name);
        // Uses the job title first; the department is used only when the title is empty.
        String job = !TextUtils.isEmpty(person.jobTitle) ? person.jobTitle : person.department;
        holder.setJobTitleVisibility(showOrgJobInfo && !TextUtils.isEmpty(job) ? View.VISIBLE : View.GONE);
        holder.setJobTitle(job);
        holder.setManagerTagVisible(person.manager == 1);
        holder.setIconVisibility(showAvatar ? View.VISIBLE : View.GONE);
        if (showAvatar) {
            holder.setAvatar(ImageLoader.getThumbUrl(person.photoUrl, 180), person.workStatus);
        }
        if (checkable) {
            holder.setCheckVisibility(View.VISIBLE);
            // Uses the list's contains, that is PersonDetail equality; a null checkedPersons draws
            // every row unchecked.
            holder.setCheckRes(checkedPersons != null && checkedPersons.contains(person)
                    ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[sectionIndex.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(sectionIndex.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Maps any section outside the index string to the top of the list.
        if (sectionIndex < 0 || sectionIndex >= this.sectionIndex.length()) {
            return 0;
        }
        String letter = String.valueOf(this.sectionIndex.charAt(sectionIndex));
        // Scans linearly for the first person with the section's letter; returns 0 when no person
        // has it.
        for (int i = 0; i < persons.size(); i++) {
            if (letter.equals(ContactIndexUtils.letterOf(persons.get(i)))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= persons.size()) {
            return 0;
        }
        // indexOf gives -1 for a letter missing from the index string, and Math.max turns that
        // into section 0. Example: with the index "ABZ#", a person under Z gives section 2.
        int index = sectionIndex.indexOf(ContactIndexUtils.letterOf(persons.get(position)));
        return Math.max(index, 0);
    }

    /**
     * Holds the header and contact holder of one row; it is stored as the row layout's tag.
     */
    private static final class RowViews {
        final TextView letter;
        final ContactInfoHolder holder;

        RowViews(TextView letter, ContactInfoHolder holder) {
            this.letter = letter;
            this.holder = holder;
        }
    }
}
