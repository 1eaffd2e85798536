/*
 * Presents a person's contact card by loading one person's info, caching it and deciding from the
 * result which sections, buttons and tips the pick view shows. loadPersonInfo does the network
 * call on a background task, then fans out to the colleague model for internal people or the
 * external-person model for external ones. Both models report back through the ColleagueView and
 * ExtPersonView callbacks implemented here, which forward their data to presenterView. personInfo
 * and personDetail are shared fields overwritten by each load, and setView must come before any
 * load because nearly every path writes to presenterView.
 */
package app.contact2;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.domain.LeaderInfo;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.message.openserver.ExtPersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.ExtPersonInfoResponse;
import com.dornemex.eas.eclite.message.openserver.PartHidePersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.PartHidePersonInfoResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenRequest;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.contact.domain.BlackListSetInfo;
import com.galvonex.contact.request.CheckNetworkHideTypeRequest;
import com.galvonex.contact.status.ContactStatusManager;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response.ResponseListener;
import com.galvonex.ui.model.XTUserInfoColleagueModel;
import com.galvonex.ui.model.XTUserInfoExtPersonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import appmsg.ContactInfoPresenter;
import app.contact3.ContactPickView;
import entity.Colleague;
import app.util.BusProvider;
import app.util.LoadingDialogs;
import app.util.StringUtils;
import app.util.ToastUtils;
import config.AppConstants;
import ml.ContactItem;
import ml.ContactUserItem;
import ml.PersonDetailModel;
import ml.UserEvent;
import event.PersonChangedEvent;
import contact.FoldItem;
import log.Logger;
import event.StatusChangeEvent;
import async.AsyncRunner;
import async.AsyncRunner.AsyncCallback;
import thread.ThreadPool;

