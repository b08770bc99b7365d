package ren.ryt.skinloader.attr;

import android.view.View;

/**
 * One skinnable attribute of a view (for example "background" or "textColor"), holding the
 * resource it refers to. Subclasses apply the current skin's value of that resource to the view.
 */
public abstract class SkinAttr {

    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";

    /** Attribute name, e.g. "background". */
    public String attrName;

    /** Id of the referenced resource, e.g. R.color.main_bg. */
    public int attrValueRefId;

    /** Entry name of the referenced resource, e.g. "main_bg". */
    public String attrValueRefName;

    /** Type name of the referenced resource, "color" or "drawable". */
    public String attrValueTypeName;

    /**
     * Applies this attribute to the view.
     */
    public abstract void apply(View view);

    @Override
    public String toString() {
        return "SkinAttr [attrName=" + attrName + ", attrValueRefId=" + attrValueRefId
                + ", attrValueRefName=" + attrValueRefName + ", attrValueTypeName="
                + attrValueTypeName + "]";
    }
}
