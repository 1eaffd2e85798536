/*
 * Registers the call names a page's JavaScript bridge can use and binds each one to the operation
 * class that handles it, filling two maps supplied by the caller. registerBaseJsOperation fills a
 * map whose values must extend BaseOperation, registerBaseOperation fills one whose values must
 * extend BaseOperation2, and applyOptions does nothing. The class has no fields, so the passed-in
 * maps are the only state it touches, and neither register method reads what the other wrote, so
 * their call order does not matter. Each put follows the Map contract: an entry the caller's map
 * already held under the same key is replaced.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.provider.bridge;

import android.content.Context;

import share.ShareFileOperation;

import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DateRangePickerOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DefTitleBarOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetWxInvoiceCardsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.InvoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PlayVoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonsByOrgsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.StartLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.StartRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DateTimePickerOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetPersonInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetHomeTabBadgeOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.StopVoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DefCloseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PhoneInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectFileOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetVisibleOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenHomeOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TitleBarOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TextToSpeechOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenFileOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectGroupOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetTitleOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenTodoOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CheckAppAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.InterceptOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.WatermarkInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PauseVoiceOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetWorkBenchAppLineOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.UpdateAppOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DisableUseWideViewPortOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetWiFiOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PersonInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectJobPositionOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShareMiniprogramOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.UploadImageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DoubleLineStatusOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DialPhoneOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ImageChooserOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ImageUploadOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.UrlSchemeOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ImagePreviewOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.VerifyTicketOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenChatOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TakePhotoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.WxPayOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DownloadImageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.EmptyOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.FileChooseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShareLightAppPlugin;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ScreenshotOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.AddCalendarEventOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DownloadAudioOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GotoLightAppOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RecordAudioOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.EnterpriseAuthOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ChatTagOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ReloadUrlOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectDepartmentOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenChatOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenUserInfoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ModifyAppScopeOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectOrgOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.WXWorkShareOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CheckJsApiOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GroupAppManageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TitleBarOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.FilePreviewOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ChooseImageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RotateUIOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonsInGroupOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShowLoadingOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ClipBoardOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.FaceEnrollOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SaveImageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.FeatureQueryOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TakePhotoOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ScanBusinessCardOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShowTopMenuOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CloseWindowOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ChooseImageOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DeprecatedClosePopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SignatureOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ClosePopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CachedDataOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.HideTitleOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ScanQrOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TapOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.AdminQueryOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.EidResultOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShareInviteOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonsInOrgOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SocialShareOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CloseWebViewOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechRecognizeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechStopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetLanguageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectAnyLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonInRolesOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SpeechAssistantOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenUriOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetOrgNameOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.LocalImageToBase64Operation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.KeepScreenOnOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectOrgsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PersonSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShowDialogOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.LaunchMiniProgramOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ConcernPersonsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.MultiPhotoPickOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.LightAppUndertakeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoStartRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoUploadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoDownloadOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoPlayOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.video.VideoSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.LocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OpenUrlOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DepartmentSelectOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CameraPhotoOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.LocalContactOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ModuleLaunchOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectDeptsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectRolesOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.StartSignFeedbackOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetNetworkTypeOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.MergeMsgRecordOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetCallBackDataOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.StopLocationOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CreatePopOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GetPersonDepartmentOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.OrgManageOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SetDepartmentHeaderOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RecordAudioOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.AgendaOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.QueryCalenderAccountsOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SchemeCheckOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CheckinShortcutOperation;

import java.util.Map;

import portal.ChangePortalOperation;
import portal.ConfigPortalOperation;
import portal.HidePortalHeaderOperation;
import portal.PortalStyleOperation;
import portal.SetPortalListOperation;
import portal.ShowPortalHeaderOperation;

import elbs.CollectDataOperation;
import elbs.QueryDataOperation;
import elbs.RemoveDataOperation;

import bluetooth.BLEPrintOperation;
import bluetooth.CloseBLEConnectionOperation;
import bluetooth.CloseBluetoothAdapterOperation;
import bluetooth.CreateBLEConnectionOperation;
import bluetooth.GetBLEDeviceCharacteristicsOperation;
import bluetooth.GetBLEDeviceServicesOperation;
import bluetooth.GetBluetoothAdapterStateOperation;
import bluetooth.GetBluetoothDevicesOperation;
import bluetooth.GetConnectedBluetoothDevicesOperation;
import bluetooth.NotifyBLECharacteristicValueChangeOperation;
import bluetooth.OnBLECharacteristicValueChangeOperation;
import bluetooth.OnBLEConnectionStateChangeOperation;
import bluetooth.OnBluetoothAdapterStateChangeOperation;
import bluetooth.OnBluetoothConnectionStateChangeOperation;
import bluetooth.OnBluetoothDeviceFoundOperation;
import bluetooth.OpenBluetoothAdapterOperation;
import bluetooth.ReadBLECharacteristicValueOperation;
import bluetooth.StartBluetoothDevicesDiscoveryOperation;
import bluetooth.StopBluetoothDevicesDiscoveryOperation;
import bluetooth.WriteBLECharacteristicValueOperation;

import app.lightapp.bridge.BluetoothWriteOperation;
import app.lightapp.bridge.DataReadOperation;
import app.lightapp.bridge.DataWriteOperation;

import app.jsbridge.AbortRequestHandler;
import app.jsbridge.AppInfoOperation;
import app.jsbridge.ChooseImageHandler;
import app.jsbridge.DelegatingOperation;
import app.jsbridge.FileChooserOperation;
import app.jsbridge.GetTicketOperation;
import app.jsbridge.HttpRequestHandler;
import app.jsbridge.MiniappCheckUpdateOperation;
import app.jsbridge.RelaunchOperation;
import app.jsbridge.SetBarColorHandler;
import app.jsbridge.SetTitleHandler;
import app.jsbridge.UploadFileHandler;

import pagelocation.GetCurrentPageLocationOperation;

import runtime.RuntimeAuthOperation;
import runtime.RuntimeJsReadyOperation;

import webbridge.ChangeNavBarStyleHandler;
import webbridge.NavBarInfoHandler;
import webbridge.ToastHandler;

import cloudoffice.CheckWorkbenchUpdateOperation;
import cloudoffice.ClearCardNotifyOperation;
import cloudoffice.CloudofficeRequestOperation;
import cloudoffice.DownloadPicOperation;
import cloudoffice.GetRoleTypeOperation;
import cloudoffice.NavigateOperation;
import cloudoffice.ShowCardNotifyOperation;
import cloudoffice.TextShareClosedOperation;

import storage.StorageClearOperation;
import storage.StorageGetItemOperation;
import storage.StorageRemoveItemOperation;
import storage.StorageSetItemOperation;

import screenshot.RecordScreenshotsInfoOperation;

/**
 * Stateless implementation of IJsBridgeModule: every instance produces the same registrations, so
 * it can be created and called any number of times, and repeating a call rewrites the same keys
 * with the same classes rather than adding entries.
 */
