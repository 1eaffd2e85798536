/*
 * Fetches how many partners the user has and reports it as one of two progress states.
 * loadPartnerNum shows the empty state and sends the request. On reply it passes partnerType (2)
 * for a positive count or noPartnerType (1) otherwise, then calls onDone; a failed request counts
 * as no partners. attachView must run first.
 */
package app.contact2;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPartnerNumRequest;

import app.contact3.ProgressView;
import appmsg.PartnerPresenter;

/**
 *    desc   : 合伙圈入口presenter
 */
public class PartnerNumPresenter implements PartnerPresenter {

    private ProgressView view;
    private int noPartnerType = 1;
    private int partnerType = 2;

    @Override
    public void loadPartnerNum() {
        // Shown at once while the request is in flight.
        view.onEmpty();

        GetPartnerNumRequest request = new GetPartnerNumRequest(new Response.ResponseListener<Integer>() {
            @Override
            protected void onSuccess(Integer integer) {
                // For example, a count of 0 or below gives 1, and 3 gives 2.
                if (integer <= 0) {
                    view.onProgress(noPartnerType);
                } else {
                    view.onProgress(partnerType);
                }
                view.onDone();
            }

            @Override
            protected void onFail(NetworkException exception) {
                view.onProgress(noPartnerType);
                view.onDone();
            }
        });
        NetManager.getInstance().sendRequest(request);
    }

    @Override
    public void attachView(ProgressView view) {
        this.view = view;
    }
}
