/*
 * Drives the light-travel editor: loads an existing entry for editing, publishes a new one,
 * republishes an edited one, saves drafts, and compresses then uploads photos. Each server call
 * goes through RxUtils.request, with this presenter as owner. Results reach the view through
 * showProgress, a result callback, onError and onCompleted, each tagged with a type number.
 * Loading the detail uses 0, and publishing and drafts use 2. Photo uploads report onError and
 * onCompleted with type 2 but never call showProgress. Each upload runs on its own and returns the
 * local path it started from, so the view can match the result to its picture.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.member.LightTravelBean;
import com.beldavik.module.member.view.IEditLightTravelView;
import com.beldavik.util.FileUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditLightTravelPresenter extends MvpBasePresenter<IEditLightTravelView> {

    /**
     * Passed to Luban.with for compression and to handleErrorCode to build error text.
     */
    Context mContext;
    public EditLightTravelPresenter(Context context) {
        super();
        this.mContext=context;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * addData goes to addLightTravelData unchanged. On code 0 the String in response.data is
     * handed to releaseSuccess, but only while the view is attached. Any other code shows the
     * server message as a short toast.
     */
    public void addLightTravel(HashMap<String, Object> addData) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().addLightTravelData(addData),
                new RxCallback<BaseResult<String, Errors>>() {

                    @Override
                    public void onSuccess(final BaseResult<String, Errors> response) {
                        int code=response.getCode();
                        if (code == 0) {

                            if (isViewAttached()) {
                                getView().releaseSuccess(response.data);
                            }
                        } else if (isViewAttached()) {
                            // Code 600549 also calls onForbidOperation before the toast. Every
                            // other non-zero code only toasts.
                            if(code==600549){
                                getView().onForbidOperation();
                            }
                            ToastUtils.showShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(final Throwable e) {
                        // A network failure becomes an onError of type 2 built by
                        // createNetworkError, plus a fixed failure toast.
                        getView().onError(createNetworkError(e),2);
                        ToastUtils.showShort("发布失败，请稍后重试");
                    }

                    @Override
                    public void onFinished() {
                        // Pairs with the showProgress(2) that opens this method.
                        getView().onCompleted(2);
                    }
                });
    }


    /**
     * Requests getLightTravelInfo(tmeId, 1). Code 0 passes the bean to showEdit. Any other code
     * becomes an onError whose message comes from handleErrorCode. Every callback here uses type
     * 0.
     */
    public void getLightTravelDetail(String tmeId) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().
                        getLightTravelInfo(tmeId,1),
                new RxCallback<BaseResult<LightTravelBean, Errors>>() {

                    @Override
                    public void onSuccess(final BaseResult<LightTravelBean, Errors> response) {
                        if (response.getCode() == 0) {

                            getView().showEdit(response.data);

                        } else {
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

    /**
     * Follows the same flow as addLightTravel, but against draftLightTravel. isDraft is never sent
     * to the server. It is only passed back to addOrUpdataDraft together with response.data when
     * the code is 0.
     */
    public void draftLightTravel(HashMap<String, Object> addData, boolean isDraft) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().draftLightTravel(addData),
                new RxCallback<BaseResult<String, Errors>>() {

                    @Override
                    public void onSuccess(final BaseResult<String, Errors> response) {
                        int code=response.getCode();
                        if (code != 0 ) {
                            // Code 600549 also triggers onForbidOperation. Every non-zero code
                            // then toasts the server message and skips the view's draft callback.
                            if(code==600549){
                                getView().onForbidOperation();
                            }
                            ToastUtils.showShort(response.getMsg());
                            return;
                        } else {
                            getView().addOrUpdataDraft(response.data, isDraft);
                        }

                    }

                    @Override
                    public void onFail(final Throwable e) {
                        getView().onError(createNetworkError(e),2);
                        ToastUtils.showShort("保存草稿失败，请稍后重试");

                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);

                    }
                });
    }

    /**
     * Compresses the image at url, then uploads the compressed file to journeyUploadPic. url, type
     * and avatarDefaultImportance are never sent. They are only handed back in onUploadImgs along
     * with the returned JourneyImageBean.
     */
    public void getPicUrl(final String url, final int type,final int avatarDefaultImportance) {
        Luban.with(mContext)
                .load(url)                                              // 传入要压缩的图片
                .ignoreBy(100)                                          // 忽略不压缩图片的大小
                .setTargetDir(FileUtils.getLubanPath())         // 设置压缩后文件存储位置
                .setFocusAlpha(false)                                    // 设置压缩后是否保留透明通道
                .filter(new CompressionPredicate() {                    // 设置压缩校验，不满足的图片不会被压缩
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression. The lower-casing
                        // makes the check case-insensitive, so "IMG.GIF" becomes "img.gif" and is
                        // skipped too.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {       // 设置回调
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type", String.valueOf(1));
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);
                // Only the parts list is passed on: a "type" part and a "file" part named after
                // the compressed file, with a multipart/form-data media type.
                List<MultipartBody.Part> parts = builder.build().parts();
                // EditLightTravelPresenter.this is needed because a plain this here would mean the
                // compress listener, not the presenter.
                RxUtils.request(EditLightTravelPresenter.this, RetrofitClient.create_M().journeyUploadPic(parts), new RxCallback<BaseResult<JourneyImageBean, Errors>>() {
                    @Override
                    public void onSuccess(final BaseResult<JourneyImageBean, Errors> response) {
                        if (response.getCode() == 0) {
                            getView().onUploadImgs(response.data, url,type,avatarDefaultImportance);

                        } else {
                            // A non-zero upload code becomes an onError of type 2, so the view
                            // must match it to the current upload state rather than to a specific
                            // url.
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

            // A compression failure means that image is not uploaded; the view gets the error and
            // the completion callback for it.
            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    // A failed compression means no upload for this photo. Only when the view is
                    // attached does it get the error and a completion of type 2.
                    getView().onError(e, 2);
                    getView().onCompleted(2);
                }
            }
        }).launch();    //启动压缩

    }

    /**
     * Starts one getPicUrl per photo path, with avatarDefaultImportance 0. A null or empty list
     * does nothing. Each photo compresses and uploads separately, so their onUploadImgs calls can
     * arrive in any order and are told apart by url.
     */
    public void getPicUrlForList(final ArrayList<Photo> photos, final int type) {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                final String url = photos.get(i).path;
                getPicUrl(url,type,0);
            }
        }
    }

    /**
     * Republishes an edited entry through updateLightTravelData. Code 0 calls updateReleaseSuccess
     * without checking whether the view is attached. Other codes toast, and code 600549 also calls
     * onForbidOperation. Failures use their own fixed toast.
     */
    public void updateLightTravel(HashMap<String, Object> addData) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().updateLightTravelData(addData),
                new RxCallback<BaseResult<String, Errors>>() {

                    @Override
                    public void onSuccess(final BaseResult<String, Errors> response) {
                        int code=response.getCode();
                        if (code == 0) {

                            getView().updateReleaseSuccess(response.data);
                        } else if (isViewAttached()) {
                            if(code==600549){
                                getView().onForbidOperation();
                            }
                            ToastUtils.showShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(final Throwable e) {
                        getView().onError(createNetworkError(e),2);
                        ToastUtils.showShort("重新发布失败，请稍后重试");
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }



}
