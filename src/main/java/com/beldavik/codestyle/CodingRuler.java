/*
 * Holds coding-style examples, not app logic: constants, placeholder fields and private methods
 * that show naming, loop, condition and annotation conventions. Sex and SexStr restrict int and
 * String parameters to the listed constants through IntDef and StringDef lint checks, as otherFun
 * shows by passing only listed constants to setSex and setSexStr.
 */
package com.beldavik.codestyle;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 编码规范
 */
public class CodingRuler {
    public static final String ACTION_MAIN = "android.intent.action.MAIN";

    private static final int MSG_AUTH_NONE = 0;

    private static final int MSG_AUTH_SUCCESS = 1;

    private static final int MSG_AUTH_FAILED = 2;

    private Object mObject1;

    private Object mObject2;

    private Object mObject3;

    private Object mObject4;

    private Object mObject5;

    private void otherFun(){
        // Each argument here is one of the constants listed in the Sex IntDef; lint flags any
        // other int literal passed to setSex.
        setSex(MAN);
        setSex(WOMEN);
        // MAN_NAME is accepted because SexStr lists it; any other string literal would be flagged
        // by lint.
        setSexStr(MAN_NAME);
    }

    /**
     * <p>1.遍历数组筛选用增强 for
     * <p>2.遍历集合筛选用普通for，主要允许调整集合大小
     */
    private void circulationFun(){

        int[] ints =new int[]{1,2,3,4,5};
        int i ;
        //普通 for
        for(i = 0 ; i< 5 ;i++){
            int temp = ints[i];
        }

        //增强for
        for (int anInt : ints) {

        }

        //while
        int j=0;
        while(true){

        }

    }

    private void conditionFun(){

        /*********************判断 start *******************************/
        boolean isTrue1 = true;
        boolean isTrue2 = false;

        if(isTrue1){
            //if 如无第二种判断情况可以用简洁写法，省去括号
        }else{
            //else
        }

        //简洁写法
        if (isTrue2) ;
        /*********************判断  end  *******************************/
    }

    /**
     * <p>1.破坏while(true) if() break的用法</p>
     */
    private void exceptionFun(){

    }

    /**
     * <p>CodingRuler.Sex</p>
     * @see android.content.Intent
     * @param sex
     */
    private void setSex(@CodingRuler.Sex int sex){
        // Compared against the IntDef constants; any other int skips both branches.
        if(sex == CodingRuler.MAN){
            //男

        }else if(sex == CodingRuler.WOMEN){
            //女

        }
    }

    /**
     * <p>不为Integer,Float等一些其他明确数据</p>
     * @param sex
     */
    public void setSexStr(@SexStr String sex){

    }

    /**
     * <p>1.switch 结束要补全转态，if else同上</p>
     */
    private void switchFun(){

    }


    /**
     * @see android.content.Intent  标签中文，标识符为注解
     * @param intValue 整型含义
     * @param floatValue 浮点型含义
     * @param stringValue 字符串含义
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


    private static final int MAN = 101;
    private static final int WOMEN = 102;
    private static final String MAN_NAME = "男";
    private static final String WOMEN_NAME = "女";

    /**
     * {@link CodingRuler#MAN} optional
     */
    @IntDef({MAN,WOMEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface Sex {}


    /**
     * Same idea as Sex, but for String parameters limited to MAN_NAME and WOMEN_NAME.
     */
    @StringDef({MAN_NAME,WOMEN_NAME})
    @Retention(RetentionPolicy.SOURCE)
    @interface SexStr {}

}
