package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melvenix.android.domain.Visit;

import java.util.List;

/**
 * The kinds of visit a field sign can be tagged with, one checkable row each; at most one is
 * checked (the screen's click handler keeps it so).
 */
public class VisitAdapter extends BaseAdapter {
    private final Context context;
    private final List<Visit> visits;

    public VisitAdapter(Context context, List<Visit> visits) {
        this.context = context;
        this.visits = visits;
    }

    /** The checked visit, or null when none is. */
    public Visit getSelectedVisit() {
        for (Visit visit : visits) {
            if (visit.isCheck()) {
                return visit;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return visits.size();
    }

    @Override
    public Object getItem(int position) {
        return visits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        Visit visit = visits.get(position);
        view.setText(visit.getTitle());
        view.setChecked(visit.isCheck());
        return view;
    }
}
