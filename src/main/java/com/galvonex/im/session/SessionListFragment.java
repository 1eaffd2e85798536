package com.galvonex.im.session;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.meeting.common.banner.MeetingBannerViewModel;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.list.AbsMeetingItem;
import com.melvenix.android.dao.XTMessageDataHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.BusProvider;
import banner.BannerTip;
import app.util.IntentLauncher;
import homeevent.UnreadChangedEvent;
import homeui.HomeTabFragment;
import meetingbanner.IMeetingBanner;
import messaging.MessageService;

/**
 * The MESSAGE tab: the user's chats from the local store (XTMessageDataHelper), newest first, each
 * with its last message and unread count. The list follows the store as the chat list syncs, and
 * every change tells the main screen to recount its unread badge. Tapping a chat opens it. Above
 * the chats, the meeting banner lists the ongoing meetings (MeetingBannerViewModel); tapping one
 * joins it.
 */
public class SessionListFragment extends Fragment implements HomeTabFragment,
        LoaderManager.LoaderCallbacks<Cursor> {

    private final List<Group> groups = new ArrayList<>();
    private RecyclerView list;
    private LinearLayout banner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new GroupRowsAdapter(groups, this::openChat));
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        banner = new LinearLayout(inflater.getContext());
        banner.setOrientation(LinearLayout.VERTICAL);
        root.addView(banner);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, this);
        MessageService.getInstance().onForeground();
        MeetingBannerViewModel bannerModel = MeetingBannerViewModel.Companion.get(this);
        bannerModel.getBannerLiveData().observe(getViewLifecycleOwner(), this::showMeetingBanner);
        bannerModel.startBannerRefresh();
    }

    private void showMeetingBanner(IMeetingBanner meetingBanner) {
        banner.removeAllViews();
        for (BannerTip tip : meetingBanner.getBannerTips()) {
            for (AbsMeetingItem item : tip.getMeetingItems()) {
                TextView row = new TextView(requireContext());
                row.setText(TextUtils.isEmpty(item.getTitle()) ? item.getCreatorName() : item.getTitle());
                row.setTextColor(ContextCompat.getColor(requireContext(), item.getTextColor()));
                row.setOnClickListener(v -> item.getJoinMeetingImpl().join(requireActivity(), item.getRoomId(),
                        IJoinMeeting.FromType.BANNER));
                banner.addView(row);
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new XTMessageDataHelper(requireContext(), 0, null).createCursorLoader("0");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ((GroupRowsAdapter) list.getAdapter()).show(cursor);
        BusProvider.post(new UnreadChangedEvent());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((GroupRowsAdapter) list.getAdapter()).show(null);
    }

    private void openChat(Group group) {
        IntentLauncher.openGroupChat(requireActivity(), group, new XTMessageDataHelper(requireContext(), 0, null), null, 0);
    }

    @Override
    public void onTabReselected(Activity activity) {
        list.scrollToPosition(0);
    }

    /** Reselecting the tab scrolls to the next chat with unread messages (then back to the top). */
    @Override
    public void onMessageTabReselected(Activity activity) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        for (int i = first + 1; i < groups.size(); i++) {
            if (groups.get(i).unreadCount > 0) {
                list.scrollToPosition(i);
                return;
            }
        }
        list.scrollToPosition(0);
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
