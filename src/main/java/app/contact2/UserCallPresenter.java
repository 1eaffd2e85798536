/*
 * Lets the user pick one of a person's phone numbers and call it. For an external person it offers
 * only the default phone. Otherwise it requests the person's phone entries, labels each with name
 * and number, and falls back to the default phone when none come back. Picking an entry in the
 * dialog calls that entry's number. attachView must run first with an object that is also a
 * FragmentActivity, whose fragment manager shows the dialog.
 */
package app.contact2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.request.ViewCallPhoneRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.userdetail.ui.UserCallDialog;

import java.util.ArrayList;
import java.util.List;

import app.contact3.ChatNetworkCallback;
import app.util.ToastUtils;
import util.CollectionUtil;
import phone.PhoneCaller;

public class UserCallPresenter {

    private Activity activity;
    private ChatNetworkCallback view;

    /**
     * An empty list shows nothing.
     */
    private void showCallDialog(final List<LoginContact> contacts) {
        if (CollectionUtil.isEmpty(contacts)) {
            return;
        }

        // No dialog is shown once the screen has saved its state or been destroyed.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) {
            return;
        }

        UserCallDialog.newInstance().setOnItemClickListener(new UserCallDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list passed to setContacts, so the label and the
                // dialled number come from one entry.
                PhoneCaller.call(activity, contacts.get(position).value);
            }
        }).setContacts(contacts).show(((FragmentActivity) activity).getSupportFragmentManager(), UserCallDialog.class.getCanonicalName());
    }

    public void callPerson(PersonDetail person) {
        if (person.isExtPerson()) {
            final List<LoginContact> contacts = new ArrayList<>();
            // The label is a fixed prefix plus the number; only the number is dialled.
            contacts.add(new LoginContact("手机 " + person.defaultPhone, person.defaultPhone));
            showCallDialog(contacts);
            return;
        }

        // 普通人
        Response.ResponseListener<List<LoginContact>> listener = new Response.ResponseListener<List<LoginContact>>() {
            @Override
            protected void onSuccess(List<LoginContact> results) {
                List<LoginContact> list = new ArrayList<>();
                if (!CollectionUtil.isEmpty(results)) {
                    LoginContact loginUS;
                    for (LoginContact contact : results) {
                        // For example, an entry named "Office" with value "123" gets the label
                        // "Office 123" and still dials "123".
                        loginUS = new LoginContact(contact.name + " " + contact.value, contact.value);
                        list.add(loginUS);
                    }

                } else {
                    // An empty or null result falls back to the default phone, so the dialog still
                    // gets one entry.
                    list.add(new LoginContact("手机 " + person.defaultPhone, person.defaultPhone));
                }

                showCallDialog(list);
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Failure only shows the server's error message; no dialog appears.
                ToastUtils.showMessage(exception.getErrorMessage());
            }
        };

        ViewCallPhoneRequest request = new ViewCallPhoneRequest(listener);
        request.setPersonId(person.id);
        NetManager.getInstance().sendRequest(request);
    }

    public void attachView(ChatNetworkCallback view) {
        this.view = view;
        // The view doubles as the activity, so it must be an Activity, and showCallDialog further
        // casts it to FragmentActivity.
        this.activity = (Activity) view;
    }
}
