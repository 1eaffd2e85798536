/*
 * Contract for editing a company's name and introduction and loading its creator's name.
 */
package app.presenter;

import ui.CompanyView;

public interface CompanyContract extends BaseView {

    void attachView(CompanyView view);

    void updateCompanyName(String name);

    void updateCompanyIntro(String intro);

    void loadCreatorName(String userId);
}
