/*
 * Builds the requests behind creating or editing a journey: form fields, compressed image uploads,
 * label lists and place search. Uploads take two steps. getPicUrl first compresses a picture on
 * the device, then posts it as a multipart form and hands the returned image bean to the view with
 * the original path and position. Every request goes through RxUtils.request with this presenter.
 * Saving and uploading report to the view with the code 2 through showProgress, onError and
 * onCompleted. A successful save or edit also posts a user-detail refresh event on the default
 * EventBus.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.LabelBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.module.journey.view.IJourneyView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.FileUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class JourneyPresenter extends MvpBasePresenter<IJourneyView> {
    /**
     * Holds the application context, so the presenter does not keep an Activity alive. It feeds
     * both Luban and handleErrorCode.
     */
    Context mContext;

    public JourneyPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Every value is sent as a string. title and cover go in as given, while the other text fields
     * turn null into an empty string. Coordinates use String.valueOf, so 31.2 becomes "31.2". imgs
     * is serialized by Gson into one JSON text.
     */
    public void addJourney(String title, String desc, String location,
                           String countryName, String provinceName, String cityName,
                           double latitude, double longitude, String shotTime,
                           String cover, String label, List<JourneyImageBean> imgs) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("desc", desc == null ? "" : desc);
        map.put("location", location == null ? "" : location);
        map.put("countryName", countryName == null ? "" : countryName);
        map.put("provinceName", provinceName == null ? "" : provinceName);
        map.put("cityName", cityName == null ? "" : cityName);
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("shotTime", shotTime == null ? "" : shotTime);
        map.put("cover", cover);
        map.put("label", label == null ? "" : label);
        map.put("imgs", new Gson().toJson(imgs));
        // The progress shown here is closed by onCompleted(2) in onFinished.
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().addJourneyData(map), new RxCallback<BaseResult>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Code 0 means saved. The refresh event is posted before the view is told, and
                // result.data is cast to String for onAddJourneySuccess. Other codes go to onError
                // with the message from handleErrorCode.
                if (result.getCode() == 0) {
                    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC));
                    getView().onAddJourneySuccess((String) result.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),
                            2);
                }
            }
        });
    }

    /**
     * Builds the same field map as addJourney plus id. It is sent through addJourneyData, the same
     * call addJourney uses. It differs from addJourney only by the id entry and by calling
     * onEditJourneySuccess, which takes no data.
     */
    public void editJourney(String id, String title, String desc, String location,
                            String countryName, String provinceName, String cityName,
                            double latitude, double longitude, String shotTime,
                            String cover, String label, List<JourneyImageBean> imgs) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("desc", desc == null ? "" : desc);
        map.put("location", location == null ? "" : location);
        map.put("countryName", countryName == null ? "" : countryName);
        map.put("provinceName", provinceName == null ? "" : provinceName);
        map.put("cityName", cityName == null ? "" : cityName);
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("shotTime", shotTime == null ? "" : shotTime);
        map.put("cover", cover);
        map.put("label", label == null ? "" : label);
        map.put("imgs", new Gson().toJson(imgs));

        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().addJourneyData(map), new RxCallback<BaseResult>() {
            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_DETAIL_UGC));
                    getView().onEditJourneySuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),
                            2);
                }
            }
        });
    }

    /**
     * 获得标签
     */
    public void getAllLabels(final int type) {
        // type is sent as a string. Failures and non-zero codes are dropped, so the view hears
        // back only when labels arrive.
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        RxUtils.request(this, RetrofitClient.create_M().getAllLabels(params), new RxCallback<BaseResult<List<LabelBean>, Errors>>() {
            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(BaseResult<List<LabelBean>, Errors> t) {
                if (t.getCode() == 0) {
                    getView().onGetAllLabels(t.data);
                }
            }
        });
    }

    /**
     * 获取地址搜索数据，type 为 2 时按经纬度搜索附近
     */
    public void getNearByPoiSearch(final double lat, final double lng, final int type, String keyWord) {
        // Raw map with string values; page_size is fixed at 30. Only type 2 adds location as
        // "lat,lng", for example 31.23 and 121.47 give "31.23,121.47". Other types search by
        // keyWord alone and leave the coordinates unused.
        Map params = new HashMap();
        params.put("hzType", String.valueOf(type));
        params.put("output", "json");
        params.put("query", keyWord);
        params.put("page_size", String.valueOf(30));

        if (type == 2) {
            params.put("location", lat + "," + lng);
        }
        RxUtils.request(this, RetrofitClient.create_M().poiBDSearch(params), new RxCallback<BaseResult<List<LocationBdItemBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<LocationBdItemBean>, Errors> t) {
                if (t.getCode() == 0) {
                    // The same type picks the view callback: 2 goes to onNearbySearchSuccess and
                    // any other value goes to onLocationSearchSuccess. Errors and non-zero codes
                    // produce no callback.
                    if (type == 2) {
                        getView().onNearbySearchSuccess(t.getData());
                    } else {
                        getView().onLocationSearchSuccess(t.getData());
                    }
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
     * type is forwarded as a form field of the upload. position is never read here and comes back
     * unchanged in onUploadImgs, together with path.
     */
    public void getPicUrl(final String path, final int type, final int position) {
        // Luban leaves images of 100 KB or less uncompressed and writes compressed copies under
        // FileUtils.getLubanPath(), without keeping alpha.
        Luban.with(mContext)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getLubanPath())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression. The extension is
                        // matched case-insensitively, so "a.GIF" is excluded as well.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Progress starts only after compression finishes, so there is no
                        // indicator while compressing. A failed compression is not uploaded and is
                        // reported to the view through onError.
                        getView().showProgress(2);
                        // The form carries two parts: type as a text field, and the compressed
                        // file under "file" with its own file name.
                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("type", String.valueOf(type));

                        // The file part is labelled multipart/form-data rather than an image media
                        // type.
                        RequestBody imgType = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart("file", file.getName(), imgType);
                        // Only the list of parts is passed to journeyUploadPic, not the built
                        // body.
                        List<MultipartBody.Part> partList = builder.build().parts();

                        RxUtils.request(JourneyPresenter.this, RetrofitClient.create_M().journeyUploadPic(partList),
                                new RxCallback<BaseResult<JourneyImageBean, Errors>>() {
                                    @Override
                                    public void onFail(Throwable e) {
                                        getView().onError(createNetworkError(e), 2);
                                    }

                                    @Override
                                    public void onFinished() {
                                        getView().onCompleted(2);
                                    }

                                    @Override
                                    public void onSuccess(BaseResult<JourneyImageBean, Errors> result) {
                                        if (result.getCode() == 0) {
                                            // On code 0 the view receives the server's image bean
                                            // together with the local path and the caller's
                                            // position. Any other code goes to onError with kind
                                            // 2.
                                            getView().onUploadImgs(result.data, path, position);
                                        } else {
                                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),
                                                    2);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onError(e, 2);
                    }
                }).launch();
    }

    /**
     * Starts one independent compress-and-upload per photo, each with position -1. They run
     * concurrently, so results may arrive in any order, and each upload triggers its own
     * showProgress and onCompleted pair. A null or empty list does nothing.
     */
    public void getPicUrlForList(ArrayList<Photo> result, int type) {
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                getPicUrl(result.get(i).path, type, -1);
            }
        }
    }

}
