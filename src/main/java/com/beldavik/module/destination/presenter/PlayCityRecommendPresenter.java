/*
 * Searches products for a city recommendation page by keyword, paging with pn and ps. The keyword
 * travels inside a personalizedFilter JSON array of type 6. The city and destination type are
 * added only when they pass the checks below. The results and total count go to the view. Each
 * progress, error and completion call uses the current SearchResultFragment.sLabelChange as its
 * state id.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.Errors;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.play.PlayBaseSearchResult;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.view.IPlayCityRecommendView;
import com.beldavik.module.explore.fragment.SearchResultFragment;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayCityRecommendPresenter extends MvpBasePresenter<IPlayCityRecommendView> {

    private Context mContext;

    public PlayCityRecommendPresenter(Context context) {
        mContext = context;
    }


    public void getSearchProducts(String key, int pageNum, int pageSize, long cityId,String destinationType) {
        // sLabelChange is a static field read again in each callback, so if it changes while the
        // request runs, the callbacks report the new value.
        getView().showProgress(SearchResultFragment.sLabelChange);
        Map<String, Object> params = new HashMap<>();
        // The key is inserted between quotes as it stands; for key museum the result is
        // [{"type":6,"value":"museum"}].
        String personalizedFilter = "[{\"type\":6,\"value\":" + "\"" + key + "\"" + "}]";
        if (cityId>0){
            params.put("cityId", cityId);
        }
        // destinationType is sent only with a positive cityId and only if it parses to a non-zero
        // int. "3" is sent as the original string; "0" is dropped. A non-numeric value throws
        // inside the try and is silently left out.
        if (!TextUtils.isEmpty(destinationType)&&cityId>0){
            try {
                int type = Integer.parseInt(destinationType);
                if (type != 0) {
                    params.put("destinationType", destinationType);
                }
            }catch (Exception e){

            }

        }
        params.put("pn", pageNum);
        params.put("ps", pageSize);
        params.put("personalizedFilter", personalizedFilter);
        RxUtils.request(this, RetrofitClient.create_M().getPlaySearchProduct(params),
                new RxCallback<PlayBaseSearchResult<
                        List<PlaySearchProductBean>,
                        PlayBaseSearchResult.PlaySearchConditionBean,
                        List<PersonDataBean>,
                        Errors>>() {
                    @Override
                    public void onSuccess(PlayBaseSearchResult<
                            List<PlaySearchProductBean>,
                            PlayBaseSearchResult.PlaySearchConditionBean,
                            List<PersonDataBean>,
                            Errors> result) {
                        if (result.getCode() == 0) {
                            // Only the data list and the total are passed on; the other parts of
                            // the result are not used here.
                            getView().onGetCommentListSuccess(
                                    result.getData(),
                                    result.getTotal());

                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),
                                    SearchResultFragment.sLabelChange);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), SearchResultFragment.sLabelChange);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(SearchResultFragment.sLabelChange);
                    }
                });

    }

}
