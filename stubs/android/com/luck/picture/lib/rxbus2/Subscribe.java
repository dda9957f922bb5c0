/*
 * Stand-in for PictureSelector's rxbus2 @Subscribe (not served in this form): marks a one-argument
 * method that RxBus calls with posted objects of its parameter type.
 */
package com.luck.picture.lib.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
