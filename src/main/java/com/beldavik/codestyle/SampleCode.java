package com.beldavik.codestyle;

/**
 * Minimal sample of the layout rules: constants first, then m-prefixed fields, then documented
 * methods.
 */
public class SampleCode {

    public static final String ACTION_MAIN = "android.intent.action.MAIN";
    private static final int MSG_AUTH_NONE = 0;
    private static final int MSG_AUTH_SUCCESS = 1;
    private static final int MSG_AUTH_FAILED = 2;
    private Object mObject1;
    private Object mObject2;
    private Object mObject3;
    private Object mObject4;

    /**
     * @see android.content.Intent  标签中文，标识符为注解
     * @param intValue 整型含义
     * @param floatValue 浮点型含义
     * @param stringValue 字符串含义
     *
     */
    public void doSomething(int intValue,float floatValue,String stringValue){

    }

    /**
     * 私有方法需要填写注释
     * @param intValue
     * @param floatValue
     */
    private void doSomethingInternal(int intValue,float floatValue){

    }

}
