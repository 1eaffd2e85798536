/*
 * Takes a set of contact items, picks one phone number from them and asks the server which person
 * it belongs to, reporting the answer through RelationCallback. checkContacts sorts the items,
 * converts them to LoginContact entries, keeps those of type "P" in the contacts field and passes
 * the chosen number to checkRelationship, which can also be called directly. A null input, an
 * exception while picking, or no number found all report null without sending a request.
 */
package com.galvonex.utils;

import android.content.Context;

import com.intsig.sdk.ContactInfo;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CheckRelationshipByPhoneRequest;
import com.galvonex.ui.model.ContactComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.DensityUtil;
import app.util.StringUtils3;

/**
 * 检查电话号码关系
 */
public class PhoneRelationChecker {

    private RelationCallback callback;

    /**
     * Filled by checkContacts with only type "P" entries; findPhoneNumber reads it, so it must be
     * set before that call.
     */
    List<LoginContact> contacts;

    private PersonInfo personInfo;

    private Context context;


    public PhoneRelationChecker(Context context, RelationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Takes the value of the first "P" contact named departmentContact; only if that value is
     * empty does a second pass take the first such contact whose value passes isPhoneNumber.
     * Returns "" when nothing matches.
     */
    private String findPhoneNumber() {
        String phone = "";
        for (LoginContact contact : contacts) {
            if (contact.type.equals("P") && contact.name.equals(LoginContact.PhoneType.departmentContact)) {
                phone = contact.value;
                break;
            }
        }
        if (StringUtils3.isNullOrEmpty(phone))
            for (LoginContact contact : contacts) {
                if (contact.type.equals("P") && contact.name.equals(LoginContact.PhoneType.departmentContact)) {
                    if (DensityUtil.isPhoneNumber(contact.value)) {
                        phone = contact.value;
                        break;
                    }
                }
            }
        return phone;
    }

    /**
     * Appends rather than replaces, so results must start empty for the output to hold only the
     * filtered items.
     */
    private void filterByType(List<LoginContact> orign, List<LoginContact> results, String type) {
        for (LoginContact item : orign) {
            if (item.type.equals(type))
                results.add(item);
        }
    }

    public void checkContacts(ContactInfo result) {
        if (result == null) {
            callback.onResult(null);
        } else {
            String phoneNumber = "";
            try {
                ArrayList list = result.getItems();
                Collections.sort(list, new ContactComparator());
                List<LoginContact> origin = LoginContact.dealwith(list);
                contacts = new ArrayList<>();
                filterByType(origin, contacts, "P");

                phoneNumber = findPhoneNumber();
            } catch (Exception e) {
            }
            checkRelationship(phoneNumber);
        }
    }

    public void checkRelationship(String phoneNumber) {
        if (StringUtils3.isEmpty(phoneNumber)) {
            callback.onResult(null);
        } else {

            // On a network error the callback receives the personInfo field rather than a server
            // result.
            CheckRelationshipByPhoneRequest request = new CheckRelationshipByPhoneRequest(new Response.ResponseListener<PersonInfo>() {

                @Override
                protected void onError(NetworkException exception) {
                    callback.onResult(personInfo);
                }

                @Override
                protected void onSuccess(PersonInfo result) {
                    callback.onResult(result);
                }

            });

            request.setPhone(phoneNumber);
            NetManager.getInstance().sendRequest(request);
        }
    }

    public interface RelationCallback {
        void onResult(PersonInfo result);
    }
}
