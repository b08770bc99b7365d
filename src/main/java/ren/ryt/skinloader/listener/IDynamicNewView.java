/*
 * Lets code register a view created at runtime together with its DynamicAttr list.
 */
package ren.ryt.skinloader.listener;

import android.view.View;

import java.util.List;

import ren.ryt.skinloader.attr.DynamicAttr;

public interface IDynamicNewView {
	
	/**
	 * 对于动态增加的View，动态创建时，使用此方法
	 * @param view
	 * @param pDAttrs
	 */
	void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
