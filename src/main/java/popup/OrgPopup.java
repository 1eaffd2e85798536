/*
 * Shows the user's companies as a drop-down under an anchor view. show asks the server for the
 * list. When the answer comes, the list is built as a PopupWindow of text rows, registered with
 * PopupManager and shown. Tapping the row of another company closes the popup and switches to that
 * company; tapping the current company's row only closes it.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.request.GetMyNetworksRequestNew;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.domain.CompanyContact;

import java.util.List;

import app.util.IntentLauncher;

/**
 * The company list under the contacts tab's title: the user's companies (networks) from the
 * server; tapping another one switches to it.
 */
public final class OrgPopup {

    private static final OrgPopup INSTANCE = new OrgPopup();

    private OrgPopup() {
    }

    public static OrgPopup getInstance() {
        return INSTANCE;
    }

    public void show(final Activity activity, final View anchor) {
        // The request is asynchronous; on failure nothing is shown.
        NetManager.getInstance().sendRequest(new GetMyNetworksRequestNew(
                new Response.Listener<List<CompanyContact>>() {
                    @Override
                    protected void onSuccess(List<CompanyContact> companies) {
                        // Checked when the answer arrives: the activity may have finished, or
                        // another title-bar popup may have opened, while the request was pending.
                        // In either case the list is dropped.
                        if (!activity.isFinishing() && !PopupManager.getInstance().isShowing()) {
                            showList(activity, anchor, companies);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                    }
                }));
    }

    private void showList(final Activity activity, View anchor, List<CompanyContact> companies) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 14 dp converted to pixels for this screen, e.g. 42 at density 3.0; the cast drops any
        // fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        // Passing focusable as true lets the popup take focus, so the back key closes it.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final CompanyContact company : companies) {
            TextView row = new TextView(activity);
            row.setText(company.networkName);
            row.setTextColor(Color.BLACK);
            row.setPadding(padding, padding, padding, padding);
            // A null networkId never counts as the current company.
            final boolean current = company.networkId != null && company.networkId.equals(Me.get().open_eid);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (!current) {
                        IntentLauncher.switchCompanyDelayed(activity, company.networkId);
                    }
                }
            });
            list.addView(row);
        }
        // A background together with outside touch lets a tap outside the list close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // Registered before showing, so PopupManager clears it again when it is dismissed.
        PopupManager.getInstance().setCurrent(popup);
        popup.showAsDropDown(anchor);
    }
}
