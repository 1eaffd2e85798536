/*
 * Reads city.json from the app's assets on a background thread and parses it into a list of
 * AreaCountry objects, each holding its child entries, then shows a CityPickerDialog on the UI
 * thread. The constructor shows a progress dialog at once, so the task has to be created on the UI
 * thread. doInBackground records up to three default ids from its varargs. onPostExecute dismisses
 * the progress dialog and either shows the picker, forwarding the choice to the
 * OnCityPickedListener, or shows a toast when nothing was parsed.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.HBIS.yzj.R;

import app.util.StringUtils3;
import area.model.AreaBase;
import area.model.AreaCity;
import area.model.AreaCountry;
import area.model.AreaProvince;
import picker.CityPickerDialog;
import app.message.IoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取assets中的city.json，并弹出城市选择框
 */
@Deprecated
public class CityDataLoadTask extends AsyncTask<String, Void, ArrayList<AreaCountry>> {

    private ProgressDialog progressDialog;
    private boolean threeLevel;
    private OnCityPickedListener callback;
    private Activity activity;

    public interface OnCityPickedListener {
        void onCityPicked(AreaCountry country, AreaProvince province, AreaCity city);
    }


    public CityDataLoadTask(Activity activity, boolean threeLevel, OnCityPickedListener callback) {
        this.activity = activity;
        this.threeLevel = threeLevel;
        // The dialog is indeterminate and cancelable, and onPostExecute dismisses it whatever the
        // result.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.ext_195),
                true, true);
        this.callback = callback;
    }


    /**
     * Reads two levels only. Each element of the top-level "cityCode" array becomes an
     * AreaCountry, and each element of its "child" array becomes an AreaProvince; deeper JSON
     * levels are not read. Empty input yields an empty list, and any exception is caught and
     * printed, returning the countries collected before it.
     */
    private ArrayList<AreaCountry> parseCities(String str) {
        ArrayList<AreaCountry> cityList = new ArrayList<>();
        if (StringUtils3.isEmpty(str)) return cityList;
        try {
            JSONObject object = new JSONObject(str);
            if (null == object) return cityList;
            JSONArray cityArray = object.optJSONArray("cityCode");
            if (null != cityArray && cityArray.length() > 0) {
                if (cityArray.length() > 0) {
                    for (int i = 0; i < cityArray.length(); i++) {
                        // A non-object element gives null here, and the exception from the next
                        // call is caught below, which ends the loop with the countries added so
                        // far.
                        JSONObject cityJSON = cityArray.optJSONObject(i);
                        AreaCountry areaCountry = new AreaCountry();
                        areaCountry.setAreaId(cityJSON.optString("id"));
                        areaCountry.setAreaName(cityJSON.optString("name"));
                        JSONArray provincesArray = cityJSON.optJSONArray("child");
                        if (null != provincesArray && provincesArray.length() > 0) {
                            // Holds AreaProvince instances typed as AreaBase, and the list is
                            // passed as a whole to setProvinces.
                            ArrayList provinceList = new ArrayList<>();
                            for (int j = 0; j < provincesArray.length(); j++) {
                                AreaBase areaBase = new AreaProvince();
                                JSONObject provinceJSON = provincesArray.optJSONObject(j);
                                areaBase.setAreaName(provinceJSON.optString("name"));
                                areaBase.setAreaId(provinceJSON.optString("id"));
                                provinceList.add(areaBase);
                            }
                            areaCountry.setProvinces(provinceList);
                        }
                        cityList.add(areaCountry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Default selection ids start empty, and doInBackground overwrites only as many as it
     * receives.
     */
    private String defaultProvinceId = "";
    private String defaultCityId = "";
    private String defaultDistrictId = "";

    @Override
    protected ArrayList<AreaCountry> doInBackground(String... params) {
        if (params != null) {
            switch (params.length) {
                case 1:
                    defaultProvinceId = params[0];
                    break;
                case 2:
                    defaultProvinceId = params[0];
                    defaultCityId = params[1];
                    break;
                case 3:
                    defaultProvinceId = params[0];
                    defaultCityId = params[1];
                    defaultDistrictId = params[2];
                    break;
            }
        }

        ArrayList<AreaCountry> cityList = new ArrayList<>();
        try {
            // An IO or parse failure leaves the list empty, which onPostExecute turns into the
            // toast path.
            String cityData = IoUtils.readToString(activity.getAssets().open("city.json"));
            cityList.addAll(parseCities(cityData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }


    @Override
    protected void onPostExecute(ArrayList<AreaCountry> result) {
        progressDialog.dismiss();
        if (result.size() > 0) {
            CityPickerDialog dialog = new CityPickerDialog(activity, result);
            dialog.setThreeLevel(threeLevel);
            // Three-level mode sets two ratios (1/3 + 2/3 = 1); otherwise three are set (1/4 + 3/8
            // + 3/8 = 1).
            if (threeLevel) {
                dialog.setSizeRatios3(1 / 3.0, 2 / 3.0);
            } else {
                dialog.setSizeRatios2(1 / 4.0, 3 / 8.0, 3 / 8.0);
            }
            // Ids that were not supplied are passed on as empty strings.
            dialog.setDefaultSelection(defaultProvinceId, defaultCityId, defaultDistrictId);
            dialog.setOnPickListener(new CityPickerDialog.OnPickListener() {
                @Override
                public void onPicked(AreaCountry areaCountry, AreaProvince province, AreaCity city) {
                    // Forwards the picked triple unchanged to the listener given to the
                    // constructor.
                    callback.onCityPicked(areaCountry, province, city);
                }
            });
            dialog.show();
        } else {
            Toast.makeText(activity, R.string.ext_196, Toast.LENGTH_SHORT).show();
        }
    }
}
