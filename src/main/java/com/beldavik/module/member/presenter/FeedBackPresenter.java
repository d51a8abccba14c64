/*
 * Supports the feedback screen. It compresses and uploads attached photos one by one through
 * ugcUpload, then submits the feedback form with addFeedBack. Compression uses the same settings
 * as the light-travel editor: images under the ignoreBy size of 100 KB stay as they are, GIFs and
 * empty paths are not compressed, and output goes to FileUtils.getLubanPath(). The form submission
 * uses showProgress, onError and onCompleted with type 0.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.module.member.view.IFeedBackView;
import com.beldavik.util.FileUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedBackPresenter extends MvpBasePresenter<IFeedBackView>{

    /**
     * Feeds Luban.with and handleErrorCode.
     */
    private Context mContext;

    public FeedBackPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Compresses one image the same way as the travel editor, then uploads it with ugcUpload.
     * Non-zero codes, network failures and compression errors reach the view as errors of type 2,
     * and no progress callbacks are sent for uploads.
     */
    public void getPicUrl(final String url) {
        Luban.with(mContext)
                .load(url)                                              // 传入要压缩的图片
                .ignoreBy(100)                                          // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getLubanPath())         // 设置压缩后文件存储位置
                .setFocusAlpha(false)                                    // 设置压缩后是否保留透明通道
                .filter(new CompressionPredicate() {                    // 设置压缩校验，不满足的图片不会被压缩
                    @Override
                    public boolean apply(String path) {
                        // The check is case-insensitive because of toLowerCase, so "a.GIF" is also
                        // left uncompressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {       // 设置回调
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // Unlike the travel editor's upload, no "type" form field is added. The body holds
                // only the "file" part, named after the compressed file.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);
                List<MultipartBody.Part> parts = builder.build().parts();
                // FeedBackPresenter.this is used because a plain this would refer to the compress
                // listener.
                RxUtils.request(FeedBackPresenter.this, RetrofitClient.create_M().ugcUpload(parts), new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(final BaseResult response) {

                        if (response.getCode() == 0) {

                            // The raw BaseResult carries no type for data, so it is cast to
                            // String. That value goes to the view together with the local url,
                            // which lets each result be matched to its photo.
                            getView().onUploadImgs((String) response.data, url);

                        } else {
                            getView().onError(new Throwable(handleErrorCode(response.getCode(), response.getMsg(), mContext)), 2);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 2);
                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    // For a photo whose compression failed, nothing is uploaded. The error is
                    // delivered only while the view is attached.
                    getView().onError(e, 2);
                }
            }
        }).launch();    //启动压缩

    }

    /**
     * Starts one separate compress-and-upload per photo path. A null or empty list does nothing.
     * Results come back per photo in whatever order they finish.
     */
    public void getPicUrlForList(final ArrayList<Photo> photos) {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                final String url = photos.get(i).path;
                getPicUrl(url);
            }
        }
    }

    /**
     * Sends map unchanged. Code 0 calls feedBackSuccess with no data. Any other code becomes an
     * onError of type 0 via handleErrorCode.
     */
    public void addFeedBack(Map<String, Object> map, final int addorupdate) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().addFeedBack(map), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(final BaseResult response) {
                if (response.getCode() == 0) {
                    getView().feedBackSuccess();
                }else {
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),0);
                }
            }

            @Override
            public void onFail(final Throwable e) {
                getView().onError(createNetworkError(e),0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);

            }
        });
    }
}
