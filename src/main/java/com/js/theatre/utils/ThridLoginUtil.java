/*
 * Logs a user in through WeChat, Sina Weibo or QQ with ShareSDK and hands the platform's stored
 * profile to a listener. show picks the platform from a clicked view id, and authorize either uses
 * an existing authorization at once or requests the user's info. The SDK callbacks for that
 * request are posted to a Handler and, on success, lead to platformLogin. platformLogin reads the
 * profile from the platform's local database rather than from the callback data, and builds a
 * ThridUserEntity. Set the listener before calling show, or the result is dropped.
 */
package com.js.theatre.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.js.theatre.R;
import com.js.theatre.entities.ThridUserEntity;

import java.util.HashMap;

public class ThridLoginUtil implements Handler.Callback,
		PlatformActionListener {
	public static final String TAG = "ThridLoginUtil";

	private Handler handler;

	private Context context;

	private OnThridLoginListener onThridLoginListerner;

	private static final int AUTH_CANCEL = 2;

	private static final int AUTH_ERROR = 3;

	private static final int AUTH_COMPLETE = 4;

	public ThridLoginUtil(Context context) {
		this.context = context;
		// The handler uses this object as its callback and binds to the constructing thread's
		// looper, so toasts and the listener run there wherever the SDK callbacks arrive.
		handler = new Handler(this);
		ShareSDK.initSDK(context);
	}

	public void show(int viewId) {
		switch (viewId) {
		case R.id.weixin_login_img:
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(weChat);
			break;
		case R.id.sina_login_img:
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(weibo);
			break;
		case R.id.qq_login_img:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		// Any other view id does nothing.
		default:
			break;
		}
	}

	// 授权方法
	private void authorize(Platform pf) {
		if (pf != null) {
			Log.d(TAG, "---执行授权,获取用户信息---" + pf.getName());
			// 判断指定平台用户是否已授权
			if (!isPlatformLogined(pf)) {
				Log.d(TAG, "授权开始");
				pf.setPlatformActionListener(this);// 设置监听回调
				Log.d(TAG, "设置监听");
				pf.SSOSetting(false);// 关闭sso授权，是否客户端授权
				Log.d(TAG, "关闭SSO授权");
				// Passing null asks for the authorized user's own profile; the result comes back
				// through onComplete with ACTION_USER_INFOR.
				pf.showUser(null);// 获取资料
				Log.d(TAG, "设置 showuser");
			} else {
				Log.d(TAG, "已授权");
				platformLogin(pf);// 已授权时直接登录
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case AUTH_CANCEL:
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case AUTH_ERROR:
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();

			break;
		case AUTH_COMPLETE:
			Toast.makeText(context, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			// obj is the array built in onComplete: the platform name first, then the response
			// map, which is not read here.
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			platformLogin(ShareSDK.getPlatform(context, platform));
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	// 登陆之前判断平台是否已登陆
	public boolean isPlatformLogined(Platform platform) {
		String userid = platform.getDb().getUserId();
		Log.d(TAG, "---判断是否已登录 userid---" + userid);
		// A null or empty user id counts as not logged in, so authorize starts a new
		// authorization.
		if (userid != null && userid.length() > 0) {
			return true;
		}
		return false;
	}

	/** 执行授权,获取用户信息的回调 操作成功后回调 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only ACTION_USER_INFOR results are forwarded; other actions are ignored here, as they
		// are in onError and onCancel.
		if (action == Platform.ACTION_USER_INFOR) {
			Message message = new Message();
			message.what = AUTH_COMPLETE;
			message.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(message);
		}
	}

	/** 执行授权,获取用户信息的回调 操作失败后回调 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(AUTH_ERROR);
		}
		// The stack trace prints for every action, not only for user-info errors.
		t.printStackTrace();
	}

	/** 执行授权,获取用户信息的回调 操作取消后回调 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(AUTH_CANCEL);
		}
	}

	/**
	 * 从平台数据库读取用户信息并交给登录监听器
	 * 
	 * @param pf
	 *            平台
	 */
	public void platformLogin(Platform pf) {
		PlatformDb platformDb = pf.getDb();
		// 通过DB获取各种数据
		String userName = platformDb.getUserName();
		String token = platformDb.getToken();
		String id = platformDb.getUserId();
		String heade_image = platformDb.getUserIcon();
		String gender = platformDb.getUserGender();
		ThridUserEntity user = new ThridUserEntity();
		user.setPlatform(pf.getName());
		user.setUserId(id);
		user.setToken(token);
		user.setUserName(userName);
		user.setGender(gender);
		user.setUserIcon(heade_image);
		Log.i(TAG, user.toString());
		Log.i(TAG, String.valueOf(userName));
		Log.i(TAG, String.valueOf(userName));
		Log.i(TAG, String.valueOf(userName));

		// Without a listener, the built user is only logged.
		if (onThridLoginListerner != null) {
			onThridLoginListerner.thridLoginWithUser(user);
		}
	}

	/** 设置第三方登陆监听器 */
	public void setOnThridLoginListener(
			OnThridLoginListener onThridLoginListerner) {
		this.onThridLoginListerner = onThridLoginListerner;
	}

	public interface OnThridLoginListener {
		void thridLoginWithUser(ThridUserEntity user);
	}

}
