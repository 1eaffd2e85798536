/*
 * Dispatches taps in the option sheet that XTUserInfoExtPersonModel.showMoreMenu builds for an
 * external contact. Each option is identified by the string resource id of its label. The owning
 * model supplies the sheet, the Context, the remark JSON and the light-app id, and it does the
 * share and delete work; this listener itself only launches screens. Deletion is deferred to
 * DeleteConfirmCallback, which runs only when the user confirms.
 */
package com.galvonex.ui.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.DialogBottom;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.contact.extfriends.EditExtraFriendRemarkActivity;
import com.galvonex.contact.extfriends.ExtFriendNameCardActivity;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;

import java.io.Serializable;

import app.util.DynamicParamEncoder;

class MenuClickListener implements DialogBottom.OnItemClickListener {
    final XTUserInfoExtPersonModel owner;
    final PersonInfo personInfo;
    final PersonDetail personDetail;

    @Override
    public void onItemClick(int optionId) {
        // Dismissing before the switch makes every option close the sheet. That includes cancel,
        // which has no case and so does nothing else.
        owner.bottomDialog.dismiss();
        switch (optionId) {
            // Starts the remark editor with request code 11012, so the result reaches the hosting
            // Activity's onActivityResult. owner.context must be an Activity, or the cast throws
            // ClassCastException. The remark JSON passed is whatever bindRemarks last stored.
            case R.string.edit_remarks:
                Intent intent = new Intent();
                intent.putExtra("extra_friends_personid", personInfo.id);
                intent.putExtra("extra_friends_remark_json", owner.customRemarkJson);
                intent.putExtra("extra_friends_customer_type", personInfo.crmType);
                intent.putExtra("extra_friends_customer_belong", personInfo.crmCompany);
                intent.putExtra("extra_friends_card_pic_id", personInfo.picId);
                if (personInfo != null && personInfo.extTags != null) {
                    // The cast throws ClassCastException at runtime if the tag list object is not
                    // Serializable.
                    intent.putExtra("ext_friend_tags", (Serializable) personInfo.extTags);
                }
                intent.setClass(owner.context, EditExtraFriendRemarkActivity.class);
                ((Activity) owner.context).startActivityForResult(intent, 11012);
                owner.bottomDialog.dismiss();
                break;
            case R.string.edit_send_yzj:
                owner.shareCardToIm(personInfo);
                break;
            case R.string.extpersonInfo_crm_changePerson:
                // The whole route is encoded as one redirectUrl value, with id and name inserted
                // unescaped. For example, id 42 and name Ann give
                // /crmlight/vue/contact.html#!/create/wxExtFriend/42/Ann/ before encoding.
                String params = "redirectUrl=" + DynamicParamEncoder.encode("/crmlight/vue/contact.html#!/create/wxExtFriend/" + personDetail.id + "/" + personDetail.name + "/");
                LightAppUIHelper.goToAppUrl((Activity) owner.context, owner.appId, params);
                break;
            case R.string.share_to_wechat:
                owner.shareExtPerson(personInfo);
                break;
            case R.string.delete_extra_friend:
                // Only the confirm button, whose label is the last string, carries
                // DeleteConfirmCallback. The cancel button gets a null listener, so cancelling
                // deletes nothing.
                DialogUtils.showConfirmDialog((Activity) owner.context,
                        owner.context.getString(R.string.userinfo_destory_extfriendship),
                        owner.context.getString(R.string.userinfo_destory_extfriendship_content),
                        owner.context.getString(R.string.cancel),
                        null,
                        owner.context.getString(R.string.userinfo_destory),
                        new DeleteConfirmCallback(this));
                break;
            case R.string.save_namecard_tolocal:
                if (owner.bottomDialog.isShowing()) {
                    owner.bottomDialog.dismiss();
                }
                PersonInfo work = personInfo;
                // A null person ends the handler without opening the card screen.
                if (work == null) {
                    return;
                }
                Intent intt = new Intent();
                intt.setClass(owner.context, ExtFriendNameCardActivity.class);
                intt.putExtra(ExtFriendNameCardActivity.EXTRA_PERSON_INFO, work);
                ((Activity) owner.context).startActivity(intt);
                break;
        }
    }

    MenuClickListener(XTUserInfoExtPersonModel owner, PersonInfo personInfo, PersonDetail personDetail) {
        this.owner = owner;
        this.personInfo = personInfo;
        this.personDetail = personDetail;
    }

    /**
     * Being static, it reaches the model only through the held listener, as owner.owner.
     */
    private static final class DeleteConfirmCallback implements MyDialogBase.DialogClickListener {
        final MenuClickListener owner;

        DeleteConfirmCallback(MenuClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.owner.deleteExtFriend(owner.personDetail);
        }

    }
}