public class DefaultBridgeModule implements IJsBridgeModule {

    /**
     * Adds the BaseOperation-based handlers to the caller's map without clearing it first, so
     * entries under other keys survive. Only Class objects are stored and no operation instance is
     * created here. A null map throws NullPointerException at the first put, and a map whose put
     * is unsupported throws UnsupportedOperationException there, with no entries added. The
     * generic bound means the compiler rejects any class below that does not extend BaseOperation,
     * so moving an entry to the other method also needs the class to extend BaseOperation2.
     */
    @Override
    public void registerBaseJsOperation(Map<String, Class<? extends BaseOperation>> operations) {
        // The key is the call name a page supplies and the value is the handler class. The two are
        // not tied by naming: 'getPersonInfo' happens to match GetPersonInfoOperation, but many
        // later keys point at classes with unrelated names, so trace a call through this table
        // rather than guessing from names.
        operations.put("getPersonInfo", GetPersonInfoOperation.class);
        operations.put("setWebViewTitle", SetTitleOperation.class);
        operations.put("hideWebViewTitle", HideTitleOperation.class);
        // 'hideOptionMenu' is bound to DeprecatedClosePopOperation, a different class from the
        // ClosePopOperation that 'closePop' uses further down. Changing either binding leaves the
        // other call name untouched.
        operations.put("hideOptionMenu", DeprecatedClosePopOperation.class);
        operations.put("getNetworkType", GetNetworkTypeOperation.class);
        operations.put("gotoApp", UrlSchemeOperation.class);
        // The handler classes come from several packages. Here 'share' uses ShareLightAppPlugin
        // from the bridge operation package, and the next line uses ShareFileOperation from the
        // share package. Each one still has to satisfy the BaseOperation bound for the put to
        // compile.
        operations.put("share", ShareLightAppPlugin.class);
        operations.put("shareFile", ShareFileOperation.class);
        operations.put("phoneCall", DialPhoneOperation.class);
        // 'gotoChat' and the later 'chat' are separate keys bound to OpenChatOperation and
        // OpenChatOperation2, which are distinct types. Editing one entry does not affect the
        // other.
        operations.put("gotoChat", OpenChatOperation.class);
        operations.put("switchCompany", OpenHomeOperation.class);
        operations.put("disableUseWideViewPort", DisableUseWideViewPortOperation.class);
        operations.put("personInfo", PersonInfoOperation.class);
        operations.put("chat", OpenChatOperation2.class);
        operations.put("close", CloseWindowOperation.class);
        operations.put("selectPerson", SelectPersonOperation.class);
        operations.put("fetchAvatar", ChooseImageOperation2.class);
        operations.put("joinBandCallback", EidResultOperation.class);
        operations.put("socialShare", SocialShareOperation.class);
        // 'quitCompany' is still registered, bound to EmptyOperation. Any behaviour for this call
        // name comes from that class, not from this table.
        operations.put("quitCompany", EmptyOperation.class);
        operations.put("localFunction", ModuleLaunchOperation.class);
        operations.put("groupAppSort", GroupAppManageOperation.class);
        operations.put("selectFile", SelectFileOperation.class);
        operations.put("showFile", FilePreviewOperation.class);
        operations.put("scanQRCode", ScanQrOperation.class);
        // The singular and plural names cross over. 'selectOrg' goes to SelectDepartmentOperation,
        // 'selectOrgs' goes to SelectOrgOperation, and 'selectBusinessUnits' further down goes to
        // SelectOrgsOperation. A lookup for 'selectOrgs' therefore yields
        // SelectOrgOperation.class, not SelectOrgsOperation.class.
        operations.put("selectOrg", SelectDepartmentOperation.class);
        operations.put("selectOrgs", SelectOrgOperation.class);
        // 'selectLocalFile' here, 'selectFile' just above and 'selectLocalFiles' near the end are
        // three distinct keys bound to three different classes: ImageChooserOperation,
        // SelectFileOperation and FileChooseOperation.
        operations.put("selectLocalFile", ImageChooserOperation.class);
        operations.put("selectPic", CameraPhotoOperation.class);
        operations.put("selectPersons", PersonSelectOperation.class);
        operations.put("selectPersonsInGroup", SelectPersonsInGroupOperation.class);
        operations.put("selectDepts", SelectDeptsOperation.class);
        operations.put("gotoMyFile", ChatTagOperation.class);
        operations.put("createPop", CreatePopOperation.class);
        operations.put("closePop", ClosePopOperation.class);
        operations.put("getPersonDepartment", GetPersonDepartmentOperation.class);
        operations.put("getAdminOpenId", AdminQueryOperation.class);
        operations.put("setWebViewTitleBar", SetVisibleOperation.class);
        operations.put("closeWebView", CloseWebViewOperation.class);
        // getLocation, startLocation and stopLocation are bound to three separate classes. This
        // module keeps no per-call state, so any link between a start call and its matching stop
        // lies in those classes, not here.
        operations.put("getLocation", LocationOperation.class);
        operations.put("startLocation", StartLocationOperation.class);
        operations.put("stopLocation", StopLocationOperation.class);
        operations.put("selectLocation", SelectLocationOperation.class);
        operations.put("showLocation", OpenLocationOperation.class);
        operations.put("defback", InterceptOperation.class);
        operations.put("setDepartmentHeader", SetDepartmentHeaderOperation.class);
        operations.put("clipBoard", ClipBoardOperation.class);
        operations.put("validate", VerifyTicketOperation.class);
        operations.put("orgManage", OrgManageOperation.class);
        operations.put("enterpriseAuth", EnterpriseAuthOperation.class);
        operations.put("previewImage", ImagePreviewOperation.class);
        operations.put("resetTitlePopAndDefBack", TitleBarOperation2.class);
        operations.put("gotoLightApp", GotoLightAppOperation.class);
        operations.put("recordScreenshotsInfo", RecordScreenshotsInfoOperation.class);
        operations.put("companyRename", SetOrgNameOperation.class);
        operations.put("loadUrl", OpenUrlOperation.class);
        operations.put("selectPhoto", MultiPhotoPickOperation.class);
        operations.put("gotoOpenAppRangeView", ModifyAppScopeOperation.class);
        operations.put("extPersonInfo", OpenUserInfoOperation.class);
        operations.put("rotateUI", RotateUIOperation.class);
        operations.put("startSignFeedback", StartSignFeedbackOperation.class);
        operations.put("startLightApp", LightAppUndertakeOperation.class);
        // The voice calls are split across differently named classes. 'startRecord' uses
        // StartRecordOperation, 'stopRecord' uses RecordAudioOperation2, and 'uploadVoice' a few
        // lines down uses ImageUploadOperation. 'recordEditer' later uses RecordAudioOperation, a
        // type distinct from RecordAudioOperation2.
        operations.put("startRecord", StartRecordOperation.class);
        operations.put("stopRecord", RecordAudioOperation2.class);
        operations.put("playVoice", PlayVoiceOperation.class);
        operations.put("pauseVoice", PauseVoiceOperation.class);
        operations.put("stopVoice", StopVoiceOperation.class);
        // 'uploadVoice' is bound to ImageUploadOperation, while 'uploadImage' further down is
        // bound to UploadImageOperation. The two upload call names resolve to different classes.
        operations.put("uploadVoice", ImageUploadOperation.class);
        operations.put("downloadVoice", DownloadAudioOperation.class);
        operations.put("scanBizCard", ScanBusinessCardOperation.class);
        operations.put("screenShare", ShareInviteOperation.class);
        operations.put("getMobileContact", LocalContactOperation.class);
        operations.put("wxPay", WxPayOperation.class);
        operations.put("selectGroups", SelectGroupOperation.class);
        operations.put("selectConcernPersons", ConcernPersonsOperation.class);
        operations.put("mergeMsgRecord", MergeMsgRecordOperation.class);
        operations.put("defHomeMainTitleBar", TitleBarOperation.class);
        operations.put("setHomeTabBadge", SetHomeTabBadgeOperation.class);
        operations.put("defTitleBar", DefTitleBarOperation.class);
        operations.put("invoice", InvoiceOperation.class);
        // 'voiceRecognize' resolves to ShowDialogOperation, while 'startSpeechRecognize' and
        // 'stopSpeechRecognize' later resolve to the speech classes from the sa.operation.speech
        // package. These are independent bindings.
        operations.put("voiceRecognize", ShowDialogOperation.class);
        operations.put("voiceAssistant", SpeechAssistantOperation.class);
        operations.put("savePic", SaveImageOperation.class);
        // 'recognizePhoto' is bound to TakePhotoOperation. 'webViewScreenshotAdvanced' is bound to
        // TakePhotoOperation2, a different type, so the two keys do not share a handler class.
        operations.put("recognizePhoto", TakePhotoOperation.class);
        operations.put("addCalendarEvent", AddCalendarEventOperation.class);
        operations.put("chooseImage", ChooseImageOperation.class);
        operations.put("uploadImage", UploadImageOperation.class);
        operations.put("downloadImage", DownloadImageOperation.class);
        operations.put("dateTimePicker", DateTimePickerOperation.class);
        operations.put("showLoading", ShowLoadingOperation.class);
        operations.put("getWiFi", GetWiFiOperation.class);
        operations.put("selectAnyLocation", SelectAnyLocationOperation.class);
        operations.put("commonRoute", OpenUriOperation.class);
        operations.put("getPhoneOSInfo", PhoneInfoOperation.class);
        // The only handler written with its fully qualified package name instead of an import. The
        // key is registered exactly as spelled here, 'voidceChanger', and a page must use that
        // same string for this put to apply to it.
        operations.put("voidceChanger", voicechanger.VoiceChangerOperation.class);
        operations.put("voiceSynthesize", TextToSpeechOperation.class);
        operations.put("selectBusinessUnits", SelectOrgsOperation.class);
        operations.put("keepScreenOn", KeepScreenOnOperation.class);
        operations.put("selectRoles", SelectRolesOperation.class);
        operations.put("getLanguage", GetLanguageOperation.class);
        operations.put("getCalenderEvent", AgendaOperation.class);
        operations.put("queryCalenderAccounts", QueryCalenderAccountsOperation.class);
        operations.put("reloadWebView", ReloadUrlOperation.class);
        operations.put("showTopMenu", ShowTopMenuOperation.class);
        operations.put("startSpeechRecognize", SpeechRecognizeOperation.class);
        operations.put("stopSpeechRecognize", SpeechStopOperation.class);
        operations.put("shareMiniprogram", ShareMiniprogramOperation.class);
        operations.put("launchMiniprogram", LaunchMiniProgramOperation.class);
        operations.put("selectPersonsInRole", SelectPersonInRolesOperation.class);

        // Registered on its own. Like every entry, it takes effect only through the caller's map,
        // since this module keeps no copy of the registrations.
        operations.put("setCallBackData", SetCallBackDataOperation.class);

        operations.put("assist", SchemeCheckOperation.class);
        operations.put("todoList", OpenTodoOperation.class);
        operations.put("checkJsApi", CheckJsApiOperation.class);
        operations.put("signaturePad", SignatureOperation.class);
        operations.put("recordEditer", RecordAudioOperation.class);

        // Two screenshot call names with two handlers: 'webViewScreenshot' uses
        // ScreenshotOperation and 'webViewScreenshotAdvanced' uses TakePhotoOperation2.
        operations.put("webViewScreenshot", ScreenshotOperation.class);
        operations.put("webViewScreenshotAdvanced", TakePhotoOperation2.class);

        operations.put("getLocalImgData", LocalImageToBase64Operation.class);
        // The set and get halves of the work-bench app line use different classes:
        // SetWorkBenchAppLineOperation for the set call and DoubleLineStatusOperation for the get
        // call.
        operations.put("setWorkBenchAppLine",SetWorkBenchAppLineOperation.class);
        operations.put("getWorkBenchAppLine",DoubleLineStatusOperation.class);
        operations.put("defClose", DefCloseOperation.class);
        operations.put("getWxInvoiceCards", GetWxInvoiceCardsOperation.class);
        operations.put("updateApp",UpdateAppOperation.class);
        // 'selectDIYOrg' resolves to DepartmentSelectOperation, which is a separate type from the
        // SelectDepartmentOperation bound to 'selectOrg' above.
        operations.put("selectDIYOrg",DepartmentSelectOperation.class);
        operations.put("selectPersonsInOrg",SelectPersonsInOrgOperation.class);

        // The portal handlers all come from the portal package. 'configPortal' and 'configPortal2'
        // are separate keys, bound to ConfigPortalOperation and PortalStyleOperation respectively.
        operations.put("setPortalList", SetPortalListOperation.class);
        operations.put("changePortal", ChangePortalOperation.class);
        operations.put("showPortalHeader", ShowPortalHeaderOperation.class);
        operations.put("hidePortalHeader", HidePortalHeaderOperation.class);
        operations.put("configPortal", ConfigPortalOperation.class);
        operations.put("configPortal2", PortalStyleOperation.class);

        // Dotted keys such as 'elbs.collectData' also appear in this map. The dot is just part of
        // the key string, and which map an entry lands in is decided by its base type, not by a
        // prefix.
        operations.put("elbs.collectData", CollectDataOperation.class);
        operations.put("elbs.removeData", RemoveDataOperation.class);
        operations.put("elbs.queryData", QueryDataOperation.class);

        // 'getFeatures' uses FeatureQueryOperation and 'getWaterMarkText' uses
        // WatermarkInfoOperation. Neither shares state with other entries through this module.
        operations.put("getFeatures", FeatureQueryOperation.class);
        operations.put("getWaterMarkText", WatermarkInfoOperation.class);

        // From here to the 'miniapp.' keys, the handlers come from the app.jsbridge package, and
        // some of the class names end in Handler rather than Operation. The ones used here still
        // pass the BaseOperation bound, since they are put into this map.
        operations.put("getTicket", GetTicketOperation.class);
        operations.put("setNavigationBarTitle", SetTitleHandler.class);
        operations.put("setNavigationBarColor", SetBarColorHandler.class);
        // 'createOperationSheet' is bound to DelegatingOperation. How the work is passed on is
        // defined in that class, not in this table.
        operations.put("createOperationSheet", DelegatingOperation.class);
        operations.put("getMiniAppInfo", AppInfoOperation.class);
        // 'miniapp.request' and 'miniapp.request.action' are distinct Map keys even though one
        // extends the other, so each resolves to its own class: HttpRequestHandler and
        // AbortRequestHandler.
        operations.put("miniapp.request", HttpRequestHandler.class);
        operations.put("miniapp.request.action", AbortRequestHandler.class);
        operations.put("miniapp.chooseFile", FileChooserOperation.class);
        operations.put("miniapp.chooseImage", ChooseImageHandler.class);
        operations.put("miniapp.uploadFile", UploadFileHandler.class);
        // As with the request pair, 'miniapp.checkUpdate.action' and 'miniapp.checkUpdate' are
        // separate keys, bound to RelaunchOperation and MiniappCheckUpdateOperation. Swapping the
        // two classes would change which call each name reaches.
        operations.put("miniapp.checkUpdate.action", RelaunchOperation.class);
        operations.put("miniapp.checkUpdate", MiniappCheckUpdateOperation.class);

        // 'getCurrentPageLocation' uses a handler from the pagelocation package.
        // 'simulateWebViewClick' and 'getAcqParams' that follow map to TapOperation and
        // CachedDataOperation.
        operations.put("getCurrentPageLocation", GetCurrentPageLocationOperation.class);
        operations.put("simulateWebViewClick", TapOperation.class);
        operations.put("getAcqParams", CachedDataOperation.class);

        // 'faceInput' resolves to FaceEnrollOperation and 'createSmartAttShortcut' to
        // CheckinShortcutOperation. Both are single, unpaired entries.
        operations.put("faceInput", FaceEnrollOperation.class);

        operations.put("createSmartAttShortcut", CheckinShortcutOperation.class);

        //选人选组
        operations.put("selectPersonsByOrgs",SelectPersonsByOrgsOperation.class);

        //日历选择日期段
        operations.put("dateRangePicker",DateRangePickerOperation.class);

        //分享到企业微信
        operations.put("shareWXWork",WXWorkShareOperation.class);

        //选择班组岗
        operations.put("selectPosition",SelectJobPositionOperation.class);

        // The plural 'selectLocalFiles' is a separate key from 'selectLocalFile'. A page calling
        // 'selectLocalFiles' reaches FileChooseOperation, not ImageChooserOperation.
        operations.put("selectLocalFiles",FileChooseOperation.class);
        //用其他应用打开文件
        operations.put("anotherAppOpenFile",OpenFileOperation.class);
    }

