/*
 * Serves a travel search screen. It loads label suggestions for a type with progress tag 0. It
 * runs a keyword search with tag 1 and merges the returned label and travel hits into one display
 * list. It keeps a per-type search history in SPUtils as a single string of comma-terminated
 * entries. Both network calls follow the same pattern: code 0 goes to the view, other codes and
 * failures go to onError, and completion goes to onCompleted. getSaveKey is the link between a
 * search type and the storage key that saveTravelHistory reads and rewrites.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TravelSearchFeedBean;
import com.beldavik.model.TravelSearchRealFeedBean;
import com.beldavik.module.journey.view.ITravelSearchView;
import com.beldavik.util.SPUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelSearchPresenter extends MvpBasePresenter<ITravelSearchView> {


    /**
     * Storage keys for the four history lists; getSaveKey chooses among them by search type.
     */
    private static final String TRAVEL_HISTORY = "TRAVEL_HISTORY";
    private static final String TRAVEL_LIGHT_HISTORY = "TRAVEL_LIGHT_HISTORY";
    private static final String TRAVEL_TRAGE_HISTORY = "TRAVEL_TRAGE_HISTORY";
    private static final String TRAVEL_ALL_HISTORY = "TRAVEL_ALL_HISTORY";


    private Context mContext;

    public TravelSearchPresenter(Context context) {
        super();
        mContext = context;
    }


    /**
     * Maps type 0 to the ALL key, 1 to TRAGE, 2 to LIGHT and 3 to the plain history key. Any other
     * type returns an empty string rather than failing.
     */
    public static String getSaveKey(int type) {
        if (type == 0) {
            return TRAVEL_ALL_HISTORY;
        } else if (type == 1) {
            return TRAVEL_TRAGE_HISTORY;
        } else if (type == 2) {
            return TRAVEL_LIGHT_HISTORY;
        } else if (type == 3) {
            return TRAVEL_HISTORY;
        } else {
            return "";
        }
    }

    /**
     * 搜索标签
     */
    public void getTravelLabels(int type) {
        getView().showProgress(0);
        // The label request takes the type directly as a call argument instead of a parameter map.
        RxUtils.request(this, RetrofitClient.create_M().getTravelLabels(type), new RxCallback<BaseResult<List<LabelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<LabelBean>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getLabelData(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }

            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });


    }

    /**
     * 搜索旅行相关
     */
    public void getTravelSearchFeed(int type, String searchKey) {
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("param", searchKey);
        // Always asks for page 1 with 30 results, so this search never pages.
        params.put("pn", 1);
        params.put("ps", 30);
        RxUtils.request(this, RetrofitClient.create_M().getTravelSearch(params), new RxCallback<BaseResult<TravelSearchFeedBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<TravelSearchFeedBean, Errors> result) {
                if (result.getCode() == 0) {
                    ArrayList<TravelSearchRealFeedBean> feedList = new ArrayList<>();
                    List<TravelSearchFeedBean.LabelListBean> labelList = result.getData().getLabelList();
                    List<TravelSearchFeedBean.TravelListBean> travelList = result.getData().getTravelList();
                    // Label hits are added before travel hits, so label rows always head the
                    // merged list. Every row carries searchKey as its highlight string.
                    if (labelList != null) {
                        for (int i = 0; i < labelList.size(); i++) {
                            TravelSearchFeedBean.LabelListBean labelListBean = labelList.get(i);
                            TravelSearchRealFeedBean travelSearchRealFeedBean = new TravelSearchRealFeedBean();
                            // The label flag set here is what saveTravelHistory later reads to
                            // decide the history entry format.
                            travelSearchRealFeedBean.setLabel(true);
                            travelSearchRealFeedBean.setHighStr(searchKey);
                            travelSearchRealFeedBean.setType(labelListBean.getType());
                            travelSearchRealFeedBean.setShowTitle(labelListBean.getDesc());
                            feedList.add(travelSearchRealFeedBean);
                        }
                    }
                    if (travelList != null) {
                        for (int i = 0; i < travelList.size(); i++) {
                            TravelSearchFeedBean.TravelListBean travelListBean = travelList.get(i);
                            TravelSearchRealFeedBean travelSearchRealFeedBean = new TravelSearchRealFeedBean();
                            travelSearchRealFeedBean.setLabel(false);
                            travelSearchRealFeedBean.setHighStr(searchKey);
                            // Travel rows keep id and esType because saveTravelHistory writes both
                            // into travel entries.
                            travelSearchRealFeedBean.setId(travelListBean.getId());
                            travelSearchRealFeedBean.setShowTitle(travelListBean.getTitle());
                            travelSearchRealFeedBean.setLabelContent(travelListBean.getLabel());
                            travelSearchRealFeedBean.setEsType(travelListBean.getEsType());
                            feedList.add(travelSearchRealFeedBean);
                        }
                    }

                    // If both lists are null the view still receives an empty list, not null.
                    getView().getSearchData(feedList);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }

            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });


    }


    /**
     * 保存搜索词汇
     */
    public void saveTravelHistory(int type, TravelSearchRealFeedBean beanShow) {
        // Label rows are stored with prefix 1 and travel rows with prefix 2.
        int travelType;
        if (beanShow.isLabel()) {
            travelType = 1;
        } else {
            travelType = 2;
        }
        SPUtils spUtils = SPUtils.getInstance();
        String history = spUtils.getString(getSaveKey(type));
        //转换成保存对象的格式，先type##showTitle，如果是标签类型，再后面拼接标签的类型：type##showTitle##xxxx,
        //如果是旅行类型，再后面拼接id和type：type##showTitle##id##esType，然后用逗号隔开
        String insert = travelType + "##" + beanShow.getShowTitle() + "##";
        // Example: a label titled Beach with type 5 becomes "1##Beach##5,". A travel item titled
        // Rome with id 42 and esType 3 becomes "2##Rome##42##3,".
        if (travelType == 1) {
            insert = insert + beanShow.getType() + ",";
        } else {
            insert = insert + beanShow.getId() + "##" + beanShow.getEsType() + ",";
        }
        // Since every entry ends with a comma, removing the exact entry text drops an earlier save
        // of the same item. Re-saving it therefore moves it to the front instead of duplicating
        // it.
        if (history.contains(insert)) {
            //如果原先包含，就删除原先条目
            history = history.replace(insert, "");
        }
        //新的历史记录放在第一个
        history = insert + history;
        // Written back under the same type key it was read from. Nothing in this method limits how
        // long the string grows.
        spUtils.put(getSaveKey(type), history);

    }
}
