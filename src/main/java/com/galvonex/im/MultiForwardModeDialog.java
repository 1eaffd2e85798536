package com.galvonex.im;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.ui.activity.SubjectRepliesActivity;

import java.util.List;

import app.util.IntentLauncher;

/**
 * Asks how several messages ("msgs", with their "group") are forwarded: one by one (forward type
 * 100, whose picker offers no second choice) or merged into one record (type 101; the topic replies
 * page first leaves out what cannot be merged).
 */
public class MultiForwardModeDialog extends DialogFragment {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<RecMessageItem> msgs = (List<RecMessageItem>) requireArguments().getSerializable("msgs");
        final Group group = (Group) requireArguments().getSerializable("group");
        String[] modes = {getString(R.string.forward_one_by_one), getString(R.string.forward_merged)};
        return new AlertDialog.Builder(requireActivity()).setItems(modes, (dialog, which) -> {
            FragmentActivity activity = requireActivity();
            if (which == 0) {
                IntentLauncher.forwardMessageList(activity, msgs, group, 100);
            } else if (activity instanceof SubjectRepliesActivity) {
                ((SubjectRepliesActivity) activity).mergeSelectedMsgs();
            } else {
                IntentLauncher.forwardMessageList(activity, msgs, group, 101);
            }
        }).create();
    }
}
