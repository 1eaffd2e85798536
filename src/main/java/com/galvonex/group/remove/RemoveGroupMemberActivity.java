/*
 * Screen for picking group members, in one of two modes. startRemoveMember opens it for a real
 * group, and confirming deletes the picked members through the view model. The result intent it
 * posts ends the activity. createSelectIntent opens it over a given list of person ids, and
 * confirming only returns the picked ids with no server call. The mode flags come from intent
 * extras read in onCreate.
 */
package com.galvonex.group.remove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.widget.BottomSelectedLayout;
import com.galvonex.group.abs.AbsGroupMemberActivity;
import com.galvonex.group.abs.AbsGroupMemberViewModel;
import com.galvonex.group.abs.AbsSelectGroupMemberActivity;
import com.galvonex.group.abs.AbsSelectGroupMemberAdapter;
import com.galvonex.group.abs.NormalSelectedGroupMemberAdapter;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;
import config.AppConstants;

public class RemoveGroupMemberActivity extends AbsSelectGroupMemberActivity {

    private RemoveGroupMemberViewModel viewModel;
    private boolean selectOnly;
    private boolean showSelectAll=true;

    /**
     * Select-only mode with the select-all control hidden. The given ids become the list to pick
     * from.
     */
    public static Intent createSelectIntent(Context ctx, ArrayList<String> seleletedIds){
        Intent intent = new Intent(ctx, RemoveGroupMemberActivity.class);
        intent.putExtra("selectOnly",true);
        intent.putExtra("showSelectAll",false);
        intent.putStringArrayListExtra("personIds",seleletedIds);
        return intent;
    }

    public static void startRemoveMember(Activity act, String groupId, int requestCode) {
        Intent intent = new Intent(act, RemoveGroupMemberActivity.class);
        AbsGroupMemberActivity.putGroupId(intent, groupId);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected AbsGroupMemberViewModel createViewModel() {
        viewModel = RemoveGroupMemberViewModel.obtain(this);

        // Only the select-only intent carries personIds. When they are present, a local Group is
        // built from cached person details instead of loading a real group.
        List<String> ids = getIntent().getStringArrayListExtra("personIds");
        if (ids != null) {
            List<PersonDetail> contacts = PersonCacheDao.getInstance().getByIds(ids);
            if (contacts == null)
                contacts = new ArrayList<>();

            // If any id ends with the external suffix, the synthetic group id gets "_ext"
            // appended. Example: ids [x, y+suffix] give the class name plus "_ext".
            boolean ext = false;
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                if (!TextUtils.isEmpty(id) && id.endsWith(AppConstants.EXT_ID_SUFFIX)) {
                    ext = true;
                    break;
                }
            }

            Group g = new Group();
            g.paticipant = contacts;
            // The group id is the activity's class name, not a server group id, so it only labels
            // this local list.
            g.groupId = getClass().getName();
            if (ext)
                g.groupId += "_ext";
            viewModel.setGroup(g);
        }
        // The activity-scoped LiveData lets a finished deletion close this screen and return the
        // view model's intent to the caller.
        viewModel.getResultLiveData().observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(@Nullable Intent intent) {

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return viewModel;
    }
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.delete_group_member);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flags are read before super.onCreate, so they already hold the intent values when
        // the base class calls isShowSelectAll or the other overrides.
        selectOnly = getIntent().getBooleanExtra("selectOnly",false);
        showSelectAll=getIntent().getBooleanExtra("showSelectAll",true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowSelectAll() {
        return showSelectAll;
    }

    @Override
    protected BottomSelectedLayout.ButtonText getBottomButtonText() {
        return new BottomSelectedLayout.ButtonText(R.string.group_member_confirm_delete, R.string.group_member_confirm_delete_format);
    }

    @Override
    protected AbsSelectGroupMemberAdapter createSelectAdapter(List<PersonDetail> data) {
        return new NormalSelectedGroupMemberAdapter(this, data);
    }

    @Override
    protected void onMembersSelected(final List<PersonDetail> persons) {
        if(!selectOnly) {
            // persons.get(0) is read in both branches, so the list must not be empty. One person
            // uses the single-name message; several use the first name plus the count.
            String tip = persons.size() == 1 ? ResourceUtils.getFormattedString(R.string.group_member_tip_delete, persons.get(0).name) : ResourceUtils.getFormattedString(R.string.group_member_tip_delete_mul, persons.get(0).name, persons.size());

            // The cancel button has no listener and only dismisses. Deletion starts only from the
            // confirm button.
            DialogUtils.showTwoButtonDialog(this, getString(R.string.tip), tip, getString(R.string.dialog_resend_cancle), null, getString(R.string.sure), new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View view) {

                    viewModel.deleteMembers(persons);
                }
            });
        }else{
            ArrayList<String> ids=new ArrayList<>();
            for(PersonDetail detail:persons){
                // Null entries and blank ids are skipped, so the returned list can be shorter than
                // the selection.
                if(detail!=null&&!TextUtils.isEmpty(detail.id)) ids.add(detail.id);
            }
            Intent intent=new Intent();
            intent.putStringArrayListExtra("personIds",ids);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


}
