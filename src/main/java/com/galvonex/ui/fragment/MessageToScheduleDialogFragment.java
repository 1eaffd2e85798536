/*
 * Builds a dialog fragment that carries the message to schedule as fragment arguments, in one of
 * two forms: the text, person ids and start time, or a group id and message id. Its view comes
 * from a single layout.
 */
package com.galvonex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.R;

/**
 * Makes a schedule entry from a message (a chat message by group and message id, or text,
 * persons and a start time from a link).
 */
public class MessageToScheduleDialogFragment extends DialogFragment {

    /**
     * Puts the text, person ids and start time into the arguments bundle; setArguments keeps them
     * when the system recreates the fragment, which constructor parameters would not survive.
     */
    public static MessageToScheduleDialogFragment newInstance(String content, String[] personIds, long startTime) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putStringArray("personIds", personIds);
        args.putLong("startTime", startTime);
        MessageToScheduleDialogFragment fragment = new MessageToScheduleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In this form only groupId and msgId are stored, so the content, personIds and startTime keys
     * are absent from the arguments.
     */
    public static MessageToScheduleDialogFragment newInstance(String groupId, String msgId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("msgId", msgId);
        MessageToScheduleDialogFragment fragment = new MessageToScheduleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.shell_page, container, false);
    }
}
