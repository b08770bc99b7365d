/*
 * Supplies two view animations: a static layout controller that fades and slides list rows in one
 * after another, and a rotation loaded from a resource with a constant-speed interpolator, reached
 * through a lazily built single instance.
 */
package com.js.theatre.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.js.theatre.R;

public class RYTAnimationUtils {
	// 单例
	private static RYTAnimationUtils instance = null;

	private RYTAnimationUtils() {

	}

	public static RYTAnimationUtils getInstance() {
		if (instance == null) {
			instance = new RYTAnimationUtils();
		}
		return instance;
	}

	/**
	 * 为ListView创建动画
	 * 
	 * @return
	 */
	public static LayoutAnimationController getAnimationController() {
		int duration = 300;
		// true makes the child animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		// A delay of 0.5 staggers each row by half of 300 ms: row 0 starts at 0 ms, row 1 at 150
		// ms, row 2 at 300 ms.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	public  Animation getRotateAnimation(Context context) {

		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// Linear timing keeps the rotation speed steady instead of easing at each start and end.
		operatingAnim.setInterpolator(lin);
		return operatingAnim;
	}
}
