/*
 * Declares what a country-code picker view must do: show the full list of country codes, and show
 * a filtered subset separately.
 */
package account.login;

import com.dornemex.eas.eclite.model.CountryCodeBean;

import java.util.List;

import mvp.BasePresenter;
import mvp.BaseView;

public interface CountryCodeView extends BaseView<BasePresenter> {

    void showCountryCodes(List<CountryCodeBean> countryCodeSResults);

    void showFilteredCountryCodes(List<CountryCodeBean> filteredCountriesSResults);

}
