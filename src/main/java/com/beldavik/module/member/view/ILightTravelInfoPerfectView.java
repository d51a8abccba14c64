package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LabelBean;

import java.util.List;

/**
 * 轻旅行发布修改的提交界面接口
 */
public interface ILightTravelInfoPerfectView extends MvpView {

    /**
     * 获取所有的标签成功
     */
    void onGetAllLabels(List<LabelBean> bean);
}
