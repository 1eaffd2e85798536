package adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * The strip of chosen persons at the bottom of a picker: one name per chosen person, the latest
 * first (the list is the picker's own, so it shows its changes).
 */
public class SelectedPersonAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PersonDetail> persons;

    public SelectedPersonAdapter(Activity activity, List<PersonDetail> persons) {
        this.activity = activity;
        this.persons = persons;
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position).name);
        return view;
    }
}
