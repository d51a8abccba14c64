/*
 * Runs a paged search, turns the loosely typed response into a flat list of result rows and hands
 * that list to the view. The response body is read as Gson's LinkedTreeMap rather than a typed
 * model, so fields are looked up by string key. The class also keeps a click history in shared
 * preferences as one comma-separated string, newest entry first. Each entry has the form
 * name##type##id, with type 2 for a location and 1 otherwise. saveHistory writes that string and
 * the static getHistoryData splits it back into entries.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.SearchFeedModel;
import com.beldavik.model.StrategySearchModel;
import com.beldavik.module.journey.view.IStrategySearchView;
import com.beldavik.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategySearchPresenter extends MvpBasePresenter<IStrategySearchView> {

    /**
     * Preferences key of the history string, read and written by both saveHistory and
     * getHistoryData.
     */
    private static String SEARCH_HISTORY = "SEARCH_HISTORY";
    private Context mContext;

    public StrategySearchPresenter(Context context){
        mContext = context;
    }

    /**
     *
     * @param search 搜索词
     * @param checkIn 入住时间
     * @param checkOut 离店时间
     */
    public void getSearchData(final String search,String checkIn,String checkOut,int pn,int ps) {
        // Every progress, completion and error report from this search uses tag 1.
        if (isViewAttached())getView().showProgress(1);
        Map<String,Object> map = new HashMap<>();
        map.put("param",search);
        map.put("checkIn",checkIn);
        map.put("checkOut",checkOut);
        map.put("pn",pn);
        map.put("ps",ps);
        RetrofitClient.create_M().getSearchDatas(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onCompleted() {
                if (isViewAttached())getView().onCompleted(1);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached())getView().onError(handlerErrorException(e),1);
            }

            @Override
            public void onNext(BaseResult result) {
                if(result.getCode() == 0){
                    // Expects a map holding "locations" and "hotels" lists. A missing key gives
                    // null here, which makes the size call in getSearchModels throw; that
                    // exception is caught there, giving an empty or partial list.
                    LinkedTreeMap data = (LinkedTreeMap) result.getData();
                    ArrayList locations = (ArrayList) data.get("locations");
                    ArrayList hotels = (ArrayList) data.get("hotels");
                    ArrayList<StrategySearchModel> list = getSearchModels(locations,hotels,search);
                    if (isViewAttached())getView().getSearchDatas(list);

                }else{
                    if (isViewAttached())getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)),1);
                }
            }
        });

    }

    /**
     * 得到热词和地址
     */
    private ArrayList<StrategySearchModel> getSearchModels(ArrayList locations, ArrayList hotels, String wordKey) {
        // Locations are added first, then hotels, and each row is stamped with the search word.
        ArrayList<StrategySearchModel> strategySearchModels = new ArrayList<>();
        try{
            for (int i=0;i<locations.size();i++) {
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) locations.get(i);
                StrategySearchModel strategySearchModel = new StrategySearchModel();
                strategySearchModel.setLocation(true);
                strategySearchModel.setWordKey(wordKey);
                // highlightCityName is cast rather than passed through String.valueOf. A missing
                // value therefore stays null, while other missing fields become the text "null".
                strategySearchModel.setHighLightName((String) linkedTreeMap.get("highlightCityName"));
                strategySearchModel.setName(String.valueOf(linkedTreeMap.get("cityName")));
                strategySearchModel.setCityName(String.valueOf(linkedTreeMap.get("provinceName")));
                strategySearchModel.setProvince(String.valueOf(linkedTreeMap.get("province")));
                strategySearchModel.setCityId(String.valueOf(linkedTreeMap.get("city")));
                strategySearchModels.add(strategySearchModel);
            }
            for (int i=0;i<hotels.size();i++) {
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) hotels.get(i);
                StrategySearchModel strategySearchModel = new StrategySearchModel();
                strategySearchModel.setLocation(false);
                strategySearchModel.setWordKey(wordKey);
                strategySearchModel.setCityName(String.valueOf(linkedTreeMap.get("cityName")));
                strategySearchModel.setCityId(String.valueOf(linkedTreeMap.get("city")));
                strategySearchModel.setId(String.valueOf(linkedTreeMap.get("id")));
                strategySearchModel.setHighLightName(String.valueOf(linkedTreeMap.get("highlightName")));
                strategySearchModel.setName(String.valueOf(linkedTreeMap.get("name")));
                strategySearchModel.setNameEn(String.valueOf(linkedTreeMap.get("nameEn")));
                strategySearchModels.add(strategySearchModel);
            }
        }catch (Exception e){
            // Any failure stops both loops, and the rows built so far are still returned.
            e.printStackTrace();
        }
        return strategySearchModels;
    }


    /**
     * 点击热词和地址存入到sp中
     */
    public void saveHistory(SearchFeedModel strategySearchModel) {
        String clickItemId = strategySearchModel.getId();
        SPUtils spUtils = SPUtils.getInstance();
        String local = spUtils.getString(SEARCH_HISTORY);
        // Defaults to type 1 with the item id; a location switches to type 2 and uses its city id
        // instead.
        int type = 1;
        if (strategySearchModel.isLocation()){   //如果是地址
            type = 2;
            clickItemId = strategySearchModel.getCityId();
        }

        // Name "Name", type 2 and city id 12 give "Name##2##12,", so every entry ends in a comma.
        String clickItemString = strategySearchModel.getName() + "##" + type + "##" +clickItemId+",";  //将当前热词存入
        // Matching starts at an entry boundary, so only whole entries are removed.
        if (("," + local).contains("," + clickItemString)) { //如果该历史记录已存在，则删除原有的，将新点击的放在最前面
            // With local "A##1##5,B##2##7," and a click on "B##2##7,", the prefixed text becomes
            // ",A##1##5," and substring(1) drops the added comma, leaving "A##1##5,".
            local = ("," + local).replace("," + clickItemString, ",").substring(1);
        }
        // Puts the clicked entry in front of the rest, so the string stays ordered newest first.
        spUtils.put(SEARCH_HISTORY,clickItemString + local);
    }


    /**
     * 获取sp中的历史记录数据
     */
    public static ArrayList<String> getHistoryData(){
        ArrayList<String> historyList = new ArrayList<>();
        String local = SPUtils.getInstance().getString(SEARCH_HISTORY);
        // The trailing comma yields no empty last element, since split drops trailing empty
        // strings; an empty history gives an empty list.
        if (local.isEmpty()) {
            return historyList;
        }
        // Each element keeps its name##type##id form. A name that itself contains a comma is split
        // here as well.
        String[] history = local.split(",");
        List list = Arrays.asList(history);
        // Copies into an ArrayList because Arrays.asList returns a fixed-size view that cannot
        // grow.
        historyList.addAll(list);

        return historyList;

    }


}
