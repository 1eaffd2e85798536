// Stand-in for DRouter's @Router (com.didi.drouter, not served by any registry): marks a page or
// handler reachable by uri/path. Kept at run time so that the app's router can read it.
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String uri() default "";

    String path() default "";

    boolean hold() default false;

    int thread() default 0;
}
