package ren.ryt.skinloader.util;

import java.util.List;

/**
 * Small helpers for lists.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * True when the list is null or has no elements.
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        // Null counts as empty, so callers need no separate null check.
        return sourceList == null || sourceList.size() == 0;
    }
}
