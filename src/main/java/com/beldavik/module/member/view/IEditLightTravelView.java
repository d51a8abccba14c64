/*
 * Edit contract. showEdit receives a LightTravelBean, and onUploadImgs reports an image with its
 * path, position and max. Draft, release and forbidden outcomes each have their own callback.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.member.LightTravelBean;

public interface IEditLightTravelView extends MvpView {
    void showEdit(LightTravelBean bean);

    void onUploadImgs(JourneyImageBean bean, String path, int position, int max);

    void addOrUpdataDraft(String message, boolean isAdd);

    void updateReleaseSuccess(String message);

    void releaseSuccess(String message);

    void onForbidOperation();
}
