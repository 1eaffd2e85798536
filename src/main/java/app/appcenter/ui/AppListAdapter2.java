/*
 * Shows AppEntity items in rows that AppCenterNormalViewHolder builds and binds. The display mode
 * and activity are fixed at construction and are passed to the holder on every bind, together with
 * the item's position and the current action listener. The listener can be set after construction.
 * Each bind reads the field at that moment, so rows bound before setListener keep a null listener
 * until they are bound again.
 */
package app.appcenter.ui;

import android.app.Activity;
import android.view.View;

import com.galvonex.appcenter.adapter.CommonListAdapter;
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder;
import com.galvonex.room.appcenter.AppEntity;

public class AppListAdapter2 extends CommonListAdapter<AppEntity> {

    private int displayMode;
    private Activity activity;

    public AppListAdapter2(Activity context, int displayMode) {
        super(context, AppCenterNormalViewHolder.LAYOUT_ID);
        this.activity = context;
        this.displayMode = displayMode;
    }

    /**
     * Callbacks for per-row actions, each given the row position and its entity; the view holder
     * decides which user gesture triggers which one.
     */
    public interface AppItemListener {
        void onAppTop(int position, AppEntity entity);

        void onAppOpen(int position, AppEntity entity);

        void onAppSort(int position, AppEntity entity);

        void onAppDetail(int position, AppEntity entity);

        void onAppRemove(int position, AppEntity entity);
    }

    @Override
    protected void bindView(AppEntity data, View view, int position) {
        AppCenterNormalViewHolder mAppListViewHolder;
        if (view.getTag() == null) {
            mAppListViewHolder = new AppCenterNormalViewHolder(view);
            view.setTag(mAppListViewHolder);
        } else {
            mAppListViewHolder = (AppCenterNormalViewHolder) view.getTag();
        }
        // Only the last row has no divider: with 5 items, positions 0 to 3 get one and position 4
        // does not.
        boolean showDiv = (position != getCount() - 1);
        mAppListViewHolder.bind(displayMode, activity, data, position, true,
                showDiv, listener);
    }

    private AppItemListener listener;

    public void setListener(AppItemListener listener) {
        this.listener = listener;
    }
}
