/*
 * Delivers one LinkMeBean, plus save, update and delete success callbacks without arguments.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.LinkMeBean;

public interface ILinkMeView extends MvpView {
    void showLinkMe(LinkMeBean bean);

    void saveSuccess();

    void updataSuccess();

    void deleteSuccess();
}