    /**
     * Fills the second registry, whose values must extend BaseOperation2. Every key here starts
     * with one of six prefixes: runtime., ui., cloudoffice., bluetooth., video. or storage. None
     * of these prefixes is used in the first map, so this module never registers the same key in
     * both maps. As with the first method, the caller's map is not cleared, a null map fails at
     * the first put, and only classes are stored.
     */
    @Override
    public void registerBaseOperation(Map<String, Class<? extends BaseOperation2>> operations) {

        // 'runtime.auth' and 'runtime.jsReady' both come from the runtime package, each bound to
        // its own class.
        operations.put("runtime.auth", RuntimeAuthOperation.class);
        operations.put("runtime.jsReady", RuntimeJsReadyOperation.class);
        // The ui. group mixes handler classes from webbridge with NavigateOperation from
        // cloudoffice. For example, 'ui.webViewPaddingTop' resolves to NavBarInfoHandler, whose
        // name does not follow the key.
        operations.put("ui.changeNavStyle", ChangeNavBarStyleHandler.class);
        operations.put("ui.toast", ToastHandler.class);
        operations.put("ui.navigate", NavigateOperation.class);
        operations.put("ui.webViewPaddingTop", NavBarInfoHandler.class);

        // The cloudoffice. keys mostly use the cloudoffice package. 'cloudoffice.checkAppAuth' is
        // the exception: its CheckAppAuthOperation is imported from the sa.operation.cloudoffice
        // package, so edits to that entry concern a different package.
        operations.put("cloudoffice.request", CloudofficeRequestOperation.class);
        operations.put("cloudoffice.getRoleType", GetRoleTypeOperation.class);
        operations.put("cloudoffice.clearCardNotify", ClearCardNotifyOperation.class);
        operations.put("cloudoffice.showCardNotify", ShowCardNotifyOperation.class);
        operations.put("cloudoffice.checkAppAuth", CheckAppAuthOperation.class);
        operations.put("cloudoffice.textShareClosed", TextShareClosedOperation.class);
        operations.put("cloudoffice.downloadPic", DownloadPicOperation.class);
        operations.put("cloudoffice.checkWorkbenchUpdate", CheckWorkbenchUpdateOperation.class);

        // Fifteen bluetooth. request keys run from here through 'bluetooth.BLEPrint', each bound
        // to its own class from the bluetooth package. No two of these keys share a handler class.
        operations.put("bluetooth.openBluetoothAdapter", OpenBluetoothAdapterOperation.class);
        operations.put("bluetooth.closeBluetoothAdapter", CloseBluetoothAdapterOperation.class);
        operations.put("bluetooth.getBluetoothAdapterState", GetBluetoothAdapterStateOperation.class);
        operations.put("bluetooth.startBluetoothDevicesDiscovery", StartBluetoothDevicesDiscoveryOperation.class);
        operations.put("bluetooth.stopBluetoothDevicesDiscovery", StopBluetoothDevicesDiscoveryOperation.class);
        operations.put("bluetooth.getBluetoothDevices", GetBluetoothDevicesOperation.class);
        operations.put("bluetooth.getConnectedBluetoothDevices", GetConnectedBluetoothDevicesOperation.class);
        operations.put("bluetooth.createBLEConnection", CreateBLEConnectionOperation.class);
        operations.put("bluetooth.closeBLEConnection", CloseBLEConnectionOperation.class);
        operations.put("bluetooth.getBLEDeviceServices", GetBLEDeviceServicesOperation.class);
        operations.put("bluetooth.getBLEDeviceCharacteristics", GetBLEDeviceCharacteristicsOperation.class);
        operations.put("bluetooth.readBLECharacteristicValue", ReadBLECharacteristicValueOperation.class);
        operations.put("bluetooth.writeBLECharacteristicValue", WriteBLECharacteristicValueOperation.class);
        operations.put("bluetooth.notifyBLECharacteristicValueChange", NotifyBLECharacteristicValueChangeOperation.class);
        operations.put("bluetooth.BLEPrint", BLEPrintOperation.class);

        // These four 'bluetooth.on…' keys are registered just like request calls, one key per
        // class. This table does not treat them differently from the calls above.
        operations.put("bluetooth.onBluetoothAdapterStateChange", OnBluetoothAdapterStateChangeOperation.class);
        operations.put("bluetooth.onBluetoothDeviceFound", OnBluetoothDeviceFoundOperation.class);
        operations.put("bluetooth.onBLEConnectionStateChange", OnBLEConnectionStateChangeOperation.class);
        operations.put("bluetooth.onBLECharacteristicValueChange", OnBLECharacteristicValueChangeOperation.class);

        // 'bluetooth.onBluetoothConnectionStateChange' still uses the bluetooth package. The three
        // keys after it take their classes from app.lightapp.bridge instead:
        // BluetoothWriteOperation, DataWriteOperation and DataReadOperation, in that order.
        operations.put("bluetooth.onBluetoothConnectionStateChange", OnBluetoothConnectionStateChangeOperation.class);
        operations.put("bluetooth.writeBluetoothDevice", BluetoothWriteOperation.class);
        operations.put("bluetooth.getBondDevice", DataWriteOperation.class);
        operations.put("bluetooth.closeBluetoothConnection", DataReadOperation.class);

        // The five video. keys all use classes from the sa.operation.video package, one class per
        // key, and include 'video.upload' and 'video.download' written without a space after the
        // comma.
        operations.put("video.startRecord", VideoStartRecordOperation.class);
        operations.put("video.upload",VideoUploadOperation.class);
        operations.put("video.download",VideoDownloadOperation.class);
        operations.put("video.play",VideoPlayOperation.class);
        operations.put("video.select",VideoSelectOperation.class);

        // The four storage. keys use the storage package and give get, set, remove and clear their
        // own classes. Any store they share is defined there, not in this module.
        operations.put("storage.getItem", StorageGetItemOperation.class);
        operations.put("storage.setItem", StorageSetItemOperation.class);
        operations.put("storage.removeItem", StorageRemoveItemOperation.class);
        operations.put("storage.clear", StorageClearOperation.class);
    }

    /**
     * The body is empty, so a call with any context, including null, changes nothing and registers
     * nothing. All registration happens only through the two methods above.
     */
    @Override
    public void applyOptions(Context context) {

    }

}
