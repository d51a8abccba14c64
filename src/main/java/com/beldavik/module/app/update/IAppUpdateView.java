/*
 * Callbacks through which the update presenter hands bottom-tab adverts, new-version information
 * and splash adverts to the screen, plus a bottom-tab failure signal.
 */
package com.beldavik.module.app.update;

import com.beldavik.base.MvpView;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.app.AdvertiseListBean;

import java.util.List;

public interface IAppUpdateView extends MvpView {
    void getBottomTabSuccess(List<HomeBannerBean.ElementsBean> elements);
    void getBottomTabFail();

    void onGetAppNewVersionInfoSuccess(AppUpgradeBean appUpgradeBean);

    void onGetAppAdvertiseInfoSuccess(AdvertiseListBean data);

}