public class ContactInfoPresenterImpl implements ContactInfoPresenter,
		XTUserInfoColleagueModel.ColleagueView, XTUserInfoExtPersonModel.ExtPersonView {
	private final static String TAG = "n";
	private PersonInfo personInfo;
	private PersonDetail personDetail;
	private PersonDetailModel detailModel;
	private XTUserInfoColleagueModel colleagueModel;
	private FragmentActivity activity;
	/**
	 * Passed to the external-person model when building detail items.
	 */
	private boolean showExtraInfo;
	private XTUserInfoExtPersonModel extPersonModel;
	/**
	 * Card currently displayed; status events compare against it to see whether a refresh still
	 * applies.
	 */
	private ContactUserItem userCard;
	private ContactPickView presenterView;

	/**
	 * Both models receive this presenter as their view, so their results arrive in the callback
	 * methods below.
	 */
	public ContactInfoPresenterImpl(FragmentActivity activity,
			boolean showExtraInfo) {
		this.activity = activity;
		this.colleagueModel = new XTUserInfoColleagueModel(activity);
		this.colleagueModel.setView(this);
		extPersonModel = new XTUserInfoExtPersonModel(activity);
		extPersonModel.setView(this);
		this.showExtraInfo = showExtraInfo;
	}

	/**
	 * Reacts only when the event's person id matches the shown card. The cache read runs on the
	 * thread pool, and the work status is applied on the UI thread only if the same card object is
	 * still current, so a late result cannot overwrite a newer person's card.
	 */
	@Override
	public void onStatusChangeEvent(final StatusChangeEvent statusEvent) {

		final ContactUserItem card = userCard;
		if (card != null && card.getDetail() != null) {
			final PersonDetail cardDetail = card.getDetail();
			if (!TextUtils.isEmpty(cardDetail.id)) {
				if (cardDetail.id.equals(statusEvent.personId)) {
					ThreadPool.getExecutor().submit(new Runnable() {

						@Override
						public void run() {
							final PersonDetail detail = PersonCacheDao
									.getInstance().getByPersonId(
											cardDetail.id);
							// Nothing changes when the cache has no entry or no work status JSON.
							if (detail == null
									|| TextUtils.isEmpty(detail.workStatusJson)) {
								return;
							}
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (userCard != card) {
										return;
									}
									cardDetail.workStatusJson = detail.workStatusJson;
									presenterView.showDetail(card);
								}
							});
						}
					});
				}
			}
		}
	}

	@Override
	public void showDetail(String id, PersonDetail personDetail, int position) {
		if (personDetail == null) {
			if (!StringUtils.isEmpty(id) && id.endsWith(AppConstants.EXT_SUFFIX)) {
				showExtPerson(id, personDetail, this.personInfo);
			} else {
				userCard = new ContactUserItem();
				userCard.setGender(0);
				presenterView.showDetail(userCard);
			}

			return;
		}
		this.personDetail = personDetail;

		if (personDetail.isExtPerson()) {
			showExtPerson(personDetail.id, personDetail, this.personInfo);
		} else {
			userCard = new ContactUserItem();
			userCard.setGender(personDetail.gender);
			userCard.setExtPerson(personDetail.isExtPerson());
			userCard.setName(StringUtils.isEmpty(personDetail.name) ? personDetail.defaultPhone
					: personDetail.name);
			userCard.setPhotoUrl(personDetail.photoUrl);
			userCard.setWorkStatus(personDetail.workStatus);
			userCard.setPosition(position);
			userCard.setDetail(personDetail);
			presenterView.showDetail(userCard);
		}
	}

	@Override
	public void showAcceptDetail(UserEvent user) {
		presenterView.showCard(user);
		presenterView.setVisible(true);
		presenterView.hideEmpty();
	}

	@Override
	public void showTabCount(int targetCount) {
		presenterView.showCount(targetCount);
	}

	@Override
	public void onDataLoaded(List<Colleague> mRoles) {
		presenterView.setVisible(true);
		presenterView.showRoles(mRoles);
		presenterView.hideEmpty();
	}

	@Override
	public void showRemarks(List<ContactItem> remarks) {
		presenterView.showGroups(remarks);
	}

	@Override
	public void showTags(List<ContactItem> tags) {
		presenterView.showRecent(tags);
	}

	@Override
	public void setView(ContactPickView view) {
		this.presenterView = view;

	}

	@Override
	public void loadPersonInfo(final String mPersonId) {
		// A null id or the fixed id "XT-10000" skips loading and only closes the loading dialog.
		if (mPersonId == null) {
			LoadingDialogs.getInstance().dismiss();
			return;
		}
		if ("XT-10000".equals(mPersonId)) {
			LoadingDialogs.getInstance().dismiss();
			return;
		}

		AsyncCallback<Object> callback = new AsyncRunner.Task<Object>() {
			@Override
			public void doInBackground(Object t) throws AbsException {
				// The request takes ids as a JSON array string, here with a single element.
				List<String> mPersonIds = new ArrayList<String>();
				mPersonIds.add(mPersonId);
				JSONArray mPersonIdsArray = new JSONArray(mPersonIds);
				BaseOpenRequest request;
				PartHidePersonInfoResponse res;
				// Ids ending with the external suffix use the external-person request with extOnly
				// set, and others use the partly hidden person request. Both responses are read
				// through the PartHidePersonInfoResponse type.
				if (mPersonId.endsWith(AppConstants.EXT_SUFFIX)) {
					request = new ExtPersonInfoRequest();
					res = new ExtPersonInfoResponse();
					((ExtPersonInfoRequest) request).ids = mPersonIdsArray
							.toString();
					((ExtPersonInfoRequest) request).extOnly = true;
				} else {
					request = new PartHidePersonInfoRequest();
					res = new PartHidePersonInfoResponse();
					((PartHidePersonInfoRequest) request).ids = mPersonIdsArray
							.toString();
				}

				NetSender.send(request, res);
				List<PersonInfo> persons = res.persons;

				// An empty result returns early, leaving personInfo and personDetail holding
				// whatever an earlier load stored.
				if (persons == null || persons.isEmpty()) {
					return;
				}
				personInfo = res.persons.get(0);

				if (personInfo == null) {
					return;
				}
				// The current personDetail is handed to parserToPerson, replaced by the result,
				// and written to the person cache.
				personDetail = personInfo.parserToPerson(personDetail);
				PersonCacheDao.getInstance().insertOrUpdate(personDetail,
						false);

				// For an internal person, a cached external record with the same wbUserId is
				// synced. Name and photo are each copied only when the new value is non-empty and
				// differs, and the cache update and PersonChangedEvent happen only if one of them
				// changed.
				if (!personDetail.isExtPerson()) {
					// 但是外部联系人需要检查
					boolean updateFlag = false;
					PersonDetail outPersonDetail = PersonCacheDao.getInstance()
							.getByWbUserId(true, personInfo.wbUserId);
					if (outPersonDetail != null) {
						// 比对名字和头像是否一样
						Logger.debug(TAG, "outPersonDetail=" + outPersonDetail);
						// 如果新的名字不空，且不等于旧的名字
						if (!TextUtils.isEmpty(personInfo.userName)
								&& !TextUtils.equals(outPersonDetail.name,
								personInfo.userName)) {
							updateFlag = true;
							outPersonDetail.name = personInfo.userName;
						}

						if (!TextUtils.isEmpty(personInfo.photoUrl)
								&& !TextUtils.equals(outPersonDetail.photoUrl,
								personInfo.photoUrl)) {
							updateFlag = true;
							outPersonDetail.photoUrl = personInfo.photoUrl;
						}

						if (updateFlag) {
							PersonCacheDao.getInstance().updateByDetail(
									outPersonDetail, true);
							BusProvider.post(new PersonChangedEvent());
							Logger.debug(TAG, "update Outer person by inner");
						} else {
							Logger.debug(TAG, "no different user info");
						}
					}
				}

			}

			@Override
			public void onError(Object t, AbsException e) {
				// Even after a failure, colleague sections 1 to 3 are refreshed from the current
				// personInfo (refreshColleague ignores null), and colleagues load when a wbUserId
				// is known.
				ToastUtils.showToast(activity, activity.getResources()
						.getString(R.string.request_server_error),
						Toast.LENGTH_LONG);
				refreshColleague(personInfo, 1, false);
				refreshColleague(personInfo, 2, false);
				refreshColleague(personInfo, 3, false);
				presenterView.setVisible(true);
				if (personDetail != null) {
					if (!StringUtils.isEmpty(personDetail.wbUserId)) {
						loadColleague(personDetail.wbUserId);
					}
				}
			}

			@Override
			public void onSuccess(Object t) {
				// The person and card are shown first, and the branches below pick buttons and
				// sections. With no personInfo, both buttons are turned off and the view is made
				// visible.
				presenterView.showPerson(personDetail, personInfo);
				showDetail(mPersonId, personDetail, 0);
				if (personInfo == null) {

					presenterView.setButtons(false, false);
					presenterView.setVisible(true);

				} else {
					// Internal person. When the detail is missing or active, permission decides
					// the outcome: 0 loads every colleague section, the hide-type check, leaders,
					// colleagues and work status. Permission 2 calls setButtons(true, true) with
					// the allow-contact tip, and any other value calls setButtons(true, false)
					// with the no-permission tip. An inactive detail gets the resigned tip.
					if (!personInfo.isExtPerson(personInfo.id)) {
						if (personDetail == null || personDetail.isAcitived()) {
							if (personInfo.permission == 0) {
								presenterView.setButtons(false, false);
								refreshColleague(personInfo, 1, false);
								checkNetworkHideType(personInfo, false);
								refreshColleague(personInfo, 2, false);
								refreshColleague(personInfo, 3, false);
								loadLeaders(personInfo);
								loadColleague(personInfo.wbUserId);
								ContactStatusManager.INSTANCE
										.refreshWorkStatus(personInfo.id);
							} else if (personInfo.permission == 2) {
								presenterView.setButtons(true, true);
								presenterView
										.showTipRes(R.string.contact_xtuserinfo_nopermission_allow_contact_text);
							} else {
								presenterView.setButtons(true, false);
								presenterView
										.showTipRes(R.string.contact_xtuserinfo_nopermission_text);
							}
						} else {
							presenterView.setButtons(true, false);
							presenterView
									.showTipRes(R.string.contact_xtuserinfo_resignated_text);
						}

						// The executive lookup runs only when the executiveBlacklist feature flag
						// is on.
						if (FeatureConfigsManager.getInstance().getBoolean(
								"executiveBlacklist",
								false)) {
							loadExecutive(personInfo.id);
						}
						presenterView.setVisible(true);
						presenterView.setLoading(false);
					} else {
						// External person: detail items, remarks, picture tip and tags are bound
						// through the external-person model. For friends, loading ends here; for
						// others loadExtGender runs and loading is not cleared in this method.
						presenterView.setButtons(false, false);
						loadExtDetail(personDetail);
						loadExtInfo(personInfo);
						updatePicture(personInfo);
						loadExtTags(personInfo);

						if (!personDetail.isExtFriend()) {
							loadExtGender(personDetail.wbUserId, personDetail.gender);
						} else {
							presenterView.setLoading(false);
							presenterView.setVisible(true);
						}
					}
				}

				presenterView.hideEmpty();
			}
		};
		AsyncRunner.execute(null, callback);
	}

	/**
	 * The picture id is stored as the model's cachedText and also shown as the tip text.
	 */
	private void updatePicture(PersonInfo personInfo) {
		String picId = personInfo.picId;
		extPersonModel.cachedText = picId;
		presenterView.showTip(picId);
	}

	/**
	 * Leader info loads only if the assigned or the default leader list has entries.
	 */
	private void loadLeaders(PersonInfo personInfo) {
		if (personInfo == null) {
			return;
		}

		if ((personInfo.assignLeaderList == null
				|| personInfo.assignLeaderList.isEmpty())
				&& (personInfo.defaultLeaderList == null || personInfo.defaultLeaderList
						.isEmpty())) {
			return;
		}
		loadColleagueInfo(personInfo);
	}

	/**
	 * Builds a new PersonDetailModel on every call, replacing a null detail with a placeholder
	 * that has gender 0 and the given id.
	 */
	private void showExtPerson(String mPersonId, PersonDetail personDetail,
			PersonInfo personInfo) {
		detailModel = new PersonDetailModel();
		if (personDetail == null) {
			personDetail = new PersonDetail();
			personDetail.gender = 0;
			personDetail.id = mPersonId;
		}
		detailModel.setDetail(personDetail);
		detailModel.setPersonInfo(personInfo);

		presenterView.showHeader(detailModel);
	}

	@Override
	public void refreshColleague(PersonInfo info, int cIndex,
			boolean bIgnoreAuth) {
		// Null info is ignored, so callers can pass personInfo before any load has succeeded.
		if (info == null) {
			return;
		}
		colleagueModel.refreshColleague(info, cIndex, bIgnoreAuth);
	}

	private void loadColleague(String personId) {
		colleagueModel.loadColleague(personId);
	}

	@Override
	public void loadExtDetails(PersonInfo info, PersonDetail detail) {
		extPersonModel.moveToCrmCompany(info, detail);
	}

	@Override
	public void setAccepted(boolean isAccepted) {
		presenterView.setLoading(isAccepted);
	}

	public void loadColleagueInfo(PersonInfo personInfo) {
		colleagueModel.loadColleagueInfo(personInfo);

	}

	public void loadExecutive(String id) {
		colleagueModel.loadExecutive(id);

	}

	@Override
	public void onDetailLoaded(PersonDetail personDetail) {
		colleagueModel.bindDetail(personDetail);
	}

	@Override
	public void onExtraListChanged(int position,
			List<ContactItem> items) {

		// Section index 1 maps to search results, 2 to contacts and 3 to departments; any other
		// index only hides the empty state.
		if (position == 1) {
			this.presenterView.showSearchResults(items);
		} else if (position == 2) {
			this.presenterView.showContacts(items);
		} else if (position == 3) {
			this.presenterView.showDepartments(items);
		}

		presenterView.hideEmpty();
	}

	@Override
	public void onLabelsLoaded(List<FoldItem> orgs) {
		if (orgs != null) {
			this.presenterView.showOrgs(orgs);
			presenterView.hideEmpty();
		}
	}

	@Override
	public void onBlackListChanged(BlackListSetInfo setInfo) {
		// Ignored until a person has loaded, because the label is keyed by personInfo.id.
		if (personInfo == null) {
			return;
		}
		this.presenterView.showLabel(personInfo.id, setInfo.isSeniorExecutive,
				setInfo.pullBlack);
		presenterView.hideEmpty();
	}

	@Override
	public void loadColleagueExt(PersonDetail detail) {
		colleagueModel.loadExt(detail);
	}

	@Override
	public void checkNetworkHideType(final PersonInfo person,
			final boolean bIgnoreAuth) {
		if (person == null) {
			return;
		}
		// If the hide-type check fails, refreshHidden receives true in place of the server's
		// answer.
		CheckNetworkHideTypeRequest request = new CheckNetworkHideTypeRequest(
				new ResponseListener<Boolean>() {

					@Override
					protected void onFailure(NetworkException exception) {
						colleagueModel.refreshHidden(person, bIgnoreAuth, true);
					}

					@Override
					protected void onSuccess(Boolean response) {
						colleagueModel.refreshHidden(person, bIgnoreAuth,
								response);
					}
				});
		NetManager.getInstance().sendRequest(request);
	}


	private void loadExtGender(String id, int gen) {
		extPersonModel.loadAcceptDetail(id, gen);

	}

	@Override
	public void onRecordsLoaded(List<LeaderInfo> records) {
		presenterView.showExtFriends(records);
		presenterView.hideEmpty();
	}

	public void loadExtInfo(PersonInfo personInfo) {
		extPersonModel.bindRemarks(personInfo);
	}

	public void loadExtTags(PersonInfo personInfo) {
		extPersonModel.bindTags(personInfo);
	}

	@Override
	public void loadExtInfoFull(PersonInfo personInfo, PersonDetail detail,
			boolean showExtraInfo) {
		extPersonModel.showMoreMenu(personInfo, detail, showExtraInfo);
	}

	public void loadExtDetail(PersonDetail detail) {
		extPersonModel.bindDetailItems(detail, showExtraInfo);
	}

	@Override
	public void showDetailItems(List<ContactItem> list) {
		presenterView.showSelectedContacts(list);
	}

	@Override
	public void onMoveSuccess(boolean status) {
		// Reloads the same person after a move so the card reflects the new state.
		if (personInfo != null && !StringUtils.isEmpty(personInfo.id)) {
			loadPersonInfo(personInfo.id);
		}

	}

}
