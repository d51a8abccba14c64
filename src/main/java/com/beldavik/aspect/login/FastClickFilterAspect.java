/*
 * Around advice that drops repeated calls to FastClickFilter methods. It reads the annotation from
 * the intercepted method and asks CommonUtils.isFastClick with its clickTime. The method body runs
 * through joinPoint.proceed() only when that check returns false.
 */
package com.beldavik.aspect.login;

import com.beldavik.util.CommonUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;

/***********************************************************************************
 * <p>
 * 描述：快速点击切面
 */
@Aspect
public class FastClickFilterAspect {
    /**
     * Matches execution of any method carrying FastClickFilter, whatever its return type or
     * parameters.
     */
    @Pointcut("execution(@com.beldavik.aspect.login.FastClickFilter * * (..))")//方法切入点
    public void FastClickFilter() {
    }

    @Around("FastClickFilter()")
    public void aroundLoginPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MemberSignature)) {
            // Signatures that are not members are rejected before the cast below.
            throw new RuntimeException("该注解只能用于方法上");
        }
        MethodSignature methodSignature = (MethodSignature) signature;
        FastClickFilter annotation = methodSignature.getMethod().getAnnotation(FastClickFilter.class);
        if (null == annotation) {
            // Without the annotation, neither proceed nor the click check runs, so the method body
            // is skipped.
            return;
        }

        // When isFastClick returns true, the call is silently swallowed.
        if (!CommonUtils.isFastClick(annotation.clickTime())) {
            joinPoint.proceed();
        }
    }


}
