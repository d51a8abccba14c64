package com.beldavik.module.destination.helper;

/**
 * Type codes of the personalized search filters.
 */
public interface IPlayPersonalizedFilter {

    int TYPE_filter_ONE = 1;

    int TYPE_filter_TWO = 2;

    int TYPE_filter_THREE = 3;

    int TYPE_filter_FORE = 4;

    int TYPE_filter_SEVEN = 7;

}
