/*
 * Drives the package selection screen by loading a good's price calendar, its SKU data with a
 * default attribute selection, and the order-input setup, and forwarding each to ISelectMealView.
 * Each request opens progress with tag 0 and closes it with onCompleted(0). Some server codes
 * reach the user as messages through onShowMessage instead of as errors. getSkuData runs
 * getAttributeList on the response before the view sees it, so the bean arrives with its
 * per-attribute selection state filled in.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayAttributeBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlaySkuBean;
import com.beldavik.model.play.PlaySkuDataBean;
import com.beldavik.model.play.PlaySkuPropertyBean;
import com.beldavik.model.play.TicketPriceModel;
import com.beldavik.module.destination.view.ISelectMealView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMealPresenter extends MvpBasePresenter<ISelectMealView> {
    /**
     * The application context, used only for handleErrorCode.
     */
    private Context mContext;

    public SelectMealPresenter(Context context) {
        mContext=context.getApplicationContext();
    }

    /**
     * 获取日历界面
     * @param skuid
     */
    public void getTicketDatas(long skuid) {
        getView().showProgress(0);
        Map<String, String> mapResult = new HashMap<>();
        // The sku id is sent as a string under the goodId key.
        mapResult.put("goodId", String.valueOf(skuid));
        RxUtils.request(this, RetrofitClient.create_M().getTicketCalendar(mapResult), new RxCallback<BaseResult<List<TicketPriceModel>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<TicketPriceModel>, Errors> result) {
                int code = result.getCode();
                if (code == 0) {
                    getView().onGetTicketDataSuccess(result.getData(), result.getServerTime());
                }   else if (code == 660828) {
                    getView().onShowMessage(code,result.getMsg());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);

            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);

            }
        });
    }

    /**
     * 获取默认选中的属性数据
     * @param bean
     * @param propertyGoodId 大于-1时按该goodId查找默认选中的属性
     */
    private List<PlaySkuDataBean> getAttributeList(PlaySkuBean bean, long propertyGoodId) {
        List<PlaySkuBean.RomanceSkuBean> detailAttrs = bean.getInitAttributesJson();
        List<PlaySkuDataBean> goodBeanList = new ArrayList<>();//属性列表
        // With no initial attributes an empty list is returned and the property list is never
        // read; otherwise attributesJson is expected to be non-null.
        if (detailAttrs == null || detailAttrs.isEmpty()) {
            return goodBeanList;
        }
        List<PlaySkuPropertyBean> propetyList = bean.getAttributesJson();
        List<PlayAttributeBean> attributeBeen = null;
        // The defaults come from the only combination when there is exactly one, or else from the
        // entry whose goodId equals propertyGoodId. With several entries and propertyGoodId of -1
        // or no match, attributeBeen stays null, so every value is left selectable and unselected.
        if (propetyList.size() == 1) {
            PlaySkuPropertyBean propertyBean = propetyList.get(0);
            attributeBeen = propertyBean.getAttributeList();
        }else if (propertyGoodId > -1) {//按goodId查找对应规格的属性
            for (PlaySkuPropertyBean propertyBean : propetyList) {
                if (propertyGoodId == propertyBean.getGoodId()) {
                    attributeBeen = propertyBean.getAttributeList();
                    break;
                }
            }
        }
        PlaySkuBean.RomanceSkuBean goodAttrBean;
        for (int i = 0; i < detailAttrs.size(); i++) {//检索所有属性并将可以选中的和默认选中的表示出来
            goodAttrBean = detailAttrs.get(i);

            PlaySkuDataBean goodBean = new PlaySkuDataBean();
            List<PlayAttributeBean> beanList = new ArrayList<>();
            String attrKey = goodAttrBean.getAttributeKeyName();
            String attrValue;
            PlayAttributeBean beanTemp;
            for (int j = 0; j < goodAttrBean.getAttributeValueList().size(); j++) {
                attrValue = goodAttrBean.getAttributeValueList().get(j);
                beanTemp = new PlayAttributeBean();
                beanTemp.setAttributeName(attrKey);
                beanTemp.setAttributeValue(attrValue);
                if (attributeBeen != null) {
                    // Matching uses the list's contains, so it depends on how PlayAttributeBean
                    // defines equals. Example: key 套餐 with values A and B, and a combination
                    // holding only 套餐=A, gives A selected as the group's selectBean and B marked
                    // not selectable.
                    if (!attributeBeen.contains(beanTemp)) {
                        beanTemp.setCanSelect(false);
                    }else{
                        beanTemp.setSelect(true);
                        // If several values of one key match, each overwrites the last, so the
                        // final match becomes the group's selectBean.
                        goodBean.setSelectBean(beanTemp);
                    }

                }
                beanList.add(beanTemp);
            }
            goodBean.setAttributeName(attrKey);
            goodBean.setAttributeList(beanList);
            goodBeanList.add(goodBean);

        }
        return goodBeanList;
    }

    /**
     * 获取sku
     * @param skuid
     * @param goodId
     */
    public void getSkuData(long skuid, long goodId) {
        // goodId chooses which combination is pre-selected, and the computed list replaces the
        // bean's attribute list before onGetSkuData is called.
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getSkuData(skuid), new RxCallback<BaseResult<PlaySkuBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<PlaySkuBean, Errors> result) {
                int code = result.getCode();
                if (code == 0) {
                    PlaySkuBean bean = result.getData();
                    List<PlaySkuDataBean> attributeList = getAttributeList(bean, goodId);
                    bean.setAttributeList(attributeList);
                    getView().onGetSkuData(bean);
                } else if (code == 660828) {
                    getView().onShowMessage(code,result.getMsg());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * 获取下单界面初始化
     */
    public void getPlayOrderInput(Map<String,Object> mapResult) {
        // The caller builds the whole request map; nothing is added here.
        getView().showProgress(0);

        RxUtils.request(this, RetrofitClient.create_M().getPlayOrderInputInit(mapResult), new RxCallback<BaseResult<PlayOrderInputResultBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<PlayOrderInputResultBean, Errors> result) {
                // Codes 680101 through 680110 inclusive, and 680122, are shown as a dialog
                // message; any other non-zero code becomes an error tagged 0.
                int code = result.getCode();
                if (code == 0) {
                    getView().onGetOrderData(result.data);

                } else if ((code >= 680101 && code <= 680110) || code == 680122) {

                    //提示框
                    getView().onShowMessage(code, result.getMsg());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);

            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);

            }
        });
    }

}
