/*
 * View contract for comment screens: delivers a HouseCommentModel with its page number, an integer
 * delete status, and layout information.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.LayoutInfoModel;

public interface IHouseCommentView extends MvpView {
    void getMemberData(HouseCommentModel data, int page);
    void getDeleteStatus(int i);
    void onGetLayout(LayoutInfoModel layoutInfoModel);
}
