// Stand-in for jsonviewer's JsonRecyclerView (com.yuyh.json:jsonviewer is not served): a list that
// shows a JSON object indented, one line a row.
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecyclerView extends RecyclerView {

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Unlike the library's viewer, which shows coloured, collapsible nodes, this stub shows the
     * indent-2 JSON text as plain rows, one line each, with no expanding.
     */
    public void bindJson(JSONObject json) {
        String text;
        try {
            text = json.toString(2);
        } catch (JSONException e) {
            text = json.toString();
        }
        final String[] lines = text.split("\n");
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines[position]);
            }

            @Override
            public int getItemCount() {
                return lines.length;
            }
        });
    }
}
