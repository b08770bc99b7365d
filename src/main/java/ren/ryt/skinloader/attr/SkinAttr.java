package ren.ryt.skinloader.attr;

import android.view.View;

/**
 * One skinnable attribute of a view (for example "background" or "textColor"). Subclasses apply
 * the current skin's value of it to the view.
 */
public abstract class SkinAttr {

    /**
     * Applies this attribute to the view.
     */
    public abstract void apply(View view);
}
