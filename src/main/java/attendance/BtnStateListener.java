package attendance;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.widget.SAttendStateBtn;

/** Told when the clock button moves from one state to another. */
public interface BtnStateListener {
    void onBtnStateChanged(SAttendStateBtn btn, DAttendBtnState fromState, DAttendBtnState toState);
}
