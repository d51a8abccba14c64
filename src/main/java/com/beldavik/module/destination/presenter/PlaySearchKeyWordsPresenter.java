/*
 * Backs the play search screen by fetching hot keywords and destination, city and scenic-spot
 * suggestions, handing each result to the attached view, and by keeping search history in SPUtils
 * as one comma-separated string per key. The home city stored under PLAY_HOME_CITY and
 * PLAY_HOME_CITY_ID narrows the hot-keyword and destination requests. The static savePlayHistory
 * overloads put a new '##'-joined record at the front and drop an older record with the same
 * leading field, so the stored string runs newest first. getPlayHistory then reads back the first
 * ten records. Requests that show progress use tag 1 for both showProgress and onCompleted.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayDestinationResult;
import com.beldavik.model.play.PlayHotKeywrodsBean;
import com.beldavik.model.play.PlayPreviewSearchBean;
import com.beldavik.model.play.PlaySeachKeyWordsBean;
import com.beldavik.model.play.PlaySearchCityBean;
import com.beldavik.module.destination.view.IPlaySearchKeyWordsView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SPUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索历史
 */
public class PlaySearchKeyWordsPresenter extends MvpBasePresenter<IPlaySearchKeyWordsView> {

    /**
     * Used only to resolve messages through handleErrorCode; it is kept as passed in, not
     * converted to the application context.
     */
    private Context mContext;

    public PlaySearchKeyWordsPresenter(Context context) {
        mContext=context;
    }

