package jk;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

import app.util.ToastUtils;

/**
 * The pickers' limit on how many persons may be chosen. A limit of zero or less means no limit;
 * when a pick would pass the limit, the user is told and the check answers true (the pick is
 * dropped by the caller).
 */
public final class PickLimit {
    private static final PickLimit INSTANCE = new PickLimit();

    private PickLimit() {
    }

    public static PickLimit getInstance() {
        return INSTANCE;
    }

    /** True when one more person would pass the limit, with the selection as it is. */
    public boolean checkMaxCount(Activity activity, int maxCount, List<PersonDetail> selected) {
        return exceeds(activity, maxCount, selected.size() + 1);
    }

    public boolean exceedsSelectLimit(Activity activity, int maxCount, List<PersonDetail> selected) {
        return checkMaxCount(activity, maxCount, selected);
    }

    public boolean exceedsMaxSelect(Activity activity, int maxCount, List<PersonDetail> selected) {
        return checkMaxCount(activity, maxCount, selected);
    }

    /** True when adding these persons (those not chosen yet) would pass the limit. */
    public boolean checkMaxCountWithSelected(Activity activity, int maxCount, List<PersonDetail> selected,
                                             List<PersonDetail> added) {
        int count = selected.size();
        for (PersonDetail person : added) {
            if (!selected.contains(person)) {
                count++;
            }
        }
        return exceeds(activity, maxCount, count);
    }

    private static boolean exceeds(Activity activity, int maxCount, int count) {
        if (maxCount > 0 && count > maxCount) {
            ToastUtils.showToast(activity, activity.getString(R.string.contact_select_max_reached, maxCount));
            return true;
        }
        return false;
    }
}
