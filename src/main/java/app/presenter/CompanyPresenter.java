/*
 * Presenter for a company profile screen. Edits to the name and introduction go to a
 * TeamOperateModel, and its validation outcomes come back through the OperateListener methods as
 * messages on the attached view. onCreate must run before any update, and attachView before any
 * result arrives, because both fields start null. The creator's name is fetched by a separate
 * network request.
 */
package app.presenter;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.model.TeamOperateModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetCreatorNameByIdRequest;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import ui.CompanyView;

public class CompanyPresenter implements CompanyContract, TeamOperateModel.OperateListener {

    private TeamOperateModel teamModel;
    private CompanyView view;

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    /**
     * onDestroy unregisters from this model, so it needs onCreate to have run first.
     */
    @Override
    public void onCreate() {
        teamModel = new TeamOperateModel();
        teamModel.register(this);
    }

    @Override
    public void onDestroy() {
        teamModel.unregister(this);
    }

    @Override
    public void attachView(CompanyView view) {
        this.view = view;
    }

    /**
     * An empty name, an overlong name and an empty introduction close the page after the message.
     * An existing name, an invalid name and an overlong introduction leave it open.
     */
    @Override
    public void showCompanyNameEmpty() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_2));
        view.finishPage();
    }

    @Override
    public void showCompanyNameExists() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_3));
    }

    @Override
    public void showCompanyNameInvalid() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_1));
    }

    @Override
    public void showCompanyNameTooLong() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_6));
        view.finishPage();
    }

    @Override
    public void showCompanyIntroEmpty() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_4));
        view.finishPage();
    }

    @Override
    public void showCompanyIntroTooLong() {
        view.showMessage(ResourceUtils.getString(R.string.me_my_company_5));
    }

    @Override
    public void updateCompanyName(String name) {
        teamModel.modifyCompanyName(name);
    }

    @Override
    public void updateCompanyIntro(String intro) {
        teamModel.modifyCompanyIntro(intro);
    }

    @Override
    public void loadCreatorName(String creatorId) {
        // A blank id sends nothing, so showCreatorName is not called at all. A failed request
        // shows an empty name.
        if (StringUtils3.isEmpty(creatorId))
            return;
        GetCreatorNameByIdRequest request = new GetCreatorNameByIdRequest(new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String result) {
                view.showCreatorName(result);
            }

            @Override
            protected void onFail(NetworkException networkException) {
                view.showCreatorName("");
            }
        });
        request.setUserid(creatorId);
        NetManager.getInstance().sendRequest(request);
    }
}
