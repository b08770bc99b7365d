/*
 * Hosts each subclass's layout inside a shared frame that carries a navigation bar. init installs
 * the base layout through the superclass setContentView and looks up the bar and the body
 * container. The overridden setContentView methods then put content into that body instead of
 * replacing the whole window, so they rely on init having run first. initListener sends the bar's
 * back and right-button clicks to onBackClick and onSubmitClick, which subclasses may override.
 */
package ren.ryt.library.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ren.ryt.library.R;
import ren.ryt.library.view.UINavigationBar;

/**
 * 自定义标题栏基类Activity
 */
public abstract class BaseActivity extends BaseNoBarActivity {
	/**
	 * 标题栏
	 */
	protected UINavigationBar navigationBar;
	/**
	 * 内容的主体部分
	 */
	protected ViewGroup mainBody;
	/**
	 * 获取布局文件加载器LayoutInflater对象
	 */
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// navigationBar takes the place of the platform action bar, so that bar is hidden; the
		// null check covers themes that have none.
		if(getSupportActionBar() != null) getSupportActionBar().hide();
	}
	@Override
	public void setContentView(final int layoutResId) {
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// mainBody is passed as the parent, so the inflated layout is attached to the body rather
		// than the window; mainBody must already be set by init, and existing children are kept.
		inflater.inflate(layoutResId, mainBody);

	}

	@Override
	public void setContentView(View view) {
		// Clears the body first so that it holds only the given view.
		mainBody.removeAllViews();
		mainBody.addView(view);
	}

	protected View getContentView() {
		// Returns the first child of the body, which is the content added by setContentView, or
		// null when the body is empty.
		return this.mainBody.getChildAt(0);
	}

	@Override
	protected void init() {
		// Calls the superclass version explicitly, because this class's override would inflate
		// into mainBody, which is still null at this point.
		super.setContentView(R.layout.activity_base);
		navigationBar = $(R.id.navigationBar);
		mainBody = $(R.id.main_body);
	}

	/**
	 * 设置标题，为null时不改变
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		if (title != null)
			navigationBar.setTitle(title);
	}

	/**
	 * 设置右边按钮背景颜色
	 *
	 * @param color
	 */
	public void setSubmitBtnColor(int color) {
		navigationBar.setSubmitBtnColor(color);
	}

	/**
	 * 设置标题文字大小
	 *
	 * @param size
	 */
	public void setTitleSize(int size) {
		navigationBar.setTitleSize(size);
	}

	/**
	 * 是否显示标题栏
	 *
	 * @param flag
	 */
	public void showTitleBar(boolean flag) {
		// GONE rather than INVISIBLE, so the hidden bar also gives up its space.
		navigationBar.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否显示返回按钮
	 *
	 * @param flag
	 */
	public void showBackView(boolean flag) {
		navigationBar.showBackView(flag);
	}

	/**
	 * 设置并是否显示按钮
	 *
	 * @param text
	 * @param flag
	 */
	public void showRightBtn(String text, boolean flag) {
		navigationBar.showSubmitBtn(flag);
		navigationBar.setSubmitBtnText(text);
	}

	/**
	 * 左上角返回监听 如果重写要注意后面执行的关闭操作
	 */
	private View.OnClickListener backBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackClick(v);

		}
	};
	/**
	 * 右边按钮监听事件
	 */
	private View.OnClickListener submitBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onSubmitClick(v);
		}
	};

	@Override
	protected void initListener() {
		navigationBar.setClickListener(backBtnListener, submitBtnListener);
	}
	protected void onBackClick(View view) {
		finish();
		// Called after finish so the given animations apply to this activity's closing transition;
		// overriders that skip this keep the default animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Empty by default, so the right button does nothing unless a subclass overrides this.
	 */
	protected void onSubmitClick(View view) {

	};
}
