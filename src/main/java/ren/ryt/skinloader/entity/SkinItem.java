/*
 * Pairs one View with the skin attributes that restyle it. The constructor starts with an empty
 * attribute list. apply hands the view to each SkinAttr in list order and returns early when the
 * list is null or empty. toString dereferences view, so view must be set first.
 */
package ren.ryt.skinloader.entity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.skinloader.attr.SkinAttr;
import ren.ryt.skinloader.util.ListUtils;

/**
 * 每个View与其换肤属性的抽象
 */
public class SkinItem {
    public View view;
    public List<SkinAttr> attrs;

    public SkinItem() {
        attrs = new ArrayList<SkinAttr>();
    }

    public void apply() {
        if (ListUtils.isEmpty(attrs)) return;
        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }

    public void clean() {
        if (ListUtils.isEmpty(attrs)) return;
        for (SkinAttr attr : attrs) {
        }
    }

    @Override
    public String toString() {
        return "SkinItem [view=" + view.getClass().getSimpleName() + ", attrs=" + attrs + "]";
    }
}
