/*
 * Marks a type as usable only after login; runtime retention lets code read it through reflection.
 */
package ren.ryt.library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用此注解标注的类必须登录后才可以使用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MustLogin {
    boolean value() default false;
}
