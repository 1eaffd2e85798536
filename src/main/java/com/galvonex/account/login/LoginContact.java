/*
 * Models one labeled contact field, made of a type code, a display label, a value, a permission
 * and form metadata, and converts it to and from other forms. Scanned ContactInfo items go through
 * transformFromSDK, which maps each SDK type and subtype to a type code and a label read from
 * string resources. dealwith flattens a list of items into LoginContact entries, and getJson
 * groups the same conversions into a ContactPayload and serializes it with Gson. Company items
 * skip transformFromSDK and are split into company, department and job-title parts. Saved contacts
 * are read back from UserPrefs JSON through parse, and toJson writes an instance without its
 * form-only fields.
 */
package com.galvonex.account.login;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.util.ResourceUtils;

import app.util.StringUtils3;

import com.HBIS.yzj.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intsig.sdk.ContactInfo;
import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import contact.ContactPayload;

import base.JsonModel;

public class LoginContact extends JsonModel implements Serializable,IProguardKeeper {
    /**
     * The is*Filed checks match these fieldType values exactly and are case-sensitive.
     */
    public final static String FILED_TYPE_TEXT = "_TEXT";
    public final static String FILED_TYPE_NUMBER = "_NUMBER";
    public final static String FILED_TYPE_RADIO = "_RADIO";
    //可多选
    public final static String FILED_TYPE_CHECKBOX = "_CHECKBOX";
    public final static String FILED_TYPE_TIME = "_TIME";
    /**
     * 用于区分联系人类型
     */
    public static final String TYPE_EMAIL = "E";
    public static final String TYPE_PHONE = "P";
    public static final String TYPE_NAME = "N";
    /**
     * Only getLoginContactWithCompany assigns C. transformFromSDK writes the literals N, P, E and
     * CA, which equal the constants here, or an empty key.
     */
    public static final String TYPE_COMPANY = "C";
    public static final String TYPE_COMPANY_ADDRESS = "CA";
    public static final String TYPE_OTHER = "O";
    //用于区分字段权限
    public static final String PERMISSION_WRITABLE = "W";
    /**
     * isWritable accepts only an exact W, so R, an empty string, null or any other value all count
     * as not writable.
     */
    public static final String PERMISSION_READONLY = "R";
    /**
     * isDateType compares inputType against date.
     */
    public static final String MIMETYPE_DATE = "date";
    public static final String MIMETYPE_SCHEMA = "schema";
    private static final long serialVersionUID = 1L;
    /**
     * 字段权限，默认为可以编辑
     */
    public String permission = PERMISSION_WRITABLE;
    public String name;
    public String type;
    public String value;
    public String publicid;
    public String inputType;
    //内置字段的uri
    public String uri;
    /**
     * The defaults 0 and 1 here are the same fallbacks parse uses when the JSON lacks decimalDigit
     * or limitType.
     */
    public int decimalDigit = 0;
    public String fieldType;//参考FILED_TYPE_*
    public String key;
    public int limitType = 1;


    public LoginContact() {
    }

    public LoginContact(String name, String value) {
        this.name = name;
        this.value = value;
    }


