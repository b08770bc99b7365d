/*
 * Generic banner that adds nothing to ConvenientBanner, forwarding each of its four constructors
 * unchanged so it can be built from code or layout XML under this type.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class MyConverientBanner<T> extends  ConvenientBanner<T>{
	public MyConverientBanner(Context context) {
		super(context);
	}
	public MyConverientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyConverientBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyConverientBanner(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
