/*
 * Starts payments through two SDKs: it builds a WeChat pay request from order data and sends it,
 * or signs an Alipay order string and runs the payment off the calling thread, posting the outcome
 * to a Handler the caller supplies.
 */
package com.js.theatre.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.js.theatre.model.OrderSignItem;
import com.js.theatre.model.PayReqItem;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtil {

	/**
	 * 调用微信支付
	 * 
	 * @param context
	 * @param appid
	 * @param mPayReq
	 */
	public static void wxPay(Context context, String appid, PayReq mPayReq) {

		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		// 将该app注册到微信
		api.registerApp(appid);
		// The result of sendReq is only logged, so callers learn nothing about success from this
		// method.
		boolean b = api.sendReq(mPayReq);

		Log.d("daming", " --- wxPay -- api.sendReq(req)=" + b);
	}

	/**
	 * 把订单获取的payreqitem转换为微信支付payreq
	 */
	public static PayReq initPayReq(PayReqItem payreqitem) {
		// A null item yields a PayReq with no fields set rather than null.
		PayReq req = new PayReq();
		
		if (payreqitem != null) {
			Log.d("daming", " --- initPayReq PayReqItem=" + payreqitem.toString());
			req.appId = payreqitem.getAppid();// 公众账号ID
			req.partnerId = payreqitem.getPartnerid();// 商户号
			req.sign = payreqitem.getSign();
			req.nonceStr = payreqitem.getNoncestr();// 随机字符串
			req.prepayId = payreqitem.getPrepayid();// 预支付交易会话ID
			req.timeStamp = payreqitem.getTimestamp();// 时间戳
			req.packageValue = payreqitem.getDefpackage();// 扩展字段
		}
		return req;
	}

	public static final int SDK_PAY_FLAG = 1;


	public static void zfbPay(final Context context, OrderSignItem signItem, final Handler mHandler) {
		final String payOrder;
		try {
			String rsa_sign = URLEncoder.encode(signItem.getRsa_sign(),
					"UTF-8");
			// Example: data a=1 and sign x+y give a=1&sign="x%2By"&sign_type="RSA", because the
			// sign is URL-encoded before it is quoted.
			payOrder = signItem.getData()+ "&sign=" + "\"" + rsa_sign
					+ "\"" + "&sign_type=\"RSA\"";
			
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {

					// The context must be an Activity, or this cast fails inside the worker
					// thread.
					PayTask alipay = new PayTask((Activity) context);
					// pay blocks until the Alipay flow ends, hence the separate thread; its result
					// string reaches mHandler as msg.obj with what set to SDK_PAY_FLAG.
					String result = alipay.pay(payOrder, true);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			    Thread payThread = new Thread(payRunnable);
				payThread.start();

		} catch (UnsupportedEncodingException e) {
			// On an encoding failure no message is sent, so the Handler never hears back.
			e.printStackTrace();
		}

	}

}
