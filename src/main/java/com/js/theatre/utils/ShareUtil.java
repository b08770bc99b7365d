/*
 * Shares one image-text item to WeChat, WeChat Moments, QQ, QZone or Sina Weibo through ShareSDK
 * and reports the outcome with a toast and a result code. openShare stores the context, platform
 * name, item and listener in static fields, initializes the SDK and builds the parameters for the
 * chosen platform. Each platform gets a ShareActionListener whose callbacks post to the shared
 * static handler, and that handler reads the same static fields. Because this state is static, a
 * new openShare call made before the previous result arrives replaces the context and listener
 * that the result is reported to.
 */
package com.js.theatre.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.js.theatre.R;
import com.js.theatre.config.Constants;
import com.js.theatre.model.ImageTextItem;

import java.util.HashMap;

/**
 * 分享辅助类
 * 
 */
public class ShareUtil {

	public static Context context;
	public static String type;
	public static ImageTextItem item;
	/**
	 * Must be non-null whenever a result arrives, since the handler calls it without a check.
	 */
	public static ShareResultListener shareResultListener;

	public static void openShare(Context ct, String platform, ImageTextItem shareItem,ShareResultListener shareResultlis) {
		context = ct;
		type = platform;
		item = shareItem;
		shareResultListener=shareResultlis;
		ShareSDK.initSDK(context);
		// 根据分享方式设置分享内容并分享
		setShareContent(type);
	}

	public interface ShareResultListener {
		void getCode(int code);
	}

	
	/**
	 * Reads the static item and context, so openShare must have set them first; a platform name
	 * that matches no case shares nothing and produces no callback.
	 */
	public static void setShareContent(String type) {

		switch (type) {
		case "Wechat":
			Platform.ShareParams wc = new Platform.ShareParams();
			wc.setShareType(Platform.SHARE_WEBPAGE);
			// picPath is used as the image only when it is neither null nor empty.
			if (item.getPicPath() != null&&!"".equals(item.getPicPath())) {
				wc.setImageUrl(item.getPicPath());
			}
			wc.setTitle(item.getTitle());
			// Each shared link is Constants.ImageUrl followed by the item id; for example, id 42
			// gives ImageUrl + "42".
			wc.setTitleUrl(Constants.ImageUrl + item.getId());
			wc.setText(item.getDescription());
			wc.setUrl(Constants.ImageUrl + item.getId());
			wc.setSite(context.getString(R.string.app_name));
			wc.setSiteUrl(Constants.ImageUrl + item.getId());

			final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

			wechat.setPlatformActionListener(new ShareActionListener());

			wechat.share(wc);
			break;
		case "WechatMoments":
			Platform.ShareParams wm = new Platform.ShareParams();
			wm.setShareType(Platform.SHARE_WEBPAGE);
			// The id-based URL is the default image, and a non-empty picPath set below replaces
			// it.
			wm.setImageUrl(Constants.ImageUrl + item.getId());
			if (item.getPicPath() != null&&!"".equals(item.getPicPath())) {
				wm.setImageUrl(item.getPicPath());
			}
			wm.setTitle(item.getTitle());
			wm.setUrl(Constants.ImageUrl + item.getId());
			wm.setTitleUrl(Constants.ImageUrl + item.getId());
			wm.setText(item.getDescription());
			Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
			moments.setPlatformActionListener(new ShareActionListener());
			moments.share(wm);

			break;
		case "QQ":
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(item.getTitle());
			sp.setTitleUrl(Constants.ImageUrl + item.getId());
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if (item.getPicPath() != null&&!"".equals(item.getPicPath())) {
				sp.setImageUrl(item.getPicPath());
			}
			sp.setText(item.getDescription());
			sp.setImageUrl(Constants.ImageUrl + item.getId());

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(new ShareActionListener());
			qq.share(sp);

			break;
		case "QZone":
			Platform.ShareParams qz = new Platform.ShareParams();
			qz.setTitle(item.getTitle());
			qz.setImageUrl(Constants.ImageUrl + item.getId());
			if (item.getPicPath() != null&&!"".equals(item.getPicPath())) {
				qz.setImageUrl(item.getPicPath());
			}
			qz.setTitleUrl(Constants.ImageUrl + item.getId());
			qz.setText(item.getDescription());
			qz.setSiteUrl(Constants.ImageUrl + item.getId());

			Platform Qzone = ShareSDK.getPlatform(QZone.NAME);
			Qzone.setPlatformActionListener(new ShareActionListener());
			Qzone.share(qz);

			break;
		case "SinaWeibo":
			Platform.ShareParams wb = new Platform.ShareParams();
			wb.setTitle(item.getTitle());
			wb.setShareType(Platform.SHARE_WEBPAGE);
			wb.setImageUrl(Constants.ImageUrl + item.getId());
			String Imgurl = item.getPicPath();
			if (Imgurl != null && !"".equals(Imgurl)) {
				wb.setImageUrl(Imgurl);
				// For Weibo the picture is passed as both an image URL and an image path.
				wb.setImagePath(Imgurl);
			}
			wb.setTitleUrl(Constants.ImageUrl + item.getId());
			wb.setText(item.getDescription());

			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new ShareActionListener());
			weibo.share(wb);

			break;
		}
	}

	/**
	 * Turns SDK callbacks into handler messages: 1 on completion, 2 on cancel, and 3 on error with
	 * the throwable's message as obj.
	 */
	static class ShareActionListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = t.getMessage();
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Created when the class is initialized, so it binds to the looper of the thread that first
	 * loads ShareUtil; it shows a toast and forwards the same code to the listener.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
				shareResultListener.getCode(1);
				break;
			case 2:
				Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				shareResultListener.getCode(2);
				break;
			case 3:
				Toast.makeText(context, "分享失败" + msg.obj, Toast.LENGTH_LONG)
						.show();
				shareResultListener.getCode(3);
				break;

			default:
				break;
			}
		}
	};
}
