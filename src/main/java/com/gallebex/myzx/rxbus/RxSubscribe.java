/*
 * Marks a handler method for RxBus; runtime retention lets register find it by reflection and read
 * its code.
 */
package com.gallebex.myzx.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxSubscribe {

    int code();

    EventThread observeOnThread();
}
