package com.melvenix.android.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Requests to WeChat other than shares: payments and the invoice cards of the user's card
 * package. WeChat answers through the app's WeChat callback, broadcast as
 * "com.galvonex.share.invitejoingroup". Each send says whether WeChat took the request (false
 * when WeChat is not installed).
 */
public class SharedToWx {
    private final IWXAPI api;

    public SharedToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean sendPayRequest(String partnerId, String prepayId, long timestamp, String nonceStr,
                                  String packageValue, String signType, String paySign) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.timeStamp = String.valueOf(timestamp);
        req.nonceStr = nonceStr;
        req.packageValue = packageValue;
        req.signType = signType;
        req.sign = paySign;
        return api.isWXAppInstalled() && api.sendReq(req);
    }

    /** Lets the user take an invoice (its authorisation page at url) into the WeChat card package. */
    public boolean insertInvoice(String url) {
        WXInvoiceAuthInsert.Req req = new WXInvoiceAuthInsert.Req();
        req.url = url;
        return api.isWXAppInstalled() && api.sendReq(req);
    }

    /** Lets the user choose invoices from the WeChat card package (card type INVOICE). */
    public boolean chooseInvoice(String timestamp, String nonceStr, String signType, String cardSign) {
        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.cardType = "INVOICE";
        req.timeStamp = timestamp;
        req.nonceStr = nonceStr;
        req.signType = signType;
        req.cardSign = cardSign;
        req.canMultiSelect = "1";
        return api.isWXAppInstalled() && api.sendReq(req);
    }
}
