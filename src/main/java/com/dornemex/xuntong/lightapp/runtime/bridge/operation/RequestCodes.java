/*
 * Holds the int request codes under which bridge operations start activities for a result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

/**
 * Request codes of the activities that bridge operations start for a result; each is distinct,
 * so the page's screen can pass every result to all waiting operations.
 */
public final class RequestCodes {

    /**
     * The constructor is private, so the class cannot be instantiated and serves only as a holder
     * of constants.
     */
    private RequestCodes() {
    }

    /**
     * The codes rise by one from 4001, in alphabetical order of their names.
     */
    public static final int ACTIVITY_REQUEST_CODE_ENTERPRISE_AUTH = 4001;
    public static final int ACTIVITY_REQUEST_CODE_SELECT_DEPARTMENT = 4002;
    public static final int ACTIVITY_REQUEST_CODE_SELECT_LOCATION = 4003;
    public static final int ALBUM_PICK = 4004;
    public static final int CAMERA_CAPTURE = 4005;
    public static final int CAMERA_CROP = 4006;
    public static final int CAMERA_REQUEST = 4007;
    public static final int CAPTURE = 4008;
    public static final int CAPTURE_CROP = 4009;
    public static final int CHOOSE_IMAGE = 4010;
    public static final int CROP = 4011;
    public static final int CROP_IMAGE = 4012;
    public static final int CROP_RESULT = 4013;
    /**
     * SelectDeptsOperation starts its picker with this code and claims only results carrying it.
     */
    public static final int DEPARTMENT_SELECT = 4014;
    public static final int EDIT_IMAGE = 4015;
    public static final int EDIT_PHOTO = 4016;
    public static final int FILE_CHOOSER = 4017;
    /**
     * This name takes the value of FILE_CHOOSER (4017), so a result under 4017 matches both names.
     */
    public static final int FILE_CHOOSER_REQUEST = FILE_CHOOSER;
    /**
     * GALLERY takes 4019, following the 4017 shared by the two file chooser names.
     */
    public static final int GALLERY = 4019;
    public static final int GET_CONTENT = 4020;
    public static final int GROUP_APP = 4021;
    public static final int MULTI_PHOTO_PICK = 4022;
    public static final int MULTI_PICK = 4023;
    public static final int OPEN_CHAT = 4024;
    public static final int ORG_DISPATCH = 4025;
    public static final int PHOTO_CROP = 4026;
    public static final int PHOTO_FILTER = 4027;
    public static final int PHOTO_PICK = 4028;
    public static final int PICK_ALBUM = 4029;
    public static final int PICK_IMAGE = 4030;
    public static final int PICK_IMAGE_CROP = 4031;
    public static final int PICK_MEDIA = 4032;
    public static final int PICK_MULTI_IMAGE = 4033;
    public static final int RECORD_VIDEO = 4034;
    public static final int REQUEST_FACE_ENROLL = 4035;
    public static final int REQUEST_ORG_STRUCTURE = 4036;
    public static final int REQ_SELECT_CONCERN_PERSONS = 4037;
    public static final int REQ_SELECT_OUTSIDE_FRIENDS = 4038;
    public static final int REQ_SELECT_PERSON_CONTACTS = 4039;
    public static final int SCAN_CARD = 4040;
    public static final int SCAN_QRCODE = 4041;
    public static final int SELECT_ANY_LOCATION = 4042;
    public static final int SELECT_FILE = 4043;
    public static final int SELECT_ORG = 4044;
    public static final int SELECT_ORGS = 4045;
    public static final int SELECT_PERSON = 4046;
    public static final int SELECT_PERSONS_BY_ORGS = 4047;
    public static final int SELECT_PERSONS_IN_ORG = 4048;
    /**
     * SelectRolesOperation starts the role picker with this code and reads role ids from results
     * that carry it.
     */
    public static final int SELECT_PERSONS_IN_ROLE = 4049;
    public static final int SET_ORG_NAME = 4050;
    public static final int SIGNATURE = 4051;
    public static final int TAKE_PHOTO = 4052;
    public static final int TAKE_PHOTO_BACK = 4053;
    public static final int TAKE_PHOTO_CROP = 4054;
    public static final int TAKE_PHOTO_FRONT = 4055;
    public static final int THUMB_PICK = 4056;
    /**
     * VIDEO_PICK holds 4057, the highest code here.
     */
    public static final int VIDEO_PICK = 4057;
}
