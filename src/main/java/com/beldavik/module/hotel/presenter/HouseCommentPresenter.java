/*
 * Loads, deletes and inspects hotel comments for an IHouseCommentView. The three list loaders
 * build a parameter map and share one callback from getRxCallBack. That callback copies the
 * response total into the attached score and hands the model to getMemberData, along with a type
 * value the caller chose. List requests report errors and completion with tag 1, while the two
 * delete methods and getLayoutInfo use tag 2. getLayoutInfo also differs in showing server and
 * network messages as toasts instead of calling onError.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.LyServerApi;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.hotel.view.IHouseCommentView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class HouseCommentPresenter extends MvpBasePresenter<IHouseCommentView> {
    /**
     * Read only when a non-zero server code is turned into an error message.
     */
    private Context mContext;

    public HouseCommentPresenter(Context context) {
        mContext = context;
    }


    /**
     * type selects the endpoint: 2 loads the user's own comments and leaves out hotelId, 1 loads
     * other comments, and any other value loads member comments. For example, type 5 with hotelId
     * 42 calls getMemberCommentData with hotelId 42. The same type is passed back to the view
     * through getRxCallBack.
     */
    public void getCommentData(long hotelId, int pn, int ps, int type) {
        Map<String, Object> params = new HashMap<>();

        if (type != 2) {
            params.put("hotelId", hotelId);
        }
        params.put("pn", pn);
        params.put("ps", ps);
        LyServerApi api = RetrofitClient.create_M();

        RxUtils.request(this,
                type == 2 ? api.getMyCommentData(params)
                        : type == 1 ? api.getOtherCommentData(params) : api.getMemberCommentData(params),
                getRxCallBack(type));
    }

    /**
     * Always requests member comments with needSearchCriteria set to 1, plus the layout, picture
     * and sort filters. yjfCommentType is not sent to the server; it only tells the view, through
     * getRxCallBack, which list the result belongs to.
     */
    public void getMemberComment(long hotelId, int pn, int ps, int yjfCommentType, long layoutId, int hasPic, int sortType) {
        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("pn", pn);
        params.put("ps", ps);
        params.put("needSearchCriteria", 1);
        params.put("layoutId", layoutId);
        params.put("hasPic", hasPic);
        params.put("sort", sortType);

        RxUtils.request(this, RetrofitClient.create_M().getMemberCommentData(params),
                getRxCallBack(yjfCommentType));

    }


    /**
     * The caller supplies the whole query map, and the result reaches the view with type 0.
     */
    public void getMyCommentDataV2(Map<String, Object> map) {
        getView().showProgress(1);

        RxUtils.request(this, RetrofitClient.create_M().getMyCommentDataV2(map), getRxCallBack(0));

    }

    @NonNull
    private RxCallback<HouseCommentModel> getRxCallBack(int type) {
        return new RxCallback<HouseCommentModel>() {

            @Override
            public void onSuccess(HouseCommentModel houseCommentModel) {

                if (houseCommentModel.getCode() == 0) {
                    // The total sits on the top-level model. It is copied into the score bean only
                    // when both attachments and score are present, so a response without them is
                    // forwarded unchanged.
                    int total = houseCommentModel.getTotal();

                    HouseCommentModel.AttachmentsBean attachments = houseCommentModel.getAttachments();
                    if (attachments != null) {
                        HouseCommentModel.AttachmentsBean.ScoreBean score = attachments.getScore();
                        if (score != null) {
                            score.setTotal(total);
                        }
                    }


                    getView().getMemberData(houseCommentModel, type);
                } else {
                    getView().onError(new Throwable(handleErrorCode(houseCommentModel.getCode(), houseCommentModel.getMsg(), mContext)), 1);

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        };
    }

    /**
     * On code 0 the server's Integer result goes to getDeleteStatus. Errors and completion use tag
     * 2, which keeps them apart from the list requests' tag 1.
     */
    public void deleteHotelCommentData(String commentId) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().deleteHotelCommentData(commentId), new RxCallback<BaseResult<Integer, Errors>>() {


            @Override
            public void onSuccess(BaseResult<Integer, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getDeleteStatus(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * Works like deleteHotelCommentData but calls the play comment endpoint.
     */
    public void deletePlayCommentData(String commentId) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().deletePlayCommentData(commentId), new RxCallback<BaseResult<Integer, Errors>>() {


            @Override
            public void onSuccess(BaseResult<Integer, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getDeleteStatus(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }

            }

            @Override
            public void onFail(Throwable throwable) {
                getView().onError(createNetworkError(throwable), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    public void getLayoutInfo(int hotelId, int layoutId) {
        getView().showProgress(2);

        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("layoutId", layoutId);
        RxUtils.request(this, RetrofitClient.create_M().getLayoutInfo(params),
                new RxCallback<BaseResult<LayoutInfoModel, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<LayoutInfoModel, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().onGetLayout(result.getData());
                        } else {
                            // A non-zero code only shows the server message as a short toast; the
                            // view's onError is not called.
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A transport failure shows the exception message as a toast and reports
                        // completion with tag 2 itself.
                        ToastUtils.showShort(e.getMessage());
                        getView().onCompleted(2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }
}