    public LoginContact(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    /**
     * Returns a flat list in input order. A type 4 item adds up to three entries, any other item
     * adds at most one, and an item rejected by transformFromSDK adds none. For example, a name
     * item plus a company item with only company and title set gives three entries. A null list
     * throws NullPointerException in the for-each loop.
     */
    public static List<LoginContact> dealwith(List<ContactInfo.ContactItem> contactItems) {
        List<LoginContact> loginContacts = new ArrayList<>();
        for (ContactInfo.ContactItem contactItem : contactItems) {
            // 4 为公司信息
            if (contactItem.getType() == 4) {
                getLoginContactWithCompany(contactItem, loginContacts);
            } else {
                getLoginContactWithoutCompany(contactItem, loginContacts);
            }
        }
        return loginContacts;
    }

    /**
     * Unlike dealwith, this replaces a rejected item with an entry whose type is empty, which none
     * of the four type checks below match, so it is dropped. Each type 4 item still becomes one
     * CompanyInfo, even when all of its parts are empty.
     */
    public static String getJson(List<ContactInfo.ContactItem> contactItems) {
        ContactPayload payload = new ContactPayload();
        List<ContactPayload.CompanyInfo> companyInfos = new ArrayList<>();
        List<ContactPayload.ContactField> names = new ArrayList<>();
        List<ContactPayload.ContactField> phones = new ArrayList<>();
        List<ContactPayload.ContactField> mails = new ArrayList<>();
        List<ContactPayload.ContactField> addresses = new ArrayList<>();
        for (ContactInfo.ContactItem contactItem : contactItems) {
            if (contactItem.getType() == 4) {
                //公司信息
                companyInfos.add(getCompanyBean(contactItem));
            } else {
                //其他联系方式
                LoginContact loginContact = getLoginContactWithoutCompany(contactItem);
                // The placeholder type is an empty string, not null, so these equals calls do not
                // throw.
                if (loginContact.type.equals(TYPE_PHONE)) {
                    phones.add(new ContactPayload.ContactField(loginContact.name, loginContact.value));
                }
                if (loginContact.type.equals(TYPE_NAME)) {
                    names.add(new ContactPayload.ContactField(loginContact.name, loginContact.value));
                }

                if (loginContact.type.equals(TYPE_EMAIL)) {
                    mails.add(new ContactPayload.ContactField(loginContact.name, loginContact.value));
                }
                if (loginContact.type.equals(TYPE_COMPANY_ADDRESS)) {
                    addresses.add(new ContactPayload.ContactField(loginContact.name, loginContact.value));
                }
            }
        }
        // Only the lists that got at least one field are set on the payload. The others are left
        // as ContactPayload holds them.
        if (companyInfos != null && !companyInfos.isEmpty())
            payload.setCompanys(companyInfos);
        if (names != null && !names.isEmpty())
            payload.setNames(names);
        if (phones != null && !phones.isEmpty())
            payload.setPhones(phones);
        if (mails != null && !mails.isEmpty())
            payload.setEmails(mails);
        if (addresses != null && !addresses.isEmpty())
            payload.setAddresses(addresses);
        return new Gson().toJson(payload);
    }

    /**
     * The cast requires a type 4 item. Company, department and title are each set only when
     * StringUtils3.isEmpty reports them non-empty.
     */
    private static ContactPayload.CompanyInfo getCompanyBean(ContactInfo.ContactItem contactItem) {
        ContactPayload.CompanyInfo companyInfo = new ContactPayload.CompanyInfo();
        ContactInfo.CompanyItem item = (ContactInfo.CompanyItem) contactItem;
        if (!StringUtils3.isEmpty(item.getCompany()))
            companyInfo.setCompany(new ContactPayload.ContactField(CompanyType.companyLabel, item.getCompany()));
        if (!StringUtils3.isEmpty(item.getDepartment()))
            companyInfo.setDepartment(new ContactPayload.ContactField(CompanyType.departmentLabel, item.getDepartment()));
        if (!StringUtils3.isEmpty(item.getTitle()))
            companyInfo.setJobtitle(new ContactPayload.ContactField(CompanyType.jobTitleLabel, item.getTitle()));
        return companyInfo;
    }

    /**
     * Uses the same emptiness checks as getCompanyBean, but adds up to three separate TYPE_COMPANY
     * entries in company, department, title order, each labeled with its CompanyType string.
     */
    private static void getLoginContactWithCompany(ContactInfo.ContactItem contactItem, List<LoginContact> loginContacts) {
        ContactInfo.CompanyItem companyItem = (ContactInfo.CompanyItem) contactItem;
        if (!StringUtils3.isEmpty(companyItem.getCompany()))
            loginContacts.add(new LoginContact(TYPE_COMPANY, CompanyType.companyLabel, companyItem.getCompany()));
        if (!StringUtils3.isEmpty(companyItem.getDepartment()))
            loginContacts.add(new LoginContact(TYPE_COMPANY, CompanyType.departmentLabel, companyItem.getDepartment()));
        if (!StringUtils3.isEmpty(companyItem.getTitle()))
            loginContacts.add(new LoginContact(TYPE_COMPANY, CompanyType.jobTitleLabel, companyItem.getTitle()));
    }

    /**
     * Appends the item only when transformFromSDK accepted it.
     */
    private static void getLoginContactWithoutCompany(ContactInfo.ContactItem contactItem, List<LoginContact> loginContacts) {
        LoginContact loginContact = transformFromSDK(contactItem);
        if (loginContact != null) {
            loginContacts.add(loginContact);
        }
    }

    /**
     * Never returns null. A rejected item becomes an instance with an empty type, name and value,
     * which getJson then ignores.
     */
    private static LoginContact getLoginContactWithoutCompany(ContactInfo.ContactItem contactItem) {
        LoginContact loginContact = transformFromSDK(contactItem);
        if (loginContact == null)
            loginContact = new LoginContact("", "", "");
        return loginContact;
    }

    /**
     * 获取常用联系人
     */
    public static ArrayMap<String, List<LoginContact>> getMyContactsFromJson() {
        JSONArray jsonArray;
        // data is created only after the stored string parses as a JSON array. A parse failure
        // therefore returns null. A failure inside the loop, such as a non-object element that
        // makes getJSONObject throw, returns an empty map with none of the three keys.
        ArrayMap<String, List<LoginContact>> data = null;
        try {
            jsonArray = new JSONArray(UserPrefs.getContactJson());
            data = new ArrayMap<>();

            List<LoginContact> emails = new ArrayList<>();
            List<LoginContact> phones = new ArrayList<>();
            List<LoginContact> others = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                LoginContact LoginContact = parse(jObj);
                if (LoginContact == null)
                    continue;
                // parse fills type with optString, which gives an empty string for a missing key,
                // so this String switch does not get null. Types other than E, P and O, such as N,
                // C or CA, are dropped.
                switch (LoginContact.type) {
                    case TYPE_EMAIL:
                        emails.add(LoginContact);
                        break;
                    case TYPE_PHONE:
                        phones.add(LoginContact);
                        break;
                    case TYPE_OTHER:
                        others.add(LoginContact);
                        break;
                }
            }
            // After a full pass all three keys are present, even when their lists are empty.
            data.put(TYPE_EMAIL, emails);
            data.put(TYPE_PHONE, phones);
            data.put(TYPE_OTHER, others);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 解析
     */
    public static LoginContact parse(JSONObject jO) {
        // The object is created before any key is read. If an exception is swallowed, such as the
        // one a null jO causes at the first optString call, the method returns the partly filled
        // object rather than null.
        LoginContact loginContact = null;
        try {
            loginContact = new LoginContact();
            loginContact.name = jO.optString("name");
            loginContact.type = jO.optString("type");
            loginContact.value = jO.optString("value");
            loginContact.publicid = jO.optString("publicid");
            // A missing permission falls back to writable, the same as the field default.
            loginContact.permission = jO.optString("permission", PERMISSION_WRITABLE);
            loginContact.inputType = jO.optString("inputType");
            loginContact.uri = jO.optString("uri");
            loginContact.fieldType = jO.optString("fieldType");
            loginContact.key = jO.optString("key");
            loginContact.decimalDigit = jO.optInt("decimalDigit", 0);
            loginContact.limitType = jO.optInt("limitType", 1);
        } catch (Exception e) {
        }
        return loginContact;
    }

    /**
     * 中文名与英文名互换位置
     */
    public static void sortChineseNamefirst(List<LoginContact> loginContacts) {
        // Keeps the last index whose name equals each label, then swaps those two positions once.
        // For example, English at 0 and Chinese at 2 end up as Chinese at 0 and English at 2. The
        // swap runs whenever both labels are present, whatever their current order. If either
        // label is absent the list is unchanged. An element with a null name throws on equals.
        int indexEnglish = -1;
        int indexChinese = -1;
        for (int i = 0; i < loginContacts.size(); i++) {
            if (loginContacts.get(i).name.equals(LoginContact.NameType.chineseName)) {
                indexChinese = i;
            }
            if (loginContacts.get(i).name.equals(LoginContact.NameType.englishName)) {
                indexEnglish = i;
            }
        }
        if (indexChinese != -1 && indexEnglish != -1) {
            Collections.swap(loginContacts, indexChinese, indexEnglish);
        }
    }

    private static LoginContact transformFromSDK(ContactInfo.ContactItem contactItem) {
        // typeValue starts as an empty string so that the name parts can be appended to it. Type 1
        // becomes a name, 2 an email, 3 a phone, 5 an address and 11 an English name. Any other
        // type ends with an empty value and is rejected by the blank check.
        String typeKey, typeNick, typeValue = "";
        switch (contactItem.getType()) {
            case 1:
                typeKey = "N";
                typeNick = NameType.chineseName;
                ContactInfo.NameItem chineseItem = (ContactInfo.NameItem) contactItem;
                // The parts are joined as last, middle, first with no separator. A part is skipped
                // when it is null or the text null in any letter case. For example, last X, middle
                // null and first Y give XY.
                if (chineseItem.getLastName() != null && !"null".equalsIgnoreCase(chineseItem.getLastName())) {
                    typeValue += chineseItem.getLastName();
                }
                if (chineseItem.getMiddleName() != null && !"null".equalsIgnoreCase(chineseItem.getMiddleName())) {
                    typeValue += chineseItem.getMiddleName();
                }
                if (chineseItem.getFirstName() != null && !"null".equalsIgnoreCase(chineseItem.getFirstName())) {
                    typeValue += chineseItem.getFirstName();
                }
                break;
            case 3:
                typeKey = "P";
                // Subtypes 3, 10 and 12 get the telephone label, 4 and 5 get fax, and 2 and 17 get
                // the department-contact label. Other subtypes get an empty label but are still
                // kept when the value is not blank.
                switch (contactItem.getSubType()) {
                    case 3:
                    case 10:
                    case 12:
                        typeNick = PhoneType.telephone;
                        break;
                    case 4:
                    case 5:
                        typeNick = PhoneType.fax;
                        break;
                    case 2:
                    case 17:
                        typeNick = PhoneType.departmentContact;
                        break;
                    default:
                        typeNick = "";
                        break;
                }
                typeValue = contactItem.getValue();
                break;
            case 2:
                typeKey = "E";
                typeNick = EmailType.email;
                typeValue = contactItem.getValue();
                break;
            case 5:
                typeKey = "CA";
                // Subtypes 1, 2 and 3 map to the home, company and other address labels. Any other
                // subtype keeps an empty label.
                switch (contactItem.getSubType()) {
                    case 1:
                        typeNick = AddressType.homeAddress;
                        break;
                    case 2:
                        typeNick = AddressType.companyAddress;
                        break;
                    case 3:
                        typeNick = AddressType.otherAddress;
                        break;
                    default:
                        typeNick = "";
                        break;
                }
                typeValue = contactItem.getValue();
                break;
            case 11:
                typeKey = "N";
                typeNick = NameType.englishName;
                typeValue = contactItem.getValue();
                // An English name is kept only when StringUtils3.isEnglish accepts the value, and
                // this check runs before the blank check.
                if (!StringUtils3.isEnglish(typeValue))
                    return null;
                break;
            default:
                typeKey = "";
                typeNick = "";
                typeValue = "";
                break;
        }
        // Any value that StringUtils3.isBlank treats as blank rejects the item.
        if (StringUtils3.isBlank(typeValue))
            return null;

        return new LoginContact(typeKey, typeNick, typeValue);
    }

    /**
     * Each label is read once, when its holder class is first initialized, and keeps the string
     * ResourceUtils.getString returned at that moment for the rest of the process.
     */
    public static class EmailType {
        public static final String email = ResourceUtils.getString(R.string.contact_email);
    }

    public static class NameType {
        public static final String chineseName = ResourceUtils.getString(R.string.outside_friends_invite_list_item_colleague_join_text_text);
        public static final String englishName = ResourceUtils.getString(R.string.english_name);
    }

    public static class PhoneType {
        public static final String telephone = ResourceUtils.getString(R.string.telphone);
        public static final String departmentContact = ResourceUtils.getString(R.string.act_userinfo_department_item_contact_text_text);
        public static final String fax = ResourceUtils.getString(R.string.fax);
    }

    public static class AddressType {
        public static final String homeAddress = ResourceUtils.getString(R.string.home_add);
        public static final String companyAddress = ResourceUtils.getString(R.string.company_add);
        public static final String otherAddress = ResourceUtils.getString(R.string.other_address);
    }

    public static class CompanyType {
        public static final String titleLabel = ResourceUtils.getString(R.string.title);
        public static final String jobTitleLabel = ResourceUtils.getString(R.string.setting_layout_set_job_left_text);
        public static final String companyLabel = ResourceUtils.getString(R.string.setting_layout_set_company_left_text);
        public static final String departmentLabel = ResourceUtils.getString(R.string.trusted_device_list_header_tv_account_safe_devicename_text);
    }

    public boolean isDateType() {
        // Returns true when inputType is exactly date. Otherwise it returns true when the name
        // contains the birthday string resource, so a label alone can make a field a date.
        if (TextUtils.equals(inputType, MIMETYPE_DATE))
            return true;
        else if (name != null && name.contains(ResourceUtils.getString(R.string.userinfo_operate_birthday)))
            return true;
        return false;
    }

    public boolean isWritable() {
        return TextUtils.equals(PERMISSION_WRITABLE, permission);
    }

    public boolean isCustom() {
        // A field counts as custom only when it has neither a publicid nor a uri.
        // TextUtils.isEmpty treats null and the empty string alike.
        return TextUtils.isEmpty(publicid) && TextUtils.isEmpty(uri);
    }

    /**
     * 是否跳转到选项页：需有fieldType和key，且为数字、单选、复选框类型字段
     */
    public boolean isJumpToUserOptions() {
        // Text and time fields return false here even when both fieldType and key are set.
        return !TextUtils.isEmpty(fieldType) && !TextUtils.isEmpty(key) &&
                (isNumberFiled() || isRadioFiled() || isCheckboxFiled());
    }

    public boolean isTextFiled() {
        return TextUtils.equals(FILED_TYPE_TEXT, fieldType);
    }

    public boolean isNumberFiled() {
        return TextUtils.equals(FILED_TYPE_NUMBER, fieldType);
    }

    public boolean isRadioFiled() {
        return TextUtils.equals(FILED_TYPE_RADIO, fieldType);
    }

    public boolean isCheckboxFiled() {
        return TextUtils.equals(FILED_TYPE_CHECKBOX, fieldType);
    }

    public boolean isTimeFiled() {
        return TextUtils.equals(FILED_TYPE_TIME, fieldType);
    }

    /**
     * 生成json格式数据
     */
    @Override
    public String toJson() {
        //配置排除字段
        final String[] keys = new String[]{"decimalDigit", "fieldType", "key", "limitType"};
        // Builds a new Gson on each call, with a strategy that skips the four listed fields. The
        // remaining instance fields, such as name, type, value, permission, publicid, inputType
        // and uri, are written. Gson leaves out the static constants by default.
        return new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                for (String key : keys) {
                    // Fields are matched by name alone, not by their declaring class.
                    if (key.equals(fieldAttributes.getName())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        })
                .create().toJson(this);
    }

}
