/*
 * Loads another user's profile, the current user's base info and content counts, checks follow
 * state and the light-travel list, and uploads background images, passing each result to the
 * attached IUserInfoDetailView. Most requests follow one shape: send params through RxUtils, treat
 * code 0 as success and forward data, and otherwise build an error from handleErrorCode. Where a
 * method calls showProgress(n), its onFinished calls onCompleted(n) with the same n. Image uploads
 * run in two stages: Luban compresses the local file, and only its success callback builds the
 * multipart body and starts the upload, so each photo in a list runs its own independent chain.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.view.IUserInfoDetailView;
import com.beldavik.util.FileUtils;
import com.beldavik.util.ToastUtils;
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

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoDetailPresenter extends MvpBasePresenter<IUserInfoDetailView> {

    /**
     * Used as Luban's context and passed to handleErrorCode with every non-zero response code.
     */
    private Context mContext;


    public UserInfoDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Both ids are sent as strings. The view gets the text of data, or null when the server sent
     * no data, so onGetFollow must accept null. Transport failures are dropped silently, and no
     * progress indicator is shown.
     */
    public void getFollowed(final long followedTd, final int datingFollow) {
        Map<String, Object> params = new HashMap<>();
        params.put("followedId", String.valueOf(followedTd));
        params.put("flag", String.valueOf(datingFollow));
        RxUtils.request(this, RetrofitClient.create_M().getTravelConcern(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult bean) {
                if (bean.getCode() == 0) {
                    getView().onGetFollow(bean.data != null ? String.valueOf(bean.data) : null);
                } else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Requests only the first page (pn 1, ps 10, type 0) to learn whether any entries exist; the
     * returned list itself is never used.
     */
    public void getMyLightTravelList() {

        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("ps", 10);
        params.put("pn", 1);

        RxUtils.request(this, RetrofitClient.create_M().getLightTravelList(params), new RxCallback<BaseResult<List<LightTravelListBean>, Errors>>(){

            @Override
            public void onFail(Throwable error) {
                // Transport errors only show a toast; the view gets no callback, so it must not
                // wait for one.
                ToastUtils.showShort(error.getMessage());
            }

            @Override
            public void onSuccess(BaseResult<List<LightTravelListBean>, Errors> listErrorsBaseResult) {
                if (listErrorsBaseResult.getCode() == 0) {
                    // The branch uses the server total, not the page size: a total of 3 goes to
                    // gotoMyList, and a total of 0 goes to gotoEdit.
                    if (listErrorsBaseResult.getTotal() > 0){
                        getView().gotoMyList();
                    } else {
                        getView().gotoEdit();
                    }

                } else {
                    ToastUtils.showShort(listErrorsBaseResult.getMsg());
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * showProgress(0) here is paired with onCompleted(0) in onFinished.
     */
    public void getOtherUserInfo(long userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getOhterHomepage(params), new RxCallback<BaseResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<UserBaseInfoBean, Errors> bean) {
                if (bean.getCode() == 0) {
                    getView().onGetOtherUserInfo(bean.data);
                } else {
                    // Server refusals and transport failures both reach the view through onError
                    // with the same 0, built by handleErrorCode and createNetworkError
                    // respectively.
                    getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable error) {
                getView().onError(createNetworkError(error), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * Sends an empty parameter map, and the counts arrive as a string-to-string map. Unlike the
     * other fetches it never calls showProgress, and transport failures are ignored.
     */
    public void getOwerUgcNums() {
        HashMap<String,String> map = new HashMap<>();
        RxUtils.request(this, RetrofitClient.create_M().getOwerUgcNums(map), new RxCallback<BaseResult<Map<String, String>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Map<String, String>, Errors> bean) {
                if (bean.getCode() == 0) {
                    getView().onGetUgcNums(bean.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
     * 功能描述  获取上传图片地址
     */
    public void getPicUrl(final String filePath) {
        // Compression runs asynchronously once launch() is called at the end of the chain, and
        // nothing is uploaded until onSuccess delivers the compressed file.
        Luban.with(mContext)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getLubanPath())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are kept out of compression; the check is
                        // case-insensitive, so both a.gif and A.GIF are excluded.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The view may have detached while compression ran, so progress is shown
                        // only if it is still attached.
                        if (isViewAttached()) {
                            getView().showProgress(2);
                        }

                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM);
                        RequestBody imgFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart("file", file.getName(), imgFile);
                        // Each upload carries a second form field, type, with the fixed value 10
                        // alongside the file part.
                        builder.addFormDataPart("type", String.valueOf(10));

                        List<MultipartBody.Part> parts = builder.build().parts();
                        RxUtils.request(UserInfoDetailPresenter.this, RetrofitClient.create_M().ugcBgUploadPic(parts), new RxCallback<BaseResult<Map<String, String>, Errors>>() {

                            @Override
                            public void onSuccess(BaseResult<Map<String, String>, Errors> bean) {
                                if (bean.getCode() == 0) {

                                    Map<String, String> data = bean.getData();
                                    // Without imgUrlMaps, the local path fills both arguments, for
                                    // example /sdcard/a.jpg and /sdcard/a.jpg, so the view gets
                                    // the local path in place of a server value.
                                    if (data != null && data.containsKey("imgUrlMaps")) {
                                        String imgTag = data.get("imgUrlMaps");
                                        getView().onUploadImgs(imgTag, filePath);
                                    } else {
                                        getView().onUploadImgs(filePath, filePath);
                                    }

                                } else {
                                    // On failure the error is reported here and onCompleted(2)
                                    // follows once in onFinished.
                                    getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 2);
                                }
                            }

                            @Override
                            public void onFail(Throwable error) {
                                getView().onError(createNetworkError(error), 2);
                            }

                            @Override
                            public void onFinished() {
                                getView().onCompleted(2);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failures report with the same 2 as upload failures, but no
                        // onCompleted(2) follows from here.
                        if (isViewAttached()) {
                            getView().onError(e, 2);
                        }
                    }
                }).launch();
    }

    /**
     * Starts one compression-and-upload chain per photo without waiting for the others, so results
     * arrive in completion order rather than list order. A null or empty list does nothing.
     */
    public void getPicUrlForList(ArrayList<Photo> photos) {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                getPicUrl(photos.get(i).path);
            }
        }
    }

    public void getUserBaseInfo() {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getUserBaseInfo(), new RxCallback<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseAttachmentsResult<UserBaseInfoBean, Errors> bean) {
                if (bean.getCode() == 0) {
                    if (bean.data != null && bean.getAttachments() != null) {

                        // isEmpl of 1 sets the staff flag true and any other value sets it false.
                        // If data or attachments is null, the flag is left as deserialized.
                        bean.data.isLyStaff = bean.getAttachments().isEmpl == 1;
                    }
                    getView().onGetUserBaseInfo(bean.data);
                } else {

                    getView().onError(new Throwable(handleErrorCode(bean.getCode(), bean.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable error) {
                getView().onError(createNetworkError(error), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

}
