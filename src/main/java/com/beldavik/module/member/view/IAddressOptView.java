package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.AddressBean;

/**
 * 地址管理界面接口
 */
public interface IAddressOptView extends MvpView {

    /**
     * 添加成功
     */
    void onAddAddressSuccess();

    /**
     * 修改成功
     */
    void onUpdateAddressSuccess();

    /**
     * 删除地址
     */
    void onDeleteAddressSuccess();

    /**
     * 获取到地址详情
     */
    void onGetAddressDetailSuccess(AddressBean addressBean);
}
