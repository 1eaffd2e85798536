/*
 * Manages the country-code and country-name views on a phone entry screen. bindViews finds the
 * views either in a given root view or in the activity, and makes each of them open
 * CountryCodeActivity with request code 118. The picker is started from the fragment when one was
 * set. The host must forward its onActivityResult here so the chosen country updates the views;
 * the other methods read or set the shown texts and clean up phone input.
 */
package account.login3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.galvonex.account.login.activity.CountryCodeActivity;

import app.util.IntentLauncher;
import app.util.SystemUtils;

public class CountryCodeSelector {
    private Activity activity;
    private TextView codeView;
    private TextView countryNameView;

  private  View chooseCodeView;
    private  LinearLayout accountLayout;
    private Fragment fragment;


    public CountryCodeSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both getters return null before bindViews has found the views; after that they return the
     * trimmed text.
     */
    public String getCodeText(){
        return codeView != null ? codeView.getText().toString().trim() : null;
    }
    public String getCountryText(){
        return countryNameView != null ? countryNameView.getText().toString().trim() : null;
    }

    /**
     * Returns false only when a country was picked whose code is not exactly "86", so "+86" or a
     * missing code also returns false. Any result it does not handle returns true.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择国家/地区
        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            CountryCodeBean codes = (CountryCodeBean) data
                    .getSerializableExtra("extra_coutry_codes");
            if (codes != null) {
                if (countryNameView != null) {
                    countryNameView.setText(codes.name);
                }

                if (codeView != null && !TextUtils.isEmpty(codes.code)) {
                    // Codes are shown with a leading plus: "44" becomes "+44", while "+44" is kept
                    // as it is.
                    if(codes.code.startsWith("+")){
                        codeView.setText(codes.code);
                    }else {
                        codeView.setText("+"+ codes.code);
                    }

                }
                if ("86".equals(codes.code)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public void bindViews(View rootView) {
        if(rootView != null){
            codeView = (TextView) rootView.findViewById(R.id.tv_code);
            countryNameView = (TextView) rootView.findViewById(R.id.tv_country);
            chooseCodeView = rootView.findViewById(R.id.ll_choose_code);
            accountLayout = (LinearLayout) rootView.findViewById(R.id.ll_account_layout);

        }else {
            codeView = (TextView) activity.findViewById(R.id.tv_code);
            countryNameView = (TextView) activity.findViewById(R.id.tv_country);
            chooseCodeView = activity.findViewById(R.id.ll_choose_code);
            accountLayout = (LinearLayout) activity.findViewById(R.id.ll_account_layout);
        }


        // Starting from the fragment sends the picker's result to the fragment's onActivityResult
        // instead of the activity's.
        View.OnClickListener codeOnClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment != null){
                    Intent intent = new Intent(activity, CountryCodeActivity.class);
                    fragment.startActivityForResult(intent, 118);
                }else {

                    IntentLauncher.startActivityForResult(activity, CountryCodeActivity.class,
                            118);
                }

            }
        };

        if (codeView != null) {
            codeView.setOnClickListener(codeOnClick);
        }
        if (countryNameView != null) {
            countryNameView.setOnClickListener(codeOnClick);
        }
        if (chooseCodeView != null) {
            chooseCodeView.setOnClickListener(codeOnClick);
        }
    }

    public void setCode(String code) {
        if (codeView != null) {
            codeView.setText(code);
        }
    }

    public void setCountry(String country) {
        if (countryNameView != null) {
            countryNameView.setText(country);
        }
    }

    /**
     * Without isWkg, dashes are removed, so "12-34-56" becomes "123456"; with it, SystemUtils
     * formats the field instead.
     */
    public void processPhoneInput(EditText et,boolean isWkg) {
        if (et == null) {
            return;
        }
        if (!isWkg) {
            String phone = et.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.replaceAll("-", "");
                et.setText(phone);
            }
        } else {
            SystemUtils.formatPhoneInput(et);
        }
    }


    public  LinearLayout getAccountLayout() {
            return accountLayout;

    }

    /**
     * Must be called after bindViews, because chooseCodeView is null until then.
     */
    public void hideChooseCode() {
        chooseCodeView.setVisibility(View.GONE);
    }

    /**
     * Set this before the user taps a code view, so the picker result is delivered to the
     * fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
