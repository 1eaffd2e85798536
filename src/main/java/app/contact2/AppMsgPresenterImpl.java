/*
 * Drives a message list for one network by fetching pages of app messages, and optionally the
 * message type list, and feeding them into the view's adapter, footer and loading indicators.
 * loadAppMessages sends asynchronous paged requests whose callbacks run only while the view
 * reports itself active. loadAppMsgWithTypes runs the type request and the first-page request back
 * to back on a background task. Both paths end in handleMsgResponse or showLoadError, which share
 * the refresh-versus-append handling.
 */
package app.contact2;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.AppMsg;
import com.melvenix.android.domain.AppMsgType;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.Response.ResponseListener;
import com.galvonex.request.GetListAppMsgRequest;
import com.galvonex.request.GetListAppMsgRequest.AppMsgResponse;
import com.galvonex.request.GetListAppTypeRequest;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.List;

import appmsg.AppMsgPresenter;
import appmsg.AppMsgView;
import app.util.SchemeRouter;
import app.util.ToastUtils;
import miniapp.navigation.MiniAppNavigator;
import async.AsyncRunner;
import async.AsyncRunner.AsyncCallback;

public class AppMsgPresenterImpl implements AppMsgPresenter {

	private AppMsgView view;

	private String networkId;
	private String typeId;

	/**
	 * Registers itself with the view so the view can call back into this presenter.
	 */
	public AppMsgPresenterImpl(AppMsgView view) {
		this.view = view;
		this.view.setPresenter(this);
	}

	/**
	 * Returns false only for an empty URL, so the caller can show its own message. The custom
	 * scheme goes to the scheme router. Otherwise, with an app id it tries the mini-app navigator
	 * and opens the light app if that declines; without one it opens the URL as a plain page.
	 */
	public static boolean openAppOrUrl(Activity activity, String webpageUrl, String title, String appId) {
		if (TextUtils.isEmpty(webpageUrl)) {
			return false;
		}
		if (webpageUrl.startsWith("gardavex://")) {
			SchemeRouter.route(activity, webpageUrl);
			return true;
		}
		if (TextUtils.isEmpty(appId)) {
			LightAppUIHelper.goToUrl(activity, webpageUrl, title);
		} else {
			if (!MiniAppNavigator.openHttpUrlSimple(activity, appId, webpageUrl)) {
				LightAppUIHelper.goToApp(activity, appId, title, webpageUrl);
			}
		}
		return true;
	}

	/**
	 * A failed refresh switches to the empty state, while a failed page load returns the footer to
	 * Idle so paging can be retried. The toast casts the view to Activity, so the view must be
	 * one.
	 */
	private void showLoadError(boolean refresh, NetworkException e) {
		if (refresh) {
			view.hideLoading();
			view.showEmpty();
		} else {
			view.setFooterState(LoadingFooter.State.Idle);
		}
		ToastUtils.showErrorToast((Activity) view, "" + e.getErrorMessage());
	}

	/**
	 * A null response only resets the indicators. Refresh replaces the adapter contents and
	 * scrolls to the top, paging appends, and the footer ends at Idle when hasMore is set and at
	 * TheEnd otherwise.
	 */
	private void handleMsgResponse(boolean refresh, AppMsgResponse res, boolean hideDefaultLoading) {
		if (res == null) {
			view.hideLoading();
			view.setFooterState(LoadingFooter.State.Idle);
			return;
		}
		if (view.getAdapter() == null) {
			return;
		}
		if (refresh) {
			if (res.appMsgs.size() <= 0) {
				view.showEmpty();
			} else {
				view.showListView();
			}
			view.getAdapter().setAll(res.appMsgs);
			if (!hideDefaultLoading) {
				view.hideLoading();
			}
			view.scrollToPosition(0);
		} else {
			view.getAdapter().addAll(res.appMsgs);
		}
		if (res.hasMore) {
			view.setFooterState(LoadingFooter.State.Idle);
		} else {
			view.setFooterState(LoadingFooter.State.TheEnd);
		}
	}

