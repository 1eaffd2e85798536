package attendance.shift;

import com.galvonex.attendance.data.SAWrapClassInfo;

/** Gets the shift the user picked. */
public interface AttendCallback {
    void onClassSelected(SAWrapClassInfo classInfo);
}
