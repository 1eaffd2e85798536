package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of persons a shared file was sent to, one name a cell, in the file preview: the names of
 * SelectedPersonAdapter, on a list of its own that setData replaces.
 */
public class SentToPersonsAdapter extends SelectedPersonAdapter {

    private final List<PersonDetail> shown;

    public SentToPersonsAdapter(Activity activity, List<PersonDetail> persons) {
        this(activity, new ArrayList<>(), persons);
    }

    private SentToPersonsAdapter(Activity activity, List<PersonDetail> shown, List<PersonDetail> persons) {
        super(activity, shown);
        this.shown = shown;
        setData(persons);
    }

    public void setData(List<PersonDetail> data) {
        shown.clear();
        if (data != null) {
            shown.addAll(data);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = (TextView) super.getView(position, convertView, parent);
        name.setSingleLine(true);
        return name;
    }
}
