/*
 * Maps a bridge action name to a newly built ActivityBridgeOperation bound to the given activity.
 * create is a single string switch. Each matched case constructs one operation and passes the
 * extra params only to constructors that accept them. An unmatched name yields null. A new
 * instance is made on every call, so any state an operation keeps in its fields, such as a dialog
 * or a pending selection, belongs to that one request. The class is marked @Deprecated. It routes
 * closeWebView, getLanguage, selectAnyLocation, selectPersonsInOrg and socialShare to the
 * operations shown alongside it.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechStopOperation;

import screenshot.RecordScreenshotsInfoOperation;
import share.ShareFileOperation;
import app.jsbridge.ThemeColorsOperation;
import voice.VoiceChangerOperation;

/**
 * 创建Bridge对应的操作对象
 *
 */

@Deprecated
public class OperationFactory {

    /**
     * action must be non-null, because a Java string switch on null throws NullPointerException.
     * Matching is exact and case-sensitive, so "Close" does not reach the close case. params is
     * forwarded as the same varargs array to the constructors that take it and is dropped for the
     * rest.
     */
    public static ActivityBridgeOperation create(Activity activity, String action, Object... params) {
        // Stays null unless a case assigns it, and that null is what the caller receives for an
        // unknown action.
        ActivityBridgeOperation operation = null;

        switch (action) {
            // close builds CloseWindowOperation, a different class from the CloseWebViewOperation
            // used by closeWebView further down.
            case "close":
                operation = new CloseWindowOperation(activity);
                break;
            case "phoneCall":
                operation = new DialPhoneOperation(activity);
                break;
            // Only some constructors receive params: mergeMsgRecord does, while the neighbouring
            // chat, selectLocation and companyRename cases pass the activity alone.
            case "mergeMsgRecord":
                operation = new MergeMsgRecordOperation(activity, params);
                break;
            // chat uses OpenChatOperation2, whereas gotoChat below uses OpenChatOperation, so the
            // two action names reach separate classes.
            case "chat":
                operation = new OpenChatOperation2(activity);
                break;
            case "selectLocation":
                operation = new SelectLocationOperation(activity);
                break;
            case "companyRename":
                operation = new SetOrgNameOperation(activity);
                break;
            // Action names and class names often differ, as with getPhoneOSInfo and
            // PhoneInfoOperation, so finding the handler for a page's action means searching this
            // table by the action string.
            case "getPhoneOSInfo":
                operation = new PhoneInfoOperation(activity);
                break;
            // chooseImage, uploadImage and downloadImage each get params, while savePic and scan
            // on the following lines do not.
            case "chooseImage":
                operation = new ChooseImageOperation(activity, params);
                break;
            case "uploadImage":
                operation = new UploadImageOperation(activity, params);
                break;
            case "downloadImage":
                operation = new DownloadImageOperation(activity, params);
                break;
            case "savePic":
                operation = new SaveImageOperation(activity);
                break;
            case "scan":
                operation = new ScanOperation(activity);
                break;

            // Location actions are split across three classes: getLocation and stopLocation take
            // only the activity, and startLocation alone also receives params.
            case "getLocation":
                operation = new LocationOperation(activity);
                break;
            case "startLocation":
                operation = new StartLocationOperation(activity, params);
                break;
            case "stopLocation":
                operation = new StopLocationOperation(activity);
                break;
            case "orgManage":
                operation = new OrgManageOperation(activity);
                break;
            case "selectOrgs":
                operation = new SelectOrgOperation(activity);
                break;
            // screenShare is served by ShareInviteOperation. The other sharing entries,
            // socialShare, extShare, shareFile, share and shareMiniprogram, each map to their own
            // class.
            case "screenShare":
                operation = new ShareInviteOperation(activity);
                break;
            case "clipBoard":
                operation = new ClipBoardOperation(activity);
                break;

            // localFunction goes to ModuleLaunchOperation, and getTheme goes to
            // ThemeColorsOperation, which is imported from another package rather than defined in
            // this one.
            case "localFunction":
                operation = new ModuleLaunchOperation(activity);
                break;
            case "getTheme":
                operation = new ThemeColorsOperation(activity);
                break;
            case "scanQRCode":
                operation = new ScanQrOperation(activity);
                break;

            // socialShare builds SocialShareOperation with the activity only. Its execute reads
            // everything it needs from the JsRequest instead.
            case "socialShare":
                operation = new SocialShareOperation(activity);
                break;

            case "startSignFeedback":
                operation = new StartSignFeedbackOperation(activity);
                break;
            // The three title bar actions use three classes: defTitleBar gets
            // DefTitleBarOperation, resetTitlePopAndDefBack gets TitleBarOperation2, and
            // defHomeMainTitleBar gets TitleBarOperation, all with params.
            case "defTitleBar":
                operation = new DefTitleBarOperation(activity, params);
                break;
            case "resetTitlePopAndDefBack":
                operation = new TitleBarOperation2(activity, params);
                break;
            case "defHomeMainTitleBar":
                operation = new TitleBarOperation(activity, params);
                break;
            // Audio recording is split: stopRecord maps to RecordAudioOperation2, startRecord to
            // StartRecordOperation, and recordEditer to RecordAudioOperation, the last two with
            // params.
            case "stopRecord":
                operation = new RecordAudioOperation2(activity);
                break;
            case "voiceRecognize":
                operation = new VoiceRecognizeOperation(activity);
                break;
            case "previewImage":
                operation = new ImagePreviewOperation(activity, params);
                break;
            case "recordScreenshotsInfo":
                operation = new RecordScreenshotsInfoOperation(activity, params);
                break;
            case "shareFile":
                operation = new ShareFileOperation(activity);
                break;
            case "invoice":
                operation = new InvoiceOperation(activity, params);
                break;
            case "switchCompany":
                operation = new OpenHomeOperation(activity);
                break;
            case "enterpriseAuth":
                operation = new EnterpriseAuthOperation(activity);
                break;
            case "dateTimePicker":
                operation = new DateTimePickerOperation(activity, params);
                break;
            case "todoList":
                operation = new OpenTodoOperation(activity);
                break;
            case "getLocalImgData":
                operation = new LocalImageToBase64Operation(activity, params);
                break;
            // Screenshot and photo actions cross over by name: webViewScreenshot uses
            // ScreenshotOperation, recognizePhoto uses TakePhotoOperation, and
            // webViewScreenshotAdvanced uses TakePhotoOperation2.
            case "webViewScreenshot":
                operation = new ScreenshotOperation(activity, params);
                break;
            case "recognizePhoto":
                operation = new TakePhotoOperation(activity, params);
                break;
            case "webViewScreenshotAdvanced":
                operation = new TakePhotoOperation2(activity, params);
                break;
            // playVoice, pauseVoice and stopVoice are separate cases with separate classes, and
            // none of them receives params.
            case "playVoice":
                operation = new PlayVoiceOperation(activity);
                break;
            case "setCallBackData":
                operation = new SetCallBackDataOperation(activity, params);
                break;
            // uploadVoice is handled by ImageUploadOperation with params, while downloadVoice uses
            // DownloadAudioOperation; the mapping follows the action string, not the class name.
            case "uploadVoice":
                operation = new ImageUploadOperation(activity, params);
                break;
            case "downloadVoice":
                operation = new DownloadAudioOperation(activity, params);
                break;
            case "fetchAvatar":
                operation = new FetchAvatarOperation(activity, params);
                break;
            case "getAdminOpenId":
                operation = new AdminQueryOperation(activity);
                break;
            case "wxPay":
                operation = new WxPayOperation(activity, params);
                break;
            case "pauseVoice":
                operation = new PauseVoiceOperation(activity);
                break;
            case "selectPerson":
                operation = new SelectPersonOperation(activity);
                break;
            // quitCompany is answered by EmptyOperation, built from the activity alone.
            case "quitCompany":
                operation = new EmptyOperation(activity);
                break;
            case "loadUrl":
                operation = new OpenUrlOperation(activity);
                break;
            // closeWebView builds CloseWebViewOperation, which finishes the activity unless it is
            // a tab container.
            case "closeWebView":
                operation = new CloseWebViewOperation(activity);
                break;

            case "startRecord":
                operation = new StartRecordOperation(activity, params);
                break;

            case "recordEditer":
                operation = new RecordAudioOperation(activity, params);
                break;
            // hideWebViewTitle and setWebViewTitleBar both receive params and use
            // HideTitleOperation and SetVisibleOperation. setWebViewTitle further down uses
            // SetTitleOperation.
            case "hideWebViewTitle":
                operation = new HideTitleOperation(activity, params);
                break;
            case "setWebViewTitleBar":
                operation = new SetVisibleOperation(activity, params);
                break;

            // personInfo, getPersonInfo and getPersonDepartment take only the activity.
            // extPersonInfo below maps to OpenUserInfoOperation instead.
            case "personInfo":
                operation = new PersonInfoOperation(activity);
                break;
            case "setDepartmentHeader":
                operation = new SetDepartmentHeaderOperation(activity);
                break;
            case "getPersonInfo":
                operation = new GetPersonInfoOperation(activity);
                break;
            case "getPersonDepartment":
                operation = new GetPersonDepartmentOperation(activity);
                break;
            case "selectPhoto":
                operation = new MultiPhotoPickOperation(activity, params);
                break;
            case "disableUseWideViewPort":
                operation = new DisableUseWideViewPortOperation(activity, params);
                break;
            case "defback":
                operation = new InterceptOperation(activity, params);
                break;
            case "createPop":
                operation = new CreatePopOperation(activity, params);
                break;
            case "assist":
                operation = new SchemeCheckOperation(activity, params);
                break;
            case "validate":
                operation = new VerifyTicketOperation(activity);
                break;
            case "reloadWebView":
                operation = new ReloadUrlOperation(activity, params);
                break;
            case "keepScreenOn":
                operation = new KeepScreenOnOperation(activity, params);
                break;
            // createPop and closePop use CreatePopOperation and ClosePopOperation, while
            // hideOptionMenu maps to DeprecatedClosePopOperation; all three get params.
            case "closePop":
                operation = new ClosePopOperation(activity, params);
                break;
            // Person selection is spread across many actions. selectPerson uses
            // SelectPersonOperation and selectPersons uses PersonSelectOperation.
            // selectPersonsInGroup, selectPersonsInRole, selectConcernPersons and
            // selectPersonsInOrg each have their own class.
            case "selectPersons":
                operation = new PersonSelectOperation(activity);
                break;
            case "selectGroups":
                operation = new SelectGroupOperation(activity, params);
                break;
            case "extShare":
                operation = new ExtSocialOperation(activity);
                break;
            case "selectPersonsInGroup":
                operation = new SelectPersonsInGroupOperation(activity);
                break;
            case "getWorkBenchAppLine":
                operation = new GetWorkBenchAppLineOperation(activity, params);
                break;
            case "setWorkBenchAppLine":
                operation = new SetWorkBenchAppLineOperation(activity, params);
                break;
            case "hideOptionMenu":
                operation = new DeprecatedClosePopOperation(activity, params);
                break;
            case "setWebViewTitle":
                operation = new SetTitleOperation(activity, params);
                break;
            case "gotoLightApp":
                operation = new GotoLightAppOperation(activity);
                break;
            case "gotoOpenAppRangeView":
                operation = new GotoOpenAppRangeViewOperation(activity);
                break;
            // selectLocalFile maps to ImageChooserOperation and selectFile to SelectFileOperation,
            // both with params.
            case "selectLocalFile":
                operation = new ImageChooserOperation(activity, params);
                break;
            case "selectFile":
                operation = new SelectFileOperation(activity, params);
                break;
            case "scanBizCard":
                operation = new ScanBusinessCardOperation(activity);
                break;
            case "extPersonInfo":
                operation = new OpenUserInfoOperation(activity);
                break;
            case "getMobileContact":
                operation = new LocalContactOperation(activity, params);
                break;
            case "gotoChat":
                operation = new OpenChatOperation(activity);
                break;
            // commonRoute passes params to OpenUriOperation, whereas gotoApp and gotoLightApp take
            // only the activity.
            case "commonRoute":
                operation = new OpenUriOperation(activity, params);
                break;
            case "gotoApp":
                operation = new UrlSchemeOperation(activity);
                break;
            case "shareMiniprogram":
                operation = new ShareMiniprogramOperation(activity, params);
                break;
            case "share":
                operation = new ShareOperation(activity, params);
                break;
            case "gotoMyFile":
                operation = new GotoMyFileOperation(activity);
                break;
            case "selectPic":
                operation = new CameraPhotoOperation(activity);
                break;
            // The organisation pickers are separate cases, each building a different class:
            // selectDepts, selectRoles, selectDIYOrg, selectBusinessUnits, selectOrgs and
            // selectOrg.
            case "selectDepts":
                operation = new SelectDeptsOperation(activity);
                break;

            case "selectRoles":
                operation = new SelectRolesOperation(activity);
                break;
            case "selectPersonsInRole":
                operation = new SelectPersonInRolesOperation(activity, params);
                break;
            case "selectConcernPersons":
                operation = new ConcernPersonsOperation(activity, params);
                break;
            // selectPersonsInOrg builds SelectPersonsInOrgOperation with the activity only. Its
            // execute rejects a request that has no params object.
            case "selectPersonsInOrg":
                operation = new SelectPersonsInOrgOperation(activity);
                break;
            case "selectDIYOrg":
                operation = new DepartmentSelectOperation(activity);
                break;
            case "selectBusinessUnits":
                operation = new SelectOrgsOperation(activity);
                break;
            case "addCalendarEvent":
                operation = new AddCalendarEventOperation(activity);
                break;
            case "mixSpeechInput":
                operation = new MixSpeechInputOperation(activity);
                break;
            // selectAnyLocation calls a varargs constructor with no extras, so that operation
            // receives an empty params array and reads its options from the JsRequest.
            case "selectAnyLocation":
                operation = new SelectAnyLocationOperation(activity);
                break;
            case "showFile":
                operation = new FilePreviewOperation(activity, params);
                break;
            case "getNetworkType":
                operation = new GetNetworkTypeOperation(activity);
                break;
            case "showTopMenu":
                operation = new ShowTopMenuOperation(activity, params);
                break;
            case "launchMiniprogram":
                operation = new LaunchMiniProgramOperation(activity, params);
                break;
            case "showLoading":
                operation = new ShowLoadingOperation(activity, params);
                break;
            case "groupAppSort":
                operation = new GroupAppManageOperation(activity);
                break;
            case "startLightApp":
                operation = new LightAppUndertakeOperation(activity, params);
                break;
            case "joinBandCallback":
                operation = new EidResultOperation(activity);
                break;
            // getCalenderEvent and queryCalenderAccounts are matched exactly as spelled here, so a
            // page must send these exact strings.
            case "getCalenderEvent":
                operation = new AgendaOperation(activity);
                break;
            case "getWaterMarkText":
                operation = new WatermarkInfoOperation(activity);
                break;
            case "queryCalenderAccounts":
                operation = new QueryCalenderAccountsOperation(activity);
                break;
            case "checkJsApi":
                operation = new CheckJsApiOperation(activity, params);
                break;
            // Speech recognition start and stop come from another package, imported at the top.
            // voiceRecognize and mixSpeechInput are separate cases with their own classes.
            case "startSpeechRecognize":
                operation = new SpeechRecognizeOperation(activity);
                break;
            case "stopSpeechRecognize":
                operation = new SpeechStopOperation(activity);
                break;
            case "stopVoice":
                operation = new StopVoiceOperation(activity);
                break;
            // getLanguage builds GetLanguageOperation, which always reports zh-CN.
            case "getLanguage":
                operation = new GetLanguageOperation(activity);
                break;
            case "voiceAssistant":
                operation = new SpeechAssistantOperation(activity);
                break;
            // These three cases return directly instead of breaking. The result is the same as
            // assigning operation, since nothing runs between the switch and the final return. The
            // voidceChanger key is matched exactly as spelled.
            case "voidceChanger":
                return new VoiceChangerOperation(activity);
            case "voiceSynthesize":
                return new TextToSpeechOperation(activity, params);
            case "signaturePad":
                return new SignatureOperation(activity, params);
            // selectOrg maps to SelectDepartmentOperation, which is distinct from the
            // SelectOrgOperation used by selectOrgs.
            case "selectOrg":
                operation = new SelectDepartmentOperation(activity);
                break;
            case "getWiFi":
                operation = new GetWiFiOperation(activity, params);
                break;
            case "rotateUI":
                operation = new RotateUIOperation(activity, params);
                break;
            // Any unlisted action falls through here, leaving operation null.
            default:
                break;
        }
        // Callers get null for an unknown action and must check it before calling execute.
        return operation;
    }
}
