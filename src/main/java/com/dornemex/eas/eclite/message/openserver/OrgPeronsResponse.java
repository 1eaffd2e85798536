/*
 * Decodes one organisation node from the data object of a reply: its own fields and counts, its
 * child organisations, its people split into leaders and members, unassigned people and the chain
 * of parent organisations. The constructor sets every list to empty and the counts to zero, so
 * callers can read them even when decodeBody returns early with isOrgNull set. The getters turn
 * the decoded counts into display strings through string resources. They choose a format from
 * OrganCountStyleHelper or from showCurrentOrgPersonCount. Lists are only appended to, so each
 * decodeBody call adds to what an earlier call left.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.contact.CustomOrgPropertyBean;
import com.galvonex.contact.navorg.OrganCountStyleHelper;
import com.galvonex.utils.CustomOrgPropertyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ResourceUtils;

public class OrgPeronsResponse extends BaseOpenResponse implements Serializable {
	public String id;
	public String parentId;
	public String name;
	/**
	 * Kept as the raw personCount text. getTotalCountsWithStyle parses it and shows nothing when
	 * it is not a positive number.
	 */
	public String personCountAll;
	public int inStaffPersonCount;
	public int offStaffPersonCount;
	/**
	 * Child organisations, holding only id, name, counts and parentId.
	 */
	public ArrayList<OrgInfo> children;
	public ArrayList<OrgInfo> adminPersons;
	public ArrayList<OrgInfo> memberPersons;
	/**
	 * Filled at the end of decodeBody as adminPersons followed by memberPersons.
	 */
	public ArrayList<OrgInfo> allPersons;
	public ArrayList<OrgInfo> unallotPersons;
	public ArrayList<OrgInfo> parentOrgList;// 上级组织
	public int currentDeptPersonCount;//当前部门的人总数
	public int currentDeptPartJobPersonCount;//当前部门的兼职人员
	public int currentDeptOffStaffPersonCount;//当前部门的非正式人员
	public String cursor;
	public int unallotPersonCount;
	public int unallotInStaffPersonCount;
	public int unallotOffStaffPersonCount;
	public String unallotPersonCountVirtual;
	public String appUriForOrgan;
	public String appNameForOrgan;
	public boolean setOrgAttribute;
	public boolean showCurrentOrgPersonCount;
	public String bizOrgType;
	public int firstTop;
	public int lastFirstPos;

	/**
	 * Parsed from the reply. When null or empty, getCustomOrgPropertyBeans falls back to
	 * setOrgAttribute with appNameForOrgan and appUriForOrgan.
	 */
	private List<CustomOrgPropertyBean> customOrgPropertyBeans;

	// 组织架构信息是否为空
	public boolean isOrgNull = false;

	public OrgPeronsResponse() {
		isOrgNull = false;
		children = new ArrayList<OrgInfo>();
		adminPersons = new ArrayList<OrgInfo>();
		memberPersons = new ArrayList<OrgInfo>();
		allPersons = new ArrayList<OrgInfo>();
		unallotPersons = new ArrayList<OrgInfo>();
		parentOrgList = new ArrayList<OrgInfo>();
		currentDeptPersonCount = 0;
		currentDeptPartJobPersonCount = 0;
		currentDeptOffStaffPersonCount = 0;
		cursor = "";
		unallotPersonCount = 0;
		unallotInStaffPersonCount = 0;
		unallotOffStaffPersonCount = 0;
		setOrgAttribute = false;
		appUriForOrgan = "";
		appNameForOrgan = "";
		showCurrentOrgPersonCount = true;
		bizOrgType = null;
	}

	@Override
	protected void decodeBody(JSONObject obj) throws Exception {
		JSONObject json = obj.optJSONObject("data");
		// optJSONObject gives null when data is missing or is not an object, and the text check
		// catches an object whose text form is null.
		if (json == null || "null".equals(json.toString())) {
			isOrgNull = true;
			return;
		}
		id = json.optString("id");
		name = json.optString("name");
		parentId = json.optString("parentId");
		// The text null from the server becomes a real null, so callers need only a null check.
		if ("null".equals(parentId)) {
			parentId = null;
		}
		personCountAll = json.optString("personCount");
		inStaffPersonCount = json.optInt("inStaffPersonCount");
		offStaffPersonCount = json.optInt("offStaffPersonCount");
		// 获取未分配人员总数
		unallotPersonCount = json.optInt("unallotPersonCount");
		// 获取未激活的在编人员
		unallotInStaffPersonCount = json.optInt("unallotInStaffPersonCount");

		// 非正式未激活用户数量
		unallotOffStaffPersonCount = json.optInt("unallotOffStaffPersonCount");
		unallotPersonCountVirtual = json.optString("unallotPersonCountVirtual");
		// Defaults to true when the key is absent, matching the constructor.
		showCurrentOrgPersonCount = json
				.optBoolean("showCurrentOrgPersonCount", true);

		// isNull is true both for a missing key and for JSON null, so personCursor wins only when
		// it holds a value. For example, cursor a with personCursor b gives b.
		if (json.isNull("personCursor")) {
			cursor = json.optString("cursor");
		} else {
			cursor = json.optString("personCursor");
		}

		setOrgAttribute = json.optBoolean("setOrgAttribute");
		appUriForOrgan = json.optString("appUri");
		appNameForOrgan = json.optString("appName");
		customOrgPropertyBeans = CustomOrgPropertyUtils.parseCustomOrgPropertyBeans(json);
		bizOrgType = json.optString("type");
		JSONArray childrenArray = json.optJSONArray("children");
		if (childrenArray != null) {
			for (int i = 0; i < childrenArray.length(); i++) {
				JSONObject childOrgJson = childrenArray.optJSONObject(i);
				if (childOrgJson != null) {
					// Children are built field by field instead of with the OrgInfo JSON
					// constructor, and their counts stay strings.
					OrgInfo info = new OrgInfo();
					info.id = childOrgJson.optString("id");
					info.name = childOrgJson.optString("name");
					info.personCount = childOrgJson.optString("personCount");
					info.inStaffPersonCount = childOrgJson
							.optString("inStaffPersonCount");
					info.offStaffPersonCount = childOrgJson
							.optString("offStaffPersonCount");
					info.parentId = childOrgJson.optString("parentId");
					children.add((info));
				}
			}
		}

		JSONArray persons = json.optJSONArray("person");
		if (persons != null) {
			// Counts restart at zero only when a person array is present; otherwise the
			// constructor zeros remain.
			currentDeptPersonCount = 0;
			currentDeptPartJobPersonCount = 0;
			currentDeptOffStaffPersonCount = 0;
			for (int i = 0; i < persons.length(); i++) {
				JSONObject personJson = persons.optJSONObject(i);
				if (personJson != null) {
					OrgInfo info = new OrgInfo(personJson);
					// Every non-null entry counts once in the total and may also count as
					// part-time and as off-staff. For example, 5 people with 2 part-time give 5
					// and 2.
					currentDeptPersonCount++;
					if (info.isParttimeJob()) {
						currentDeptPartJobPersonCount++;
					}
					if(info.isOffStaffType()){
						currentDeptOffStaffPersonCount ++;
					}
					// Leaders go to adminPersons and all others to memberPersons, which fixes the
					// leaders-first order of allPersons.
					if (info.isLeader()) {
						adminPersons.add(info);
					} else {
						memberPersons.add(info);
					}
				}
			}
		}
		// Runs even when no person array came, in which case allPersons stays empty.
		allPersons.addAll(adminPersons);
		allPersons.addAll(memberPersons);

		// 未分配人员列表
		JSONArray unallotPersonsArray = json.optJSONArray("unallotPersons");
		if (unallotPersonsArray != null) {
			for (int i = 0; i < unallotPersonsArray.length(); i++) {
				JSONObject unallotPersonJson = unallotPersonsArray
						.optJSONObject(i);
				if (unallotPersonJson != null) {
					OrgInfo info = new OrgInfo(unallotPersonJson);
					unallotPersons.add(info);
				}
			}
		}

		// 上级组织
		JSONArray parentArray = json.optJSONArray("parentOrgList");
		// Parent entries carry only name and id.
		if (parentArray != null && parentArray.length() > 0) {
			for (int i = 0; i < parentArray.length(); i++) {
				JSONObject parentJson = parentArray.optJSONObject(i);
				if (parentJson != null) {
					OrgInfo info = new OrgInfo();
					info.name = parentJson.optString("name");
					info.id = parentJson.optString("id");
					parentOrgList.add(info);
				}
			}
		}
	}

	public boolean isOrgNull() {
		return isOrgNull;
	}

	public void setOrgNull(boolean isOrgNull) {
		this.isOrgNull = isOrgNull;
	}

	/**
	 * True when the node has neither child organisations nor people; unassigned people are not
	 * considered.
	 */
	public boolean isOrgEmpty() {
		return children.isEmpty() && allPersons.isEmpty();
	}

	public String getCurrentDeptTotalCounts(){
		// Returns an empty string when the node has no people or the reply asked to hide the
		// count. Otherwise the part-time and off-staff texts are appended only when their counts
		// are above zero. For example, 5 people with 2 part-time and 0 off-staff give the total
		// text followed by the part-time text.
		if(currentDeptPersonCount == 0 || !showCurrentOrgPersonCount){
			return "";
		}
		StringBuilder currentDeptTotalCounts = new StringBuilder();
		currentDeptTotalCounts.append(ResourceUtils.getString(R.string.navorg_current_person_count, currentDeptPersonCount));
		if(currentDeptPartJobPersonCount > 0){
			currentDeptTotalCounts.append(ResourceUtils
					.getString(R.string.navorg_current_parttimers_person_count,
							currentDeptPartJobPersonCount));
		}

		if (currentDeptOffStaffPersonCount > 0){
			currentDeptTotalCounts.append(ResourceUtils.getString(R.string.navorg_current_informal_person_count,currentDeptOffStaffPersonCount));
		}
		return currentDeptTotalCounts.toString();
	}

	/***
	 * 获取自定义属性信息
	 * */
	public List<CustomOrgPropertyBean> getCustomOrgPropertyBeans() {
		// A non-empty parsed list wins. Otherwise a new list is built on each call: it holds one
		// bean from the app name and URI when setOrgAttribute is true, or nothing.
		if(customOrgPropertyBeans != null && !customOrgPropertyBeans.isEmpty()){
			return customOrgPropertyBeans;
		}
		List<CustomOrgPropertyBean> beanList = new ArrayList<>();
		if(setOrgAttribute) {
			CustomOrgPropertyBean bean = new CustomOrgPropertyBean(appNameForOrgan, appUriForOrgan, false);
			beanList.add(bean);
		}
		return beanList;
	}


	/**
	 * True when the node has no child organisations and at least one non-leader person.
	 */
	public boolean isOnlyMember(){
		return children.isEmpty() && !memberPersons.isEmpty();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCustomOrgPropertyBeans(List<CustomOrgPropertyBean> customOrgPropertyBeans) {
		this.customOrgPropertyBeans = customOrgPropertyBeans;
	}

	public String getTotalCountsWithStyle() {
		OrganCountStyleHelper organCntStyleHelper = OrganCountStyleHelper.INSTANCE;
		// The styled formats apply only when inStaffPersonCount is above zero, and the in-and-off
		// style is checked before the only-in-staff style.
		if (organCntStyleHelper.isInAndOffStaffStyle() && inStaffPersonCount > 0) {
			return ResourceUtils.getString(R.string.navorg_in_and_off_staff_person_count, inStaffPersonCount, offStaffPersonCount);
		}

		if(organCntStyleHelper.isOnlyInStaffStyle() && inStaffPersonCount > 0) {
			return ResourceUtils.getString(R.string.navorg_only_in_staff_person_count, inStaffPersonCount);
		}

		// Falls back to personCountAll. "12" gives the person-count text for 12, and "0" gives an
		// empty string. Null or non-numeric text raises an exception, which is caught and also
		// gives an empty string.
		try {
			Integer totalCount = Integer.parseInt(personCountAll);
			if (totalCount < 1) {
				return "";
			}
			return ResourceUtils.getString(R.string.navorg_person_count, totalCount);
		} catch (Exception e) {
			// 人数不是数字时返回空串
		}
		return "";
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
