/*
 * Shows the external persons read once from PersonCacheDao as contact rows in a RecyclerView, with
 * an empty-state text when there are none. Outside pick mode, a tap opens the person's profile. In
 * pick mode, a tap toggles the person in picked. In single pick, the first add hands the list back
 * at once; in multiple pick, rows show check marks and the title bar's confirm button hands the
 * list back. Handing back stores picked in GroupSelectCache, sets RESULT_OK and finishes.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.common.CommonListItem;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;
import app.util.IntentLauncher;
import contact.ContactInfoHolder;
import image.ImageLoader;

/**
 * The user's external friends, from the local store of external persons, by letter; a tap opens
 * the friend's profile. The title is the "fromwhere" extra. Opened to pick (a page's selectPersons
 * "only": intent_extra_from_lightapp), a tap picks the friend, or with is_multiple_choice ticks it
 * for the title bar's confirm; the picks go back through GroupSelectCache with RESULT_OK.
 */
public class OutSideFriendsActivity extends SwipeBackActivity {

    private final List<PersonDetail> friends = new ArrayList<>();
    private final ArrayList<PersonDetail> picked = new ArrayList<>();
    private boolean picking;
    private boolean multiplePick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picking = getIntent().getBooleanExtra("intent_extra_from_lightapp", false);
        // Reads the multiple-choice flag only in pick mode; without intent_extra_from_lightapp it
        // is ignored.
        multiplePick = picking && getIntent().getBooleanExtra("is_multiple_choice", false);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        // Loads the list once here; a null result leaves the list empty.
        List<PersonDetail> stored = PersonCacheDao.getInstance().getExtPersons();
        if (stored != null) {
            friends.addAll(stored);
        }
        RecyclerView list = findViewById(R.id.rv_contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                CommonListItem item = new CommonListItem(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final PersonDetail friend = friends.get(position);
                ContactInfoHolder contact = ((CommonListItem) holder.itemView).getContactInfoHolder();
                contact.reset();
                contact.setName(friend.name);
                contact.setExtTagVisible(true);
                contact.setJobTitleVisibility(TextUtils.isEmpty(friend.company_name) ? View.GONE : View.VISIBLE);
                contact.setJobTitle(friend.company_name);
                contact.setAvatarUrl(ImageLoader.getThumbUrl(friend.photoUrl, 180));
                contact.setCheckVisibility(multiplePick ? View.VISIBLE : View.GONE);
                contact.setCheckRes(picked.contains(friend) ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
                // Replaces the listener on every bind, capturing the friend bound at this
                // position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!picking) {
                            IntentLauncher.openUserInfo(OutSideFriendsActivity.this, friend);
                        } else if (!picked.remove(friend)) {
                            picked.add(friend);
                            if (!multiplePick) {
                                // In single pick, returns as soon as one friend has been added.
                                handBack();
                            }
                        }
                        // Reads the position at click time, so the row redrawn is the one this
                        // holder shows now.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return friends.size();
            }
        });
        // Sets the empty state once after loading, since friends is not changed after onCreate.
        findViewById(R.id.tv_contact_list_empty).setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initTitleBar() {
        String title = getIntent().getStringExtra("fromwhere");
        // Falls back to the outside_friends string when fromwhere is missing or empty.
        titleBar.setTopTitle(TextUtils.isEmpty(title) ? getString(R.string.outside_friends) : title);
        // Reads multiplePick here, so it has to be set before the title bar is set up; onCreate
        // sets it before initActionBar.
        if (multiplePick) {
            titleBar.setRightBtnStatus(View.VISIBLE);
            titleBar.setRightBtnText(R.string.confirm);
            titleBar.setTopRightClickListener(v -> handBack());
        }
    }

    private void handBack() {
        // Hands over the picked list itself with an empty result intent; the caller reads the
        // picks from GroupSelectCache.
        GroupSelectCache.getInstance().setData(picked);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
