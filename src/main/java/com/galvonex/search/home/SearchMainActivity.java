package com.galvonex.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.HBIS.yzj.R;
import com.galvonex.search.other.SearchOtherFragment;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The app-wide search, opened with the text to search for ("content"): what is typed is searched
 * by SearchOtherFragment, whose hits of each kind stand together.
 */
public class SearchMainActivity extends SwipeBackActivity {
    private SearchOtherFragment results;

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, SearchMainActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_main);
        results = SearchOtherFragment.createWithMode(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.search_main_results, results).commitNow();
        EditText input = findViewById(R.id.search_main_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                results.search(s.toString());
            }
        });
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            // once the page is shown: the result list's view is made after onCreate
            input.post(() -> input.setText(content));
        }
    }
}