	@Override
	public void loadAppMessages(String msgTypeId, String searchKey, final int offset, final boolean refresh, final boolean hideDefaultLoading) {
		// Aborts silently on a null search key or an unset network id; an empty search key is
		// allowed.
		if (searchKey == null || TextUtils.isEmpty(networkId)) {
			return;
		}
		ResponseListener<AppMsgResponse> listener = new ResponseListener<AppMsgResponse>() {

			@Override
			protected boolean isAlive() {
				return view.isViewActive();
			}

			@Override
			protected void onFailure(NetworkException e) {
				showLoadError(refresh, e);
			}

			@Override
			protected void onSuccess(AppMsgResponse res) {
				handleMsgResponse(refresh, res, hideDefaultLoading);
			}

		};
		GetListAppMsgRequest request = new GetListAppMsgRequest(listener);
		if (refresh) {
			view.showLoading();
			// The footer stays at TheEnd while the first page loads, until handleMsgResponse sets
			// it from hasMore.
			view.setFooterState(LoadingFooter.State.TheEnd);
		} else {
			view.showLoadMore();
		}
		// Page size is fixed at 20, and the caller's offset is passed through unchanged.
		request.setParams(networkId, msgTypeId, searchKey, 20, offset);
		NetManager.getInstance().sendRequest(request);
	}

	@Override
	public void onAppMsgClick(AppMsg appMsg) {
		if (!openAppOrUrl((Activity) view, appMsg.getWebpageUrl(), appMsg.getTitle(), appMsg.getAppId())) {
			ToastUtils.showToast(R.string.im_no_support_jump);
		}
	}

	@Override
	public void loadAppMsgWithTypes(final String msgTypeId, final String searchKey, final boolean hasTypes) {
		view.showLoading();
		AsyncCallback<String> callback = new AsyncCallback<String>() {
			Response<List<AppMsgType>> typesRes = null;
			Response<AppMsgResponse> msgRes = null;

			@Override
			public void doInBackground(String t) throws AbsException {
				if (hasTypes) {
					GetListAppTypeRequest msgTypeRequest = new GetListAppTypeRequest(null);
					msgTypeRequest.setParams(networkId);
					typesRes = NetManager.getInstance().performRequest(msgTypeRequest);
				}
				GetListAppMsgRequest msgRequest = new GetListAppMsgRequest(null);
				msgRequest.setParams(networkId, msgTypeId, searchKey, 20, 1);
				msgRes = NetManager.getInstance().performRequest(msgRequest);
				if ((typesRes != null && !typesRes.isSuccess()) || !msgRes.isSuccess()) {
					throw new AbsException(msgRes.isSuccess() ? typesRes.getError() : msgRes.getError());
				}
			}

			@Override
			public void onSuccess(String t) {
				if (hasTypes && typesRes != null) {
					if (typesRes.isSuccess()) {
						view.showAppTypes(typesRes.getResult());
					} else {
						ToastUtils.showErrorToast((Activity) view, "" + typesRes.getError().getErrorMessage());
					}
				}
				if (msgRes != null) {
					if (msgRes.isSuccess()) {
						handleMsgResponse(true, msgRes.getResult(), true);
					} else {
						showLoadError(true, msgRes.getError());
					}
				}
				view.hideLoading();
			}

			@Override
			public void onError(String t, AbsException e) {
				// Reuses onSuccess, which checks each response separately, so one result can still
				// show when the other failed. A response whose request threw stays null and is
				// skipped.
				onSuccess(t);
				view.hideLoading();
			}

		};
		AsyncRunner.execute(null, callback);
	}

	@Override
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	@Override
	public void start() {
		// The initial load uses the stored type id and no search text, and also fetches the types.
		loadAppMsgWithTypes(typeId, "", true);
	}

	@Override
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

}
