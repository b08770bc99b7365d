// Stand-in for the WeChat SDK: no WeChat app is present. sendReq accepts the request but no
// payment happens and no result comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.d("WXAPI", "pay request for prepayId " + req.prepayId + " accepted; nothing is paid");
                // Always true, and the request is not checked; the WeChat SDK's sendReq returns
                // false when the request fails its own argument check.
                return true;
            }
        };
    }
}
