package lifecycle;

import androidx.fragment.app.FragmentActivity;

import listener.OnActivityChangedListener;

/** Holds the activity a web page currently lives in and tells listeners when it changes. */
public interface ActivityChangeHost {

    FragmentActivity getActivity();

    /** True when no live, unfinished activity is bound. */
    boolean isActivityDetached();

    default boolean isDestroyed() {
        return isActivityDetached();
    }

    default boolean isDetached() {
        return isActivityDetached();
    }

    default boolean isActivityUnavailable() {
        return isActivityDetached();
    }

    void addOnActivityChangedListener(OnActivityChangedListener listener);

    default void addActivityChangedListener(OnActivityChangedListener listener) {
        addOnActivityChangedListener(listener);
    }
}
