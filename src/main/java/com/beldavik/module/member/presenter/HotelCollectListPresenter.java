/*
 * Serves the hotel collection screen. It loads collected hotels in a plain list variant and a city
 * variant, removes collections, and switches monitoring of a hotel on or off. Both list loads call
 * getCollectHotelList and follow the same paging rule. A map without "startId" is a first page,
 * shown with the response's attachments through showHotelCollectList. Otherwise the page is
 * appended through addHotelCollectList, without attachments. Monitoring uses the HUD progress pair
 * instead of typed progress, and reports failures only by toast.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseHotelCollectResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelCollectListBean;
import com.beldavik.module.member.view.IHotelCollectListView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelCollectListPresenter extends MvpBasePresenter<IHotelCollectListView> {

    private Context mContext;


    public HotelCollectListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Uses type 1 throughout. The map is checked again when the response arrives, so changing it
     * after the call can flip which branch runs.
     */
    public void getHotelCollectList(Map<String,Object> map){
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getCollectHotelList(map), new RxCallback<BaseHotelCollectResult<List<HotelCollectListBean>, Errors>>() {

            @Override
            public void onSuccess(final BaseHotelCollectResult<List<HotelCollectListBean>, Errors> response) {
                if (response.getCode() == 0) {
                    if (!map.containsKey("startId")) {
                        // Attachments are passed only on a first page. Appended pages ignore them,
                        // even if the response carries some.
                        getView().showHotelCollectList( response.getAttachments(),response.data,response.getServerTime());
                    } else {
                        getView().addHotelCollectList(response.data,response.getServerTime());
                    }

                }
                else {
                    // A non-zero code becomes an onError of type 1, with the message built by
                    // handleErrorCode.
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),1);
                }


            }

            @Override
            public void onFail(final Throwable e) {
                getView().onError(createNetworkError(e),1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);

            }
        });
    }

    /**
     * Uses the same endpoint and paging rule as getHotelCollectList but with progress type 2. The
     * error callbacks also report type 2.
     */
    public void getCityCollectList(Map<String,Object> map){
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getCollectHotelList(map), new RxCallback<BaseHotelCollectResult<List<HotelCollectListBean>, Errors>>() {

            @Override
            public void onSuccess(final BaseHotelCollectResult<List<HotelCollectListBean>, Errors> response) {
                if (response.getCode() == 0) {
                    // Same rule as above: only the presence of "startId" decides between replacing
                    // and appending.
                    if (!map.containsKey("startId")) {
                        getView().showHotelCollectList( response.getAttachments(),response.data,response.getServerTime());
                    } else {
                        getView().addHotelCollectList(response.data,response.getServerTime());
                    }
                }
                else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),2);
                }
            }

            @Override
            public void onFail(final Throwable e) {
                getView().onError(createNetworkError(e),2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * Sends ids, type and a fixed status of 2 to getTravelCollect. On success getCollectSuccess
     * carries no ids back, so the view must update its own list.
     */
    public void deleteCollection(String ids,int type) {
        getView().showProgress(2);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        map.put("type", type);
        map.put("status", 2);

        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if(response.getCode()==0){
                    getView().getCollectSuccess();

                }else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),2);
                }

            }

            @Override
            public void onFail(Throwable e) {

                getView().onError(createNetworkError(e),2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);

            }
        });
    }

    /**
     * rooms is sent under the key "type" and isMonitor under "status", alongside id and the two
     * dates. On code 0, id and isMonitor are echoed to onMonitorSuccess so the view can update
     * that hotel's state. Other codes only show a long toast of the server message.
     */
    public void requestMonitorHotel(final String id,String checkIn,String checkOut,int rooms,final int isMonitor) {
        getView().showHudProgress();
        Map<String,Object> map =new HashMap<>();
        map.put("id",id);
        map.put("checkIn",checkIn);
        map.put("checkOut",checkOut);
        map.put("type",rooms);
        map.put("status",isMonitor);
        RxUtils.request(this, RetrofitClient.create_M().handleHotelMonitor(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(final BaseResult response) {
                if(response.getCode() == 0){
                    getView().onMonitorSuccess(id,isMonitor);
                }else{
                    ToastUtils.showLong(response.getMsg());

                }
            }

            @Override
            public void onFail(final Throwable e) {
                // A network failure is shown only as a long toast of createNetworkError's message;
                // the view gets no onError here.
                getView().hideHudProgress();
                ToastUtils.showLong(createNetworkError(e).getMessage());

            }


            @Override
            public void onFinished() {
                // Closes the HUD opened by showHudProgress at the start of this method.
                getView().hideHudProgress();
            }
        });
    }
}
