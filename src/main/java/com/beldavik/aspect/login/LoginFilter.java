/*
 * Runtime-retained method annotation that LoginFilterAspect uses to gate a method behind login;
 * pageName tags where the login was requested from.
 */
package com.beldavik.aspect.login;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***********************************************************************************
 * <p>
 * 描述：增加登录
 *
 ***********************************************************************************
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LoginFilter {
    /**
     * If non-empty, it is copied to LoginActivity.loginPage_sub and tracked as login_entrance. It
     * is also sent as PageFrom when the one-key page opens.
     */
    String pageName() default "";
}
