/*
 * A dialog whose whole content is one ListView. setData fills the list with the name of each
 * undertaker, in list order. setOnItemClickListener passes clicks on the list to the caller, so
 * the position it receives is the index into the list last given to setData.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.openapi.operation.params.GetActionUnderTakerParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of several apps that undertake an action, listed by name.
 */
public class LightAppActionDialog extends Dialog {
    private final ListView listView;

    public LightAppActionDialog(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        setContentView(listView);
    }

    public void setData(List<GetActionUnderTakerParams.UnderTaker> undertakers) {
        List<String> names = new ArrayList<>();
        for (GetActionUnderTakerParams.UnderTaker undertaker : undertakers) {
            names.add(undertaker.name);
        }
        // Each call replaces the adapter, so the list shows only the latest data.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
