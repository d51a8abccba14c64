/*
 * Fetches an advertisement-detail record for a fixed code and scans its elements for point-mall
 * links, saving any it finds into SPUtils for later use. getMallUrlsInfo runs the request and
 * calls isHaveLegalUrl, which does the saving and reports whether a main mall link was among the
 * elements. The showLoading flag decides whether the view hears anything at all. With false, the
 * request only refreshes the stored links in the background, and every outcome is silent.
 */
package com.beldavik.module.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.common.view.IPointMallWebView;
import com.beldavik.util.SPUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城的Presenter
 */
public class PointMallWebPresenter extends MvpBasePresenter<IPointMallWebView> {
    private Context mContext;

    public PointMallWebPresenter(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * 从详情接口获取链接，这里有解析链接
     */
    public void getMallUrlsInfo(final boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", "A0000002503");
        if (showLoading) {
            getView().showProgress(1);
        }
        RxUtils.request(this, RetrofitClient.create_M().getAdviceDetailInfo(params), new RxCallback<BaseResult<HomeBannerBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HomeBannerBean, Errors> homeBannerBeanBaseResult) {
                if (homeBannerBeanBaseResult.getCode() == 0) {
                    if (homeBannerBeanBaseResult.getData() != null) {
                        if (homeBannerBeanBaseResult.getData().getElements() != null && homeBannerBeanBaseResult.getData().getElements().size() > 0) {
                            // isHaveLegalUrl is reached only after non-null data and a non-empty
                            // element list are confirmed, because it uses the list without
                            // checking it.
                            if (isHaveLegalUrl(homeBannerBeanBaseResult.getData())) {
                                //有积分商城的链接，链接已保存
                                if (showLoading) {
                                    getView().onGetUrlsSuccess();
                                }
                            } else {
                                //有返回数据，但没有积分商城的链接
                                if (showLoading) {
                                    getView().onGetUrlsFails();
                                }
                            }
                        } else {
                            //有返回数据，但链接为空
                            if (showLoading) {
                                getView().onGetUrlsFails();
                            }

                        }
                    } else {
                        //返回数据为空
                        if (showLoading) {
                            getView().onGetUrlsFails();
                        }
                    }
                } else {
                    //接口返回错误码
                    if (showLoading) {
                        getView().onError(new Throwable(handleErrorCode(homeBannerBeanBaseResult.getCode(), homeBannerBeanBaseResult.getMsg(), mContext)), 0);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                //http请求失败
                if (showLoading) {
                    getView().onError(createNetworkError(e), 1);
                }
            }

            @Override
            public void onFinished() {
                if (showLoading) {
                    getView().onCompleted(1);
                }
            }
        });
    }

    //判断得到的链接是否是积分商城的链接，返回值代表是否可以加载积分商城的页面
    public boolean isHaveLegalUrl(HomeBannerBean homeBannerBean) {
        // Precondition: getElements() must be non-null, since size() is called on it directly; an
        // empty list gives false.
        List<HomeBannerBean.ElementsBean> elements = homeBannerBean.getElements();
        boolean result = false;
        int n = elements.size();
        // Every element is visited even after a match, so both keys can be written in one pass,
        // and a later "mallindex" element with text overwrites a URL saved earlier. For example,
        // the elements mypoint/"u1", mallindex/"", mallindex/"u2" store MY_POINT_URL as "u1", skip
        // the empty one, store POINT_MALL_URL_V1 as "u2" and return true.
        for (int i = 0; i < n; i++) {
            String code = elements.get(i).getCode();
            if (!TextUtils.isEmpty(elements.get(i).getText())) {
                if ("mallindex".equals(code)) {
                    SPUtils.getInstance().put("POINT_MALL_URL_V1", elements.get(i).getText());
                    result = true;
                } else if ("mypoint".equals(code)) {
                    SPUtils.getInstance().put("MY_POINT_URL",elements.get(i).getText());
                }
            }
        }
        return result;
    }
}
