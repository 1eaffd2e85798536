package py;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.delegate.DelegateHelper;

import java.util.ArrayList;
import java.util.List;

import app.service.api.ShareDelegate;
import app.service.api.UserInfoActionParams;
import app.util.IntentLauncher;
import phone.PhoneCaller;

/**
 * The bottom bar of the profile (the page's ll_xtuserinfo_bottom): "send message" opens the chat
 * with the person, "call" dials the person's phone, then the actions that other parts offer on a
 * colleague (DelegateHelper's user-info actions: video and voice meeting calls). On one's own
 * profile there is nobody to write to or call, so the buttons are disabled and no action is offered.
 */
public class ProfileBottomBar {

    public interface Listener {
        /** Whether the page that opened the profile must reload when it returns. */
        void onRefreshChanged(boolean refresh);

        /** Another person to show on the page. */
        void onDetailClick(PersonDetail link);
    }

    public final TextView firstButton;
    public final TextView secondButton;
    private final Activity activity;
    private final View bar;
    private PersonDetail personDetail;
    private String userId;
    private Listener listener;
    private final List<View> actionButtons = new ArrayList<>();

    public ProfileBottomBar(Activity activity) {
        this.activity = activity;
        bar = activity.findViewById(R.id.ll_xtuserinfo_bottom);
        firstButton = button(activity.getText(R.string.contact_send_message));
        secondButton = button(activity.getText(R.string.contact_call));
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
    }

    private TextView button(CharSequence text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight((int) (48 * activity.getResources().getDisplayMetrics().density));
        if (bar instanceof ViewGroup) {
            ((ViewGroup) bar).addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return button;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
        boolean self = personDetail != null && (TextUtils.equals(personDetail.id, Me.get().id)
                || TextUtils.equals(personDetail.wbUserId, Me.get().getUserId()));
        firstButton.setEnabled(!self);
        secondButton.setEnabled(!self && personDetail != null && !TextUtils.isEmpty(personDetail.defaultPhone));
        for (View action : actionButtons) {
            if (bar instanceof ViewGroup) {
                ((ViewGroup) bar).removeView(action);
            }
        }
        actionButtons.clear();
        if (self || personDetail == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        final UserInfoActionParams params = new UserInfoActionParams(personDetail);
        for (final ShareDelegate delegate : DelegateHelper.INSTANCE.getSupportUserInfoActionDelegate(params)) {
            TextView action = button(delegate.getShareText(params));
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.showShare((FragmentActivity) activity, params);
                }
            });
            actionButtons.add(action);
        }
    }

    /** The values the page was opened with; loading keeps the buttons off until the person is known. */
    public void bindData(String userId, HeaderController.Header header, String userName, int extraGroupType,
                         boolean isFromScan, boolean loading, boolean isLinkSpaceGroup) {
        this.userId = userId;
        if (loading) {
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
        }
    }

    public void setVisibility(int visibility) {
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    private void openChat() {
        String id = personDetail != null ? personDetail.id : userId;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        IntentLauncher.openPersonChat(activity, id, personDetail);
        if (listener != null) {
            listener.onRefreshChanged(true);
        }
    }

    private void call() {
        if (personDetail != null && !TextUtils.isEmpty(personDetail.defaultPhone)) {
            PhoneCaller.dial(activity, personDetail.defaultPhone);
        }
    }
}
