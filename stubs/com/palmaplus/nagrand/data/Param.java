// Stand-in for the Palmap Nagrand SDK: a typed key that reads one value of a map element.
package com.palmaplus.nagrand.data;

public class Param<T> {
    private final String mKey;

    public Param(String key) {
        mKey = key;
    }

    @SuppressWarnings("unchecked")
    public T get(MapElement element) {
        return element == null ? null : (T) element.mValues.get(mKey);
    }
}
