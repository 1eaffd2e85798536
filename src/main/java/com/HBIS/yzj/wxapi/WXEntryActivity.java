package com.HBIS.yzj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat callback: WeChat answers the app's requests (shares, mini programs, payments,
 * invoice cards) by starting this screen, which hands the answer on to the operations waiting for it
 * and closes. A launched mini program's answer goes out as "com.galvonex.bridge.launchMiniprogram"
 * (local), every other as "com.galvonex.share.invitejoingroup" with WeChat's error code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean done = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.galvonex.bridge.launchMiniprogram")
                    .putExtra("isSuccess", done).putExtra("errorMsg", resp.errStr)
                    .putExtra("launchMiniProgramResult", ((WXLaunchMiniProgram.Resp) resp).extMsg));
            return;
        }
        String result = resp instanceof ChooseCardFromWXCardPackage.Resp ? ((ChooseCardFromWXCardPackage.Resp) resp).cardItemList : null;
        sendBroadcast(new Intent("com.galvonex.share.invitejoingroup").setPackage(getPackageName())
                .putExtra("isSuccess", done).putExtra("extra_errCode", resp.errCode)
                .putExtra("extra_transaction", resp.transaction).putExtra("extra_result", result));
    }
}