    /**
     * Requests hot keywords without showing progress. Only a non-zero code reaches the view, as an
     * error; onFail and onFinished are empty, so a network failure leaves the view unchanged.
     */
    public void getHotKeywordData(){

        Map<String, Object> mapResult=new HashMap<>();

        // The city id is sent only when a home city name is stored; if the id itself was never
        // saved, -1 is sent.
        String playHomeCity = SPUtils.getInstance().getString("PLAY_HOME_CITY");
        if (!TextUtils.isEmpty(playHomeCity)) {
            long cityId = SPUtils.getInstance().getLong("PLAY_HOME_CITY_ID",-1L);
            //如果当前城市不为空，则传城市ID
            mapResult.put("cityId",cityId);
        }

        RxUtils.request(this, RetrofitClient.create_M().getHotKeywordData(mapResult), new RxCallback<BaseResult<PlayHotKeywrodsBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<PlayHotKeywrodsBean, Errors> result) {
                if (result.getCode() == 0) {
                    PlayHotKeywrodsBean bean = result.getData();
                    getView().onGetHotKeywords(bean);

                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     *
     * @param localClass  历史记录的存储键
     */
    public void getPlayHistory(String localClass){
        ArrayList<String> arrTemp = new ArrayList<String>();
        ArrayList<String> allHistorys=getPlayHistoryData(localClass);
        // At most the first ten records are read, and because saves prepend, these are the ten
        // newest. Empty entries still count toward the ten, so fewer than ten can come back.
        int lencount = 10;
        if (allHistorys.size() < 10){
            lencount = allHistorys.size();
        }
        for(int i=0; i<lencount; i++){
            // Skips empty entries. After clearPlayHistory stores "", split yields a single empty
            // string, so the view receives an empty list.
            if (!TextUtils.isEmpty(allHistorys.get(i))) {
                arrTemp.add(allHistorys.get(i));
            }
        }
        getView().onGetHistoryList(arrTemp);

    }

    /**
     * 清空历史
     * @param localClass  历史记录的存储键
     */
    public void clearPlayHistory(String localClass){
        // Stores an empty string rather than removing the key, then reloads so the view is
        // refreshed with the now-empty list.
        SPUtils.getInstance().put(localClass,"");
        getPlayHistory(localClass);

    }

    /**
     * summary 获取数据
     *
     **/
    public static ArrayList<String> getPlayHistoryData(String localClass) {

        ArrayList<String> arrTemp = new ArrayList<String>();
        String str = SPUtils.getInstance().getString(localClass);
        // Java's split drops trailing empty strings, so the comma after the last record adds no
        // element: "a##1,b##2," yields two records. Each element is still a raw '##'-joined record
        // and is not parsed here.
        String[] sarry = str.split(",");
        arrTemp.addAll(Arrays.asList(sarry));
        return arrTemp;
    }



    /**
     *
     * 游玩目的地保存记录
     *
     **/
    public static void savePlayHistory(PlayDestinationResult result, String localClass) {
        SPUtils prefs = SPUtils.getInstance();
        String longhistory = prefs.getString(localClass);
        int searchType = result.getSearchType();
        String KeyWord = "";
        // Keyword rule: search types 1 and 2 use the typed keyword, and any other type uses name,
        // falling back to the typed keyword when name is empty. For type 1 the later else-if
        // re-reads the keyword only when it is empty, which gives the same value.
        if (searchType == 1) {
            KeyWord = result.getKeyWord(); // 景区类型 只用输入的关键字
        } else {
            KeyWord = result.getName();//其他只用name字段的值
        }
        if (searchType == 2) {//如果是目的地输入的全部都作为name传入
            KeyWord = result.getKeyWord();
        } else if (TextUtils.isEmpty(KeyWord)) {//如果不为目的地输入的值，先查看name的值，如果是空，再用输入词的值
            KeyWord = result.getKeyWord();
        }
        // The record has eight fields in fixed order, joined by '##' and ended by ','; it is
        // prepended to the old string. Fields are stored unescaped, so values must not contain ','
        // or '##'.
        String str = KeyWord + "##" + searchType + "##" + result.getCityId() + "##" + result.getCityName() + "##" + result.getId() + "##" + result.getHisDestOrNot() + "##" + result.getLableId() + "##" + result.getDestName() + ",";

        // 先去掉旧记录（如果有）
        if (!TextUtils.isEmpty(longhistory)) {
            // The contains test is only a quick pre-check. A record is removed only when its first
            // field equals the keyword exactly, so an entry that merely contains the keyword
            // stays.
            if (!TextUtils.isEmpty(KeyWord) && longhistory.contains(KeyWord)) {
                String[] strList = longhistory.split(",");
                for (String string : strList) {
                    String[] li = string.split("##");
                    if ((string.contains(KeyWord) && li.length > 0 && (li[0].equals(KeyWord)))) {
                        // The search stops at the first match, but replace removes every identical
                        // copy of that record together with its trailing comma.
                        longhistory = longhistory.replace(string + ",", "");

                        break;
                    }

                }

            }

        }
        // 保存历史记录
        prefs.put(localClass, str + longhistory);
    }

    /**
     *
     * 游玩城市保存记录
     *
     **/
    public static void savePlayHistory(PlaySeachKeyWordsBean.PlaySeachKeyWordsPois result, String localClass) {
        SPUtils prefs = SPUtils.getInstance();
        String longhistory = prefs.getString(localClass);
        // Deduplicates by city name: an older record whose first field equals cityName is removed
        // before the new one is prepended.
        String cityName = result.cityName; //按城市名去重
        // Writes seven fields, with the city name first and id placed in both the fifth and sixth
        // slots.
        String str = result.cityName + "##" + result.type+ "##" + result.city + "##" + result.poiName + "##" + result.id + "##" + result.id + "##" + result.timeZone + ",";

        // 先去掉旧记录（如果有）
        if (!TextUtils.isEmpty(longhistory)) {
            if (!TextUtils.isEmpty(cityName) &&  longhistory.contains(cityName)) {
                String[] strList = longhistory.split(",");
                for (String string : strList) {
                    String[] li = string.split("##");
                    if ((string.contains(cityName) && li.length > 0 && (li[0].equals(cityName)))) {
                        longhistory = longhistory.replace(string + ",", "");

                        break;
                    }

                }
                // After the name-based removal, this also strips any exact copy of the new record
                // from the old string.
                longhistory = longhistory.replace(str, "");

            }

        }
        // 保存历史记录
        prefs.put(localClass, str + longhistory);
    }

    /**
     *
     * 游玩目的地保存记录
     *
     **/
    public static void savePlayHistory(PlayPreviewSearchBean.ScenicSpotPoi result, String localClass) {
        SPUtils prefs = SPUtils.getInstance();
        String longhistory = prefs.getString(localClass);
        // Same keyword rule, eight-field layout and keyword-based deduplication as the
        // PlayDestinationResult overload, applied to a ScenicSpotPoi. Both write under the key
        // given, so records from either source share one list.
        int searchType = result.getSearchType();
        String KeyWord = "";
        if (searchType == 1) {
            KeyWord = result.getKeyWord(); // 景区类型 只用输入的关键字
        } else {
            KeyWord = result.getName();//其他只用name字段的值
        }
        if (searchType == 2) {//如果是目的地输入的全部都作为name传入
            KeyWord = result.getKeyWord();
        } else if (TextUtils.isEmpty(KeyWord)) {//如果不为目的地输入的值，先查看name的值，如果是空，再用输入词的值
            KeyWord = result.getKeyWord();
        }
        String str = KeyWord + "##" + searchType + "##" + result.getCityId() + "##" + result.getCityName() + "##" + result.getId() + "##" + result.getHisDestOrNot() + "##" + result.getLableId() + "##" + result.getDestName() + ",";

        // 先去掉旧记录（如果有）
        if (!TextUtils.isEmpty(longhistory)) {
            if (!TextUtils.isEmpty(KeyWord) && longhistory.contains(KeyWord)) {
                String[] strList = longhistory.split(",");
                for (String string : strList) {
                    String[] li = string.split("##");
                    if ((string.contains(KeyWord) && li.length > 0 && (li[0].equals(KeyWord)))) {
                        longhistory = longhistory.replace(string + ",", "");

                        break;
                    }

                }

            }

        }
        // 保存历史记录
        prefs.put(localClass, str + longhistory);
    }


    /**
     * Searches destinations by keyword, adding the home city id and name when a home city is
     * stored. The untyped BaseResult is used because the payload's shape depends on the
     * attachments.
     */
    public void getPlaySearchDatas(String keyWord) {
        getView().showProgress(1);

        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("keyword", keyWord);
        String playHomeCity = SPUtils.getInstance().getString("PLAY_HOME_CITY");
        if (!TextUtils.isEmpty(playHomeCity)) {
            long cityId = SPUtils.getInstance().getLong("PLAY_HOME_CITY_ID",-1L);
            //如果当前城市不为空，则传城市ID和城市名
            mapResult.put("cityId",cityId);
            mapResult.put("cityName",SPUtils.getInstance().getString("PLAY_HOME_CITY") );

        }
        RxUtils.request(this, RetrofitClient.create_M().getPersearchDestination(mapResult), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    Object data = result.data;
                    Object attachments = result.getAttachments();
                    // If either the data or the attachments is missing, the view gets onGetNoDATA
                    // rather than an error.
                    if (attachments == null || data == null) {
                        getView().onGetNoDATA();
                    } else {
                        try {
                            // The attachments are read as JSON text for their 'type'. A missing
                            // type gives 0, which falls to the preview branch below.
                            int type = new JSONObject(String.valueOf(attachments)).optInt("type");
                            Gson gson = new Gson();
                            // The data arrives untyped from the raw BaseResult, so it is
                            // serialised back to JSON and parsed into the concrete class chosen by
                            // type.
                            String json = gson.toJson(data);
                            // Type 2 yields a list of PlayDestinationResult for
                            // onGetUnDestinationList; any other value, such as 0 or 1, yields one
                            // PlayPreviewSearchBean for onGetDestinationList.
                            if (type == 2) {
                                Type ls = new TypeToken<List<PlayDestinationResult>>() {
                                }.getType();
                                List<PlayDestinationResult> pois = gson.fromJson(json, ls);
                                getView().onGetUnDestinationList(pois, type);
                            } else {
                                PlayPreviewSearchBean beans=gson.fromJson(json, PlayPreviewSearchBean.class);
                                getView().onGetDestinationList(beans, type);
                            }
                        } catch (Exception e) {
                            LogUtils.d(e.getMessage());
                            // Any parse or conversion failure is reported with the success code 0
                            // and a fixed format message instead of the server's message.
                            getView().onError(new Throwable(handleErrorCode(result.getCode(),"数据格式错误",mContext)), 1);
                        }
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);

            }
        });
    }

    /**
     * Searches cities by keyword and maps each PlaySearchCityBean into a PlaySeachKeyWordsPois
     * row, the same bean type that the city overload of savePlayHistory stores.
     */
    public void getPlaySearchCity(String keyWord) {

        getView().showProgress(1);
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("keyword", keyWord);

        RxUtils.request(this, RetrofitClient.create_M().getPlaySearchCity(mapResult), new RxCallback<BaseResult<List<PlaySearchCityBean>, Errors>>() {

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onSuccess(BaseResult<List<PlaySearchCityBean>, Errors> result) {
                if (result.getCode() == 0) {
                    //获取城市
                    ArrayList<PlaySeachKeyWordsBean.PlaySeachKeyWordsPois> cityList=new ArrayList<>();
                    // A null or empty list still produces a call to onGetCityList, with an empty
                    // list.
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        for (PlaySearchCityBean bean : result.getData()) {
                            PlaySeachKeyWordsBean.PlaySeachKeyWordsPois cityBean = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
                            cityBean.cityName = bean.name;
                            int type = bean.type;
                            // poiName holds the wider area shown with the row. For type 2 it is
                            // the country name when countryId is 2 and the province name
                            // otherwise; for any other type it is the city name.
                            if (type == 2) {
                                //省级别传特殊的
                                if (bean.countryId == 2) {
                                    //传国家名称
                                    cityBean.poiName = bean.countryName;
                                }else {
                                    //传省名称
                                    cityBean.poiName = bean.provinceName;
                                }
                            }else {
                                //传市名称
                                cityBean.poiName = bean.cityName;
                            }
                            cityBean.city = bean.cityId;
                            cityBean.countryName = bean.countryName;
                            // The typed keyword is stamped on every row so it is still available
                            // when the row is picked.
                            cityBean.keyWord = keyWord;
                            cityBean.type = type;
                            cityList.add(cityBean);
                        }
                    }
                    getView().onGetCityList(cityList);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 1);
                }
            }
        });

    }

    /**
     * Searches scenic spots by keyword and flattens the result into one row list for the view.
     */
    public void getPlaySenicSearchDatas(String keyWord) {

        getView().showProgress(1);
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("keyword", keyWord);

        RxUtils.request(this, RetrofitClient.create_M().getPlaySenicSearchDatas(mapResult), new RxCallback<BaseResult<PlaySeachKeyWordsBean, Errors>>() {

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onSuccess(BaseResult<PlaySeachKeyWordsBean, Errors> result) {
                if (result.getCode() == 0) {
                    PlaySeachKeyWordsBean bean = result.getData();
                    ArrayList<PlaySeachKeyWordsBean.PlaySeachKeyWordsPois> poisList = new ArrayList<>();
                    if (bean != null) {
                        // A non-null titleInfo becomes a leading header row of type 1, with
                        // titleInfo as poiName and "目的地" as cityName.
                        if (bean.titleInfo != null) {
                            PlaySeachKeyWordsBean.PlaySeachKeyWordsPois title = new PlaySeachKeyWordsBean.PlaySeachKeyWordsPois();
                            title.poiName = bean.titleInfo;
                            title.type = 1;
                            title.keyWord = keyWord;
                            title.cityName = "目的地";
                            poisList.add(title);
                        }
                        if (bean.pois != null) {
                            for (PlaySeachKeyWordsBean.PlaySeachKeyWordsPois pois : bean.pois) {
                                // The server's poi objects are reused and get the typed keyword
                                // set on them directly.
                                pois.keyWord = keyWord;
                                poisList.add(pois);
                            }
                        }
                    }
                    // Shown as the city list is: same bean type and row layout.
                    getView().onGetCityList(poisList);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),mContext)), 1);
                }
            }
        });

    }
}
