/*
 * Runtime-retained method annotation read by FastClickFilterAspect, which passes its clickTime
 * value to CommonUtils.isFastClick to decide whether the annotated call runs.
 */
package com.beldavik.aspect.login;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***********************************************************************************
 * <p>
 * 描述：防止快速重复点击
 *
 ***********************************************************************************
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FastClickFilter {
    /**
     * Interval handed to CommonUtils.isFastClick; defaults to 500 when the annotation gives no
     * value.
     */
    long clickTime() default 500;
}
