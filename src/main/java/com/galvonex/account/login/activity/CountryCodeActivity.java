/*
 * Shows the country codes the presenter loads and lets the user pick one. Typing filters through
 * the presenter. Either list comes back through show, which refills the shown list and the adapter
 * together, so a row's position picks the matching bean.
 */
package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import account.login.CountryCodeView;
import account.login2.CountryCodePresenter;

/**
 * Picks the country or region of a phone number; the choice goes back as "extra_coutry_codes".
 * Typing filters the list by name or code.
 */
public class CountryCodeActivity extends KDBaseFragmentActivity implements CountryCodeView {
    private final CountryCodePresenter presenter = new CountryCodePresenter();
    /**
     * This list is kept in the same order as the adapter's rows, and the click handler looks up
     * the picked bean here by position.
     */
    private final List<CountryCodeBean> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        // There is no next step here: a click on a row ends the pick.
        findViewById(R.id.login_step_next).setVisibility(View.GONE);
        EditText search = findViewById(R.id.login_step_input);
        search.setHint(R.string.login_step_country_hint);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each keystroke filters again with the trimmed
                // text.
                presenter.filterCountries(s.toString().trim());
            }
        });
        ListView list = findViewById(R.id.login_step_list);
        list.setVisibility(View.VISIBLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> presenter.finishWithResult(this, shown.get(position)));
        presenter.setView(this);
        presenter.loadCountryCodes(this);
    }

    @Override
    public void showCountryCodes(List<CountryCodeBean> countries) {
        show(countries);
    }

    @Override
    public void showFilteredCountryCodes(List<CountryCodeBean> countries) {
        show(countries);
    }

    /**
     * Both lists are cleared before refilling, so a new result replaces the old one, and a null
     * result shows an empty list. Each row is the name and the code with two spaces between them.
     */
    private void show(List<CountryCodeBean> countries) {
        shown.clear();
        adapter.clear();
        if (countries != null) {
            for (CountryCodeBean country : countries) {
                shown.add(country);
                adapter.add(country.name + "  " + country.code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.cancelLoad();
        super.onDestroy();
    }
}
