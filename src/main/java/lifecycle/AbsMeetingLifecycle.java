package lifecycle;

import android.app.Activity;

import androidx.lifecycle.LiveData;

/**
 * A meeting lifecycle over the meeting's state (1 while in the meeting); exit reports back once
 * the subclass has left.
 */
public abstract class AbsMeetingLifecycle implements MeetingLifecycle {

    private final LiveData<Integer> meetingState;

    protected AbsMeetingLifecycle(LiveData<Integer> meetingState) {
        this.meetingState = meetingState;
    }

    @Override
    public boolean isInMeeting() {
        Integer state = meetingState.getValue();
        return state != null && state == 1;
    }

    @Override
    public void exit(Callback callback) {
        if (callback != null) {
            callback.onExit();
        }
    }

    @Override
    public void resume(Activity activity) {
    }
}
