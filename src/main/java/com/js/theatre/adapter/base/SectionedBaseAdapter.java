/*
 * Turns a model of sections and items into one flat position range for a ListView. getCount adds
 * one header row per section to each section's item count. locate walks the sections in order to
 * turn a flat position back into a section and an index, and getItem, getItemId, getView and
 * getItemViewType all use it. Headers report view type 1, so they are recycled apart from item
 * rows.
 */
package com.js.theatre.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a list split into sections: each section is one header row followed by its item
 * rows. Subclasses answer per section; this class maps the flat list positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row; for example, sections of 2 and 0 items give 3 + 1 = 4
            // rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int[] sp = locate(position);
        // Header rows have no item, so getItem returns null and getItemId returns -1 for them.
        return sp[1] < 0 ? null : getItem(sp[0], sp[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] sp = locate(position);
        return sp[1] < 0 ? -1 : getItemId(sp[0], sp[1]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] sp = locate(position);
        if (sp[1] < 0) {
            return getSectionHeaderView(sp[0], convertView, parent);
        }
        return getItemView(sp[0], sp[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private boolean isSectionHeader(int position) {
        return locate(position)[1] < 0;
    }

    /**
     * Returns {section, position in section}; the position is -1 for the section's header row.
     */
    private int[] locate(int position) {
        int start = 0;
        // Each lookup walks every earlier section, so its cost grows with the number of sections.
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getCountForSection(section) + 1;
            if (position < start + size) {
                // With sections of 2 and 0 items: position 0 gives {0,-1}, position 2 gives {0,1}
                // and position 3 gives {1,-1}.
                return new int[]{section, position - start - 1};
            }
            start += size;
        }
        // A position equal to or past getCount() ends up here, and start then equals that count.
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
