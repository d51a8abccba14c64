/*
 * Groups three HouseCommentModel.DataBean selections, for sort, picture and layout; each stays
 * null until assigned.
 */
package com.beldavik.model.event;

import com.beldavik.model.HouseCommentModel;

public class SelectDataBean {
    /**
     * 点评排序bean
     */
    public HouseCommentModel.DataBean sortBean;
    /**
     * 点评图片bean
     */
    public HouseCommentModel.DataBean picBean;

    /**
     * 点评户型bean
     */
    public HouseCommentModel.DataBean layoutBean;
}
