/*
 * Fetches pages of the user's order list for the list view. Page 1 replaces the list and includes
 * the total count, while later pages are appended. When page 1 is fetched with orderStatus 0, the
 * list is also written to shared preferences as JSON, along with the server time and the local
 * time. The cache keys defined here let other code read that cache back.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.view.IOrderListDetailView;
import com.beldavik.util.AppUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

import rx.Observable;

public class OrderListDetailPresenter extends MvpBasePresenter<IOrderListDetailView> {
    private Context mContext;
    /**
     * Each cache key ends with the app version name, so entries written by one app version are
     * stored under different keys from another version's.
     */
    public static final String All_ORDER_LIST_CACHE = "All_ORDER_LIST_CACHE" + AppUtils.getAppVersionName();
    public static final String ALL_ORDER_LIST_CACHE_SERVER_TIME = "ALL_ORDER_LIST_CACHE_SERVER_TIME" + AppUtils.getAppVersionName();
    public static final String ALL_ORDER_LIST_CACHE_REQUEST_TIME = "ALL_ORDER_LIST_CACHE_REQUEST_SERVER_TIME" + AppUtils.getAppVersionName();

    public OrderListDetailPresenter(Context context){
        this.mContext = context;
    }

    //查询订单列表
    public void getOrderListDatas(int orderType,int orderStatus,int pageNo,int pageSize){
        getView().showProgress(0);
        Observable<BaseResult<List<OrderListBean>,Errors>> observable =  RetrofitClient.create_M().getOrderListDatas(orderType,orderStatus,pageNo,pageSize);

        RxUtils.request(this, observable, new RxCallback<BaseResult<List<OrderListBean>,Errors>>() {

            @Override
            public void onSuccess(BaseResult<List<OrderListBean>, Errors> orderListBeanBaseResult) {
                    int code = orderListBeanBaseResult.getCode();
                    if(code == 0){
                        // pageNo 1 calls showOrderList with the total count to replace the list,
                        // while pageNo 2 or higher calls addOrderList to append. Both receive the
                        // local time and the server time.
                        if(1 == pageNo){
                            int total = orderListBeanBaseResult.getTotal();
                            // only the first page of the unfiltered list is cached
                            if (orderStatus == 0) {
                                cacheData(orderListBeanBaseResult.data, orderListBeanBaseResult.getServerTime());
                            }
                            getView().showOrderList(orderListBeanBaseResult.data, TimeUtils.getNowMills(), orderListBeanBaseResult.getServerTime(), total);
                        }else {
                            getView().addOrderList(orderListBeanBaseResult.data, TimeUtils.getNowMills(), orderListBeanBaseResult.getServerTime());
                        }
                    }else {
                        getView().onError(new Throwable( handleErrorCode(orderListBeanBaseResult.getCode(), orderListBeanBaseResult.getMsg(), mContext)), 0);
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
     * Writes three preference entries together: the list as JSON, the server time from the
     * response, and the local time at caching.
     */
    private void cacheData(List<OrderListBean> data, long serverTime) {
        String json = JsonUtils.toJson(data);
        CommSharedPreferencesUtil.getInstance(mContext).putString(All_ORDER_LIST_CACHE, json);
        CommSharedPreferencesUtil.getInstance(mContext).putLong(ALL_ORDER_LIST_CACHE_SERVER_TIME, serverTime);
        CommSharedPreferencesUtil.getInstance(mContext).putLong(ALL_ORDER_LIST_CACHE_REQUEST_TIME, TimeUtils.getNowMills());
    }
}
