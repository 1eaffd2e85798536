/*
 * Fragment base that stores its host activity in mActivity when the fragment is attached.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * App fragment base: keeps its host activity from attach on.
 */
public class KDBaseFragment extends Fragment {
    /**
     * Null before onAttach, and stays null when the attaching context is not an Activity.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Casts mActivity, so this is null before attach and throws ClassCastException for a host that
     * is no FragmentActivity.
     */
    public FragmentActivity getHostActivity() {
        return (FragmentActivity) mActivity;
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }
}
