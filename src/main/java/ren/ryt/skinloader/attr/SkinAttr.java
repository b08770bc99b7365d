package ren.ryt.skinloader.attr;

import android.view.View;

/**
 * One skinnable attribute of a view (for example "background" or "textColor"), holding the
 * resource it refers to. Subclasses apply the current skin's value of that resource to the view.
 */
public abstract class SkinAttr {

    /** Attribute name, e.g. "background". */
    public String attrName;

    /** Id of the referenced resource, e.g. R.color.main_bg. */
    public int attrValueRefId;

    /**
     * Applies this attribute to the view.
     */
    public abstract void apply(View view);

    @Override
    public String toString() {
        return "SkinAttr [attrName=" + attrName + ", attrValueRefId=" + attrValueRefId + "]";
    }
}
