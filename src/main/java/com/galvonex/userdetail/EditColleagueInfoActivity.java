/*
 * Shows a colleague's name from the intent, read-only until the server's admin-property answer
 * allows name edits. On save, a locked, empty or unchanged name just closes the screen. Otherwise
 * the new name is sent with the user's token and the colleague's id. Only on success is the card
 * updated and handed back; a failed save shows a toast and leaves the screen open.
 */
package com.galvonex.userdetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ChangeNameByManageRequest;
import com.galvonex.request.GetAllowOrgAdminPropertiesRequest;
import com.melvenix.android.ui.SwipeBackActivity;

import app.util.ToastUtils;
import settings.SettingsStore;

/**
 * An admin's editor of a colleague's card (Colleague_Info_PersonDetail): the name, when the
 * company's admin allow-list (GetAllowOrgAdminPropertiesRequest) lets admins change it, saved with
 * ChangeNameByManageRequest; a saved change goes back as intent_persondetail_change with the changed
 * card in intent_persondetail_result.
 */
public class EditColleagueInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_colleague_info);
        initActionBar(this);
        final PersonDetail person = (PersonDetail) getIntent().getSerializableExtra("Colleague_Info_PersonDetail");
        final EditText name = findViewById(R.id.colleague_info_name);
        name.setText(person == null ? null : person.name);
        // The field starts disabled so nothing can be typed before the server answers; if that
        // request fails, it stays locked.
        name.setEnabled(false);
        NetManager.getInstance().sendRequest(new GetAllowOrgAdminPropertiesRequest(
                new Response.Listener<GetAllowOrgAdminPropertiesRequest.AllowOrgAdminProperties>() {
                    @Override
                    protected void onSuccess(GetAllowOrgAdminPropertiesRequest.AllowOrgAdminProperties allowed) {
                        // A missing card keeps the field locked.
                        name.setEnabled(person != null && allowed.name);
                    }
                }));
        findViewById(R.id.colleague_info_save).setOnClickListener(v -> {
            final String newName = name.getText().toString().trim();
            // isEnabled is checked first. With no card the field is never enabled, so person.name
            // is not read when person is null.
            if (!name.isEnabled() || newName.isEmpty() || newName.equals(person.name)) {
                finish();
                return;
            }
            NetManager.getInstance().sendRequest(new ChangeNameByManageRequest(SettingsStore.getInstance().getToken(),
                    person.id, newName, new Response.Listener<Void>() {
                @Override
                protected void onSuccess(Void result) {
                    // The card changes only after the server has accepted the name, so the
                    // returned card matches what was saved.
                    person.name = newName;
                    setResult(RESULT_OK, new Intent().putExtra("intent_persondetail_change", true)
                            .putExtra("intent_persondetail_result", person));
                    finish();
                }

                @Override
                protected void onFail(NetworkException exception) {
                    ToastUtils.showToast(R.string.save_failed);
                }
            }));
        });
    }
}
