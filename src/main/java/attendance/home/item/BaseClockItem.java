/*
 * Shared base for the attendance home row delegates over ClockInData. It holds the adapter's
 * action listener and derives shift state and per-record type checks from it, so every subclass
 * picks its layout and binding from the same predicates. The listener-backed getters fall back to
 * null or false when no listener was given.
 */
package attendance.home.item;

import android.text.TextUtils;

import com.galvonex.attendance.controll.SAListShiftState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;

abstract class BaseClockItem implements ItemViewDelegate<ClockInData> {

    protected final SAttendHomeAdapter.ItemActionListener listener;

    public BaseClockItem(SAttendHomeAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    public SAListShiftState getShiftState() {
        if (listener != null) {
            return listener.getShiftState();
        }
        return null;
    }

    public boolean isFreeShift() {
        return listener != null && listener.getShiftState() == SAListShiftState.FREE_SHIFT;
    }

    /**
     * True when there is no state at all (including when no listener is set) or the state is one
     * of the four listed non-working kinds. NORMAL and FREE_SHIFT are among the states that give
     * false.
     */
    protected boolean isNoShiftState() {
        SAListShiftState status = getShiftState();
        return status == null
                || status == SAListShiftState.NONE_GROUP
                || status == SAListShiftState.NONE_SHIFT
                || status == SAListShiftState.REST
                || status == SAListShiftState.OPTIONAL_SHIFT;
    }

    /**
     * Gates operation-dependent display: ClockShareItem uses it to claim rows, and the status
     * binders use it to choose status-specific text over fixed labels.
     */
    public boolean canOperate() {
        return listener != null && listener.isShiftTypeOne();
    }

    protected boolean isNormalShift() {
        return getShiftState() == SAListShiftState.NORMAL;
    }

    protected boolean isClockIn(ClockInData item) {
        return item != null && TextUtils.equals(item.getType(), "IN");
    }

    protected boolean isAbnormalStatus(ClockInData item) {
        // Any status other than 1 counts as abnormal, so 0 and 3 both qualify; a null item is
        // never abnormal.
        return item != null && item.getStatus() != 1;
    }

    protected boolean isClockOut(ClockInData item) {
        return item != null && TextUtils.equals(item.getType(), "OUT");
    }

    protected boolean isPhotoSign(ClockInData item) {
        return item != null && TextUtils.equals(item.getSignSource(), "PHOTO");
    }

    /**
     * Passed to the time-point text helper in the point layout; subclasses may override it to
     * return false.
     */
    protected boolean isDetailVisible() {
        return true;
    }
}
