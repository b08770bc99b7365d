// Stand-in for the WeChat SDK: the WeChat app interface (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** @return whether the request was handed to WeChat (not whether anything was paid) */
    boolean sendReq(PayReq req);
}
