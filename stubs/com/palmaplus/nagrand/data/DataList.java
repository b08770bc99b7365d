// Stand-in for the Palmap Nagrand SDK: a list of map data answered by DataSource.
package com.palmaplus.nagrand.data;

import java.util.ArrayList;
import java.util.List;

public class DataList<T> {
    private List<T> mItems;

    public DataList(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
    }

    public int getSize() {
        return mItems.size();
    }

    public T getPOI(int index) {
        return mItems.get(index);
    }

    /** Frees the list; it is empty afterwards. */
    public void drop() {
        mItems = new ArrayList<T>();
    }
}
