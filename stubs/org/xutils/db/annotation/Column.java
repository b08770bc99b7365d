// Stand-in for xUtils3 (org.xutils): marks a model field as a table column.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * xUtils3's Column also has property and autoGen (true by default); this stub has only name and
 * isId.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Column name. */
    String name();

    /** Whether this column is the row id (primary key). */
    boolean isId() default false;
}
