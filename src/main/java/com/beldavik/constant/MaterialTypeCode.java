/*
 * Holds three material category codes as literal strings, paired by the doc comment with three tag
 * names.
 */
package com.beldavik.constant;

public class MaterialTypeCode {

    /**
     *此处对应编码用于获取材料的分类名称
     * 一夜之旅标签：5EhbIYPhOTbl
     * 个人推荐标签：w4yTJgnFUG6Y
     * 心动行程标签：Xt4Wcwj90t3N
     */
    public static final String CODE_NIGHT_LIFE = "5EhbIYPhOTbl";
    public static final String CODE_PRESON_RECOMEND = "w4yTJgnFUG6Y";
    public static final String CODE_TRAVEL_LINE = "Xt4Wcwj90t3N";
}
