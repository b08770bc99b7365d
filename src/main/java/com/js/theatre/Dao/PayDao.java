/*
 * Sends payment requests. Each method fills a one-off anonymous HttpAuthHelper with form fields, a
 * relative path, the Session token and the caller's callback, then calls sendRequest with the
 * Context. The paths ending in weChatPayment yield a PayReqItem, those ending in alipayPayment
 * yield an OrderSignItem, and cardPayment and couponsPay yield a plain String. The two general
 * orders go to /appservice, while the four parking variants go to /apppayservice and add
 * charge_flag and orderNO. Every method sends userId as the decimal text of the long id.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.OrderSignItem;
import com.js.theatre.model.PayReqItem;
import com.js.theatre.session.Session;

import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

public class PayDao {

	private static PayDao instance;
	/**
	 * The constructor is private, so getInstance is the only way to obtain a PayDao; it creates
	 * one on the first call and returns that one afterwards.
	 */
	private PayDao() {}
	public static PayDao getInstance(){
		if(instance==null){
			instance=new PayDao();
		}
	return instance;
	}
	
	/**
	 * Posts to /appservice/weChatPayment. The prices and bodys values are forwarded as strings, so
	 * any amount formatting is the caller's job.
	 */
	public void doGetWXOrder(Context context,final long userid,final String prices,final String bodys,final String couponId,
			HttpAuthCallBack<PayReqItem> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<PayReqItem>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				// Appending an empty string turns the long into decimal text; for example, 1024L
				// becomes "1024".
				params.put("userId", userid + "");
				// The argument names differ from the keys: bodys is sent as product_name and
				// prices as order_price.
				params.put("product_name", bodys);
				params.put("order_price", prices);
				params.put("couponId", couponId);

			}

			@Override
			public String getRequesetURL() {
				return "/appservice/weChatPayment";
			}
			
			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}
			
		};
		
		httpAuthHelper.sendRequest(context);
	}
	
	/**
	 * Unlike doGetWXOrder, the amount goes under total_fee and the description is split into
	 * defbody and subject. The response is an OrderSignItem.
	 */
	public void doGetZFBOrder(Context context,final long userid,final String total_fee,final String defbody ,
							  final String subject,final String couponId,HttpAuthCallBack<OrderSignItem> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<OrderSignItem>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("userId", userid + "");
				params.put("total_fee", total_fee);
				params.put("defbody", defbody);
				params.put("subject", subject);
				params.put("couponId", couponId);
			}

			@Override
			public String getRequesetURL() {
				return "/appservice/alipayPayment";
			}
			
			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}
			
		};
		
		httpAuthHelper.sendRequest(context);
	}
	/**
	 * Sends the same fields as doGetZFBOrder plus charge_flag and orderNO. It posts to
	 * /apppayservice instead of /appservice, so the two methods are not interchangeable.
	 */
	public void doGetZFBOrderForParking(Context context,final long userid,final String total_fee,final String defbody ,
										final String subject,final String charge_flag,final String couponId,
										final String orderNO,HttpAuthCallBack<OrderSignItem> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<OrderSignItem>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("userId", userid + "");
				params.put("total_fee", total_fee);
				params.put("defbody", defbody);
				params.put("subject", subject);
				params.put("couponId", couponId);
				params.put("charge_flag", charge_flag);
				params.put("orderNO", orderNO);
			}

			@Override
			public String getRequesetURL() {
				return "/apppayservice/alipayPayment";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}

		};

		httpAuthHelper.sendRequest(context);
	}

	/**
	 * Takes the same arguments as doGetZFBOrderForParking and sends the same seven fields. It
	 * differs only in the cardPayment path and in receiving a plain String.
	 */
	public void doCarPayForParking(Context context,final long userid,final String total_fee,final String defbody ,
										final String subject,final String charge_flag,final String couponId,
										final String orderNO,HttpAuthCallBack<String> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<String>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("userId", userid + "");
				params.put("total_fee", total_fee);
				params.put("defbody", defbody);
				params.put("subject", subject);
				params.put("couponId", couponId);
				params.put("charge_flag", charge_flag);
				params.put("orderNO", orderNO);
			}

			@Override
			public String getRequesetURL() {
				return "/apppayservice/cardPayment";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}

		};

		httpAuthHelper.sendRequest(context);
	}
	/**
	 * Has no defbody or subject; product_name carries the description instead.
	 */
	public void doCouponsPayForParking(Context context,final long userid,final String total_fee,final String product_name ,
										final String charge_flag,final String couponId,
										final String orderNO,HttpAuthCallBack<String> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<String>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("userId", userid + "");
				// The total_fee argument is sent under order_price, the amount key the
				// weChatPayment requests use, not the total_fee key of the alipayPayment ones.
				params.put("order_price", total_fee);
				params.put("product_name", product_name);
				params.put("couponId", couponId);
				params.put("charge_flag", charge_flag);
				params.put("orderNO", orderNO);
			}

			@Override
			public String getRequesetURL() {
				return "/apppayservice/couponsPay";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}

		};

		httpAuthHelper.sendRequest(context);
	}

	/**
	 * Sends the same keys as doCouponsPayForParking to /apppayservice/weChatPayment. Like
	 * doGetWXOrder, it yields a PayReqItem.
	 */
	public void doGetWXOrderForParking(Context context,final long userid,final String order_price,final String product_name,final String charge_flag,final String couponId,
								final String orderNO,HttpAuthCallBack<PayReqItem> httpCallBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper<PayReqItem>() {

			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("userId", userid + "");
				params.put("order_price", order_price);
				params.put("product_name", product_name);
				params.put("couponId", couponId);
				params.put("charge_flag", charge_flag);
				params.put("orderNO", orderNO);
			}

			@Override
			public String getRequesetURL() {
				return "/apppayservice/weChatPayment";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return httpCallBack;
			}

		};

		httpAuthHelper.sendRequest(context);
	}



}
