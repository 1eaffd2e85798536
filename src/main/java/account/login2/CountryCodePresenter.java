/*
 * Loads the country and area code list from a string array resource on a background task, passes
 * it to the view and keeps it for later lookups. findCountryIndex maps an index letter to a list
 * position, filterCountries searches the kept list on another background task, and
 * finishWithResult returns the chosen entry to the calling activity. setView must be called before
 * a load or filter completes. Only a completed load fills the list that the other methods read.
 */
package account.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

import account.login.CountryCodeView;
import async.AsyncRunner;
import mvp.IPresenter;

/**
 * Description : 获取国家代码或地区代码表 Presenter
 */

public class CountryCodePresenter implements IPresenter {

    private CountryCodeView view;
    private List<CountryCodeBean> countries;
    /**
     * Holds only the id of the most recent task, so cancelLoad stops a filter started after a
     * load, not the load itself.
     */
    private int taskId;

    /**
     * Returns the position of the first entry whose letter equals the given one. "#" and a list
     * that is not loaded yet both give 0, and a letter with no entry gives -1. In a list whose
     * letters start A, A, B, the letter B gives 2.
     */
    public int findCountryIndex(String letter) {
        if ("#".equals(letter)) {
            return 0;
        }
        if (countries == null) {
            return 0;
        }
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).firstLetter.toString().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    public void finishWithResult(Activity activity, CountryCodeBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_coutry_codes", bean);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void loadCountryCodes(Context context) {
        taskId = AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            private List<CountryCodeBean> loaded;

            @Override
            public void doInBackground(Object param) throws AbsException {
                String[] countryCodes = context.getResources().getStringArray(R.array.country_codes);
                if (countryCodes != null && countryCodes.length > 0) {
                    loaded = new ArrayList<>(countryCodes.length);
                    for (String countryCode : countryCodes) {
                        // Each item needs exactly three slash-separated parts, taken as name, code
                        // and index letter, each trimmed. Items with any other count are skipped.
                        String[] subStrArr = countryCode.trim().split("/");
                        if (subStrArr != null && subStrArr.length == 3) {
                            CountryCodeBean coutry1s = new CountryCodeBean();
                            coutry1s.name = subStrArr[0].trim();
                            coutry1s.code = subStrArr[1].trim();
                            coutry1s.firstLetter = subStrArr[2].trim();
                            loaded.add(coutry1s);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The list becomes visible to findCountryIndex and filterCountries only here,
                // after the background work has finished.
                countries = loaded;
                view.showCountryCodes(loaded);
            }

            @Override
            public void onFail(Object param, AbsException exception) {

            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on name or code, and nothing happens until a
     * load has succeeded.
     */
    public void filterCountries(String keyword) {
        if (countries == null || countries.isEmpty()) {
            return;
        }
        taskId = AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {

            private List<CountryCodeBean> filtered;

            @Override
            public void doInBackground(Object param) throws AbsException {
                if(countries == null || countries.isEmpty()) {
                    return;
                }
                filtered = new ArrayList<>();
                for (CountryCodeBean country : countries) {
                    if (country != null && (country.name.contains(keyword) || country.code.contains(keyword))) {
                        filtered.add(country);
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                view.showFilteredCountryCodes(filtered);
            }

            @Override
            public void onFail(Object result, AbsException exception) {
            }
        });
    }

    public void setView(CountryCodeView view) {
        this.view = view;
    }

    public void cancelLoad() {
        AsyncRunner.getInstance().getTaskManager().cancel(taskId, true);
    }
}
