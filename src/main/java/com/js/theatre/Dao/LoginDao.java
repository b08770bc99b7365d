/*
 * Sends the account requests: login, registration, SMS codes, phone checks, password reset and
 * check, logout, push registration changes, third-party login, its freeze check and account
 * binding. Every public method follows one pattern: an anonymous HttpAuthHelper puts the caller's
 * strings under fixed parameter keys, supplies the path, a token and the caller's callback, and
 * then sendRequest is called with the Context. Every request except doResetPassword sends the
 * token from Session, and the reset sends an empty one. Results reach the caller only through the
 * callback, typed User for login, registration, phone verification, third-party login and binding,
 * and ResultModel for the rest.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.User;
import com.js.theatre.session.Session;

import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class LoginDao {

	/**
	 * Shared instance made on the first getInstance call; the class holds no other state, so every
	 * call depends only on its arguments and Session.
	 */
	private static LoginDao instance = null;

	private LoginDao() {

	}

	public static LoginDao getInstance() {
		if (instance == null) {
			instance = new LoginDao();
		}
		return instance;
	}

	/**
	 * context is left non-final because it is used only in the sendRequest call outside the
	 * anonymous helper; all five strings are sent exactly as given, with no trimming or hashing
	 * here.
	 */
	public void doLogin( Context context, final String username,
			final String password,final String mobiletype,final String mac,final String pushid,
			final HttpAuthCallBack<User> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {

				params.put("username", username);
				params.put("password", password);
				params.put("mobiletype", mobiletype);
				params.put("mac", mac);
				params.put("pushid", pushid);

			}

			@Override
			public String getRequesetURL() {
				return "/applogin/login";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};

		httpAuthHelper.sendRequest(context);

	}


	public void doPhoneValidate( Context context, final String phone,final String code ,
			final HttpAuthCallBack<ResultModel> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {

				// Sends phone and code as given; the callback is typed with ResultModel, so the
				// caller receives the library's result model and not a User.
				params.put("phone", phone);
				params.put("code", code);

			}

			@Override
			public String getRequesetURL() {
				return null;
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};

		httpAuthHelper.sendRequest(context);

	}

	public void doRegiest( Context context, final String username, final String password,final String tel,
			final HttpAuthCallBack<User> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// Registration sends the raw username, password and tel strings, and the reply
				// comes back as a User through the callback.
				params.put("username", username);
				params.put("password", password);
				params.put("tel", tel);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/register";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);

	}

	public void doResetPassword( Context context, final String tel, final String password,
			final HttpAuthCallBack<ResultModel> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("tel", tel);
				params.put("password", password);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/resetPassword";
			}

			// Password reset is the only request in this class that sends an empty token, so it
			// goes out with just tel and password and no Session token.
			@Override
			public String getToken() {
				return "";
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);

	}
	public void doLoginOut( Context context, final String username, final HttpAuthCallBack<ResultModel> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// Logout sends only the username, next to the Session token.
				params.put("username", username);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/loginout";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);

	}
	public void doStopJpush(Context context, final String username,final String registrationID,final String version,
							final HttpAuthCallBack<ResultModel> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// doStopJpush and doReOpenJpush put the same three values under the same keys and
				// differ only in the method the caller picks.
				params.put("username", username);
				params.put("registrationID", registrationID);
				params.put("version", version);
			}

			@Override
			public String getRequesetURL() {
				return null;
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}
	public void doReOpenJpush(Context context, final String username,final String registrationID,final String version,
							final HttpAuthCallBack<ResultModel> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				params.put("username", username);
				params.put("registrationID", registrationID);
				params.put("version", version);
			}

			@Override
			public String getRequesetURL() {
				return null;
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}

	/**
	 * 验证手机是否可用 可用 已验证
	 * @param context
	 * @param tel
	 * @param callBack
	 */
	public void doVerifyTel(Context context, final String tel,final String verificationCode,final String type, final HttpAuthCallBack<User> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// tel, verificationCode and type are passed through as given; getSMS uses the same
				// tel and type keys.
				params.put("tel", tel);
				params.put("verificationCode", verificationCode);
				params.put("type", type);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/verifyTel";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}

	/**
	 * 第三方登录验证

	 */
	public void validateThirdLogin(Context context,final String platform, final String uid,final String mobiletype,final String pushid, final String mac, final HttpAuthCallBack<User> callBack){

		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// Carries the same mobiletype, pushid and mac values as doLogin, with platform and
				// uid in place of username and password.
				params.put("platform", platform);
				params.put("uid", uid);
				params.put("mobiletype", mobiletype);
				params.put("pushid", pushid);
				params.put("mac", mac);

			}

			@Override
			public String getRequesetURL() {
				return "/applogin/thirdLogin";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}

	/**
	 * 第三方登陆用户登录验证，是否被禁用
	 * @param context
	 * @param platform
	 * @param uid
	 * @param callBack
	 */
	public void isAccountFreeze(Context context, final String platform, final String uid, final HttpAuthCallBack<ResultModel> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// Only platform and uid are sent, the same pair that validateThirdLogin and
				// saveThridUid use to name a third-party account.
				params.put("platform", platform);
				params.put("uid", uid);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/isFreeze";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}

	/**
	 * 第三方用户与账号绑定
	 * @param context
	 * @param userId
	 * @param platform
	 * @param uid
	 * @param callBack
	 */
	public void saveThridUid(Context context, final String userId,final String platform, final String uid, final HttpAuthCallBack<User> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// userId uses the capital-I key, as verifyPassword does; all three values are
				// strings, so a numeric id must be converted by the caller.
				params.put("userId", userId);
				params.put("platform", platform);
				params.put("uid", uid);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/saveUid";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}



	public void getSMS(Context context, final String tel, final String type, final HttpAuthCallBack<ResultModel> callBack) {
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// Requests a code for tel, and the type string is passed through unchanged.
				params.put("tel", tel);
				params.put("type", type);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/sendSMS";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}

	public void verifyPassword(Context context, final String userId, final String password, final HttpAuthCallBack<ResultModel> callBack){
		HttpAuthHelper httpAuthHelper = new HttpAuthHelper() {
			@Override
			public void setRequestParams(Map<String, String> params) {
				// The password is checked for userId, and the answer comes back as a ResultModel,
				// not a User.
				params.put("userId", userId);
				params.put("password", password);
			}

			@Override
			public String getRequesetURL() {
				return "/applogin/verifyPassword";
			}

			@Override
			public String getToken() {
				return Session.getInstance().getToken();
			}

			@Override
			public HttpAuthCallBack getResultCallback() {
				return callBack;
			}

		};
		httpAuthHelper.sendRequest(context);
	}
}
