/*
 * Shows a title and a single confirm button. The favorite JSON passed to start travels in the
 * intent and is posted unchanged as the "favorite" field when the button is pressed. On success
 * the page closes. On failure a toast appears and the page stays open, so the user can press
 * again.
 */
package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.UrlUtils;

import app.util.ToastUtils;

/**
 * Saves checked messages to the user's collection: the JSON the check (FavoriteCheckRequest) was
 * made with is sent on to be stored once the user confirms.
 */
public class CollectionClassChooseActivity extends SwipeBackActivity {
    private static final String EXTRA_FAVORITE = "extra_favorite_json";

    /**
     * The JSON goes into the intent exactly as given, null included.
     */
    public static void start(Activity activity, String favoriteJson) {
        activity.startActivity(new Intent(activity, CollectionClassChooseActivity.class)
                .putExtra(EXTRA_FAVORITE, favoriteJson));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.comm_str_collection);
        root.addView(title);
        Button save = new Button(this);
        save.setText(R.string.sure);
        // The extra is read when the button is pressed, each press sending a new request.
        save.setOnClickListener(v -> ObjectJsonRequest.newEmptyRequest(
                UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/favorite/add.action"),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onResponse(String response) {
                        // The page only closes once the server has accepted the save.
                        finish();
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        // Shows a fixed failure text rather than the server's message.
                        ToastUtils.show(CollectionClassChooseActivity.this, R.string.collection_fail);
                    }
                }).addPostJsonParam("favorite", getIntent().getStringExtra(EXTRA_FAVORITE))
                .send());
        root.addView(save);
        setContentView(root);
    }
}
