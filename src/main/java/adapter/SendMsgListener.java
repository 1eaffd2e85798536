package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of persons a shared file was sent to, one name a cell, in the file preview.
 */
public class SendMsgListener extends BaseAdapter {

    private final Context context;
    private final List<PersonDetail> persons = new ArrayList<>();

    public SendMsgListener(Context context, List<PersonDetail> persons) {
        this.context = context;
        setData(persons);
    }

    public void setData(List<PersonDetail> data) {
        persons.clear();
        if (data != null) {
            persons.addAll(data);
        }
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
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setText(getItem(position).name);
        return name;
    }
}
