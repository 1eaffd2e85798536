/*
 * Drives a CRM contact list screen by connecting a CRMContactModel to a CrmContactView. start()
 * hides every section, shows a loading dialog and calls model.init(). The model answers through
 * one shared callback. Its onInitDone either leaves for the organisation setup screen or selects
 * type 0. Its onListLoaded decides which of the list, filter bar, header, empty and filter-empty
 * sections are visible. filterByType, loadMore and refreshList ask the model for pages, while
 * removeItem and openAppAt act on positions in the model's list.
 */
package app.contact2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.view.LoadingFooter;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.ui.model.CRMContactModel;
import com.galvonex.ui.search.CrmCustomerSearchActivity;
import com.galvonex.web.ui.LightAppUIHelper;

import app.prefs.AppPrefs;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import entity.AppItem;

/**
 *    desc   : CRM联系人presenter
 */
public class CrmContactPresenter implements ActivityBridgeOperation {

    /**
     * recreateModel replaces this instance, and the callbacks always read whichever instance is
     * current.
     */
    private CRMContactModel model;
    private CrmContactView view;

    public CrmContactPresenter(@NonNull CrmContactView view) {
        this.view = view;
        initModel();
    }

    /**
     * Registers the shared callback before anything can report back, then gives the view the
     * model's list to display.
     */
    private void initModel() {
        model = new CRMContactModel(view.getContext());
        model.setCallback(modelListener);
        view.setData(model.getList());
    }

    /**
     * Every section starts hidden so nothing stale shows while init runs; onInitDone dismisses the
     * loading dialog shown here.
     */
    private void resetAndLoad() {
        view.setListVisible(false);
        view.setFilterBarVisible(false);
        view.setHeaderVisible(false);
        view.setFilterEmptyVisible(false);
        view.setEmptyVisible(false);
        LoadingDialogs.getInstance().show(view.getContext(), R.string.xlistview_header_hint_loading);
        model.init();
    }

    /**
     * One listener, which recreateModel reuses, so a recreated model reports into the same view
     * logic.
     */
    private CRMContactModel.Callback modelListener = new CRMContactModel.Callback() {
        @Override
        public void onInitDone(boolean success) {
            LoadingDialogs.getInstance().dismiss();
            // A successful init sends the user to the colleague organisation screen and finishes
            // this activity, so no list is loaded. Both the admin flag and the prompt text are
            // chosen by Me.get().isAdmin == 1.
            if (success) {
                IntentLauncher.openColleagueOrgNull(
                        (Activity) view.getContext(), Me.get().isAdmin == 1 ? true : false, "",
                        ResourceUtils.getString(Me.get().isAdmin == 1 ? R.string.crm_set_org_admin : R.string.crm_set_org));
                ((Activity) view.getContext()).finish();
                return;
            }
            // On first use only, the search loading view is shown and the flag cleared, so later
            // starts go straight to type 0. resetFilter later hides that view and loads type 0.
            if (AppPrefs.isFirstUseCrmClient()) {
                showSearchLoading();
                AppPrefs.setFirstUseCrmClient(false);
            } else {
                filterByType(0);
            }
        }

        @Override
        public void onListLoaded(boolean success, boolean refresh, boolean hasEnd) {
            if (refresh) {
                view.stopRefresh();
            }
            // hasEnd true shows the end footer; otherwise the footer returns to idle so more can
            // be loaded.
            view.setFooterState(hasEnd ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            if (success) {
                if (0 == model.getCount()) {
                    // With type 0, an empty result means there are no contacts at all, so the
                    // plain empty view replaces everything. For any other type it is only an empty
                    // filter, and the filter bar and header keep their state so the user can
                    // switch back.
                    if (0 == model.getType()) {// 全部为空
                        view.setListVisible(false);
                        view.setFilterBarVisible(false);
                        view.setHeaderVisible(false);
                        view.setFilterEmptyVisible(false);
                        view.setEmptyVisible(true);
                    } else {
                        view.setEmptyVisible(false);
                        view.setEmptyVisible(false);
                        view.setListVisible(false);
                        view.setFilterEmptyVisible(true);
                    }
                } else {
                    view.setFilterBarVisible(true);
                    view.setHeaderVisible(true);
                    view.setEmptyVisible(false);
                    view.setListVisible(true);
                    view.setFilterEmptyVisible(false);
                }
                view.notifyDataSetChanged();
            } else {
                // Every failed load shows the same timeout message, whatever the cause.
                view.showError(ResourceUtils.getString(R.string.conn_timeout));
            }
        }

        @Override
        public void onListChanged() {
            view.notifyDataSetChanged();
        }

        @Override
        public void onError(String message) {
            view.showError(message);
        }
    };

    @Override
    public void removeItem(int position) {
        if (position < 0) {
            return;
        }
        if (model.getList().isEmpty()) {
            return;
        }
        model.remove(position);
    }

    @Override
    public void filterByType(int type) {
        // Re-selecting the current type is ignored only while it has items. For example, type 2
        // with 0 items falls through and may load again.
        if (type == model.getType() && 0 != model.getCount()) {// 不重复加载数据
            return;
        }
        view.setSelectedType(type);
        model.setType(type);
        // Only an unloaded, empty list triggers a network page, whose answer arrives in
        // onListLoaded. Otherwise visibility follows the local count at once.
        if (!model.isLoaded() && 0 == model.getCount()) {
            view.setFooterState(LoadingFooter.State.Loading);
            model.loadList(false);
        } else {
            if (0 == model.getCount()) {// 本地数据为空，不用加载
                view.setListVisible(false);
                view.setFilterEmptyVisible(true);
            } else {
                view.setListVisible(true);
                view.setFilterEmptyVisible(false);
            }
        }
        // Rebinds after the type change so the view shows the model's list for the new type.
        view.setData(model.getList());
        view.notifyDataSetChanged();
    }

    @Override
    public void openAppAt(int position) {
        if (position < 0) { // item无效范围
            return;
        }
        if (model.getList().isEmpty()) {// 列表为空
            return;
        }
        // Items are cast to AppItem; an empty appId leaves the tap without effect.
        AppItem item = (AppItem) model.getList().get(position);
        String fromWhereCode = item.appId;
        String urlParam = item.urlParam;
        if (!StringUtils3.isEmpty(fromWhereCode)) {
            LightAppUIHelper.goToAppUrl((Activity) view.getContext(), fromWhereCode, urlParam);
        }
    }

    @Override
    public void loadMore() {
        view.setFooterState(LoadingFooter.State.Loading);
        // The footer shows loading until onListLoaded sets it to TheEnd or Idle.
        model.loadList(false);
    }

    @Override
    public void refreshList() {
        view.startRefresh();
        // The refresh branch of onListLoaded stops this indicator.
        model.loadList(true);
    }

    @Override
    public void recreateModel() {
        model = null;
        // Reuses the same listener, then start() repeats the full init sequence with the new
        // model.
        model = new CRMContactModel(view.getContext());
        model.setCallback(modelListener);
        start();
    }

    @Override
    public void resetFilter() {
        view.setSearchLoadingVisible(false);
        // Hides the first-use search loading view before showing all contacts.
        filterByType(0);
    }

    @Override
    public void openSearch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CrmCustomerSearchActivity.class);
        context.startActivity(intent);
    }

    private void showSearchLoading() {
        view.setSearchLoadingVisible(true);
    }

    @Override
    public void start() {
        resetAndLoad();
    }
}
