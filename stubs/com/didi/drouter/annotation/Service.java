// Stand-in for DRouter's @Service (com.didi.drouter, not served by any registry): registers a class
// as an implementation of the interfaces in function(). Kept at run time for the app's router.
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    Class<?>[] function();

    String alias() default "";

    int cache() default 0;

    int priority() default 0;
}
