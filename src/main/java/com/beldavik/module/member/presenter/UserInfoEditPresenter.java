/*
 * Loads and edits the signed-in user's profile, runs the phone-number change steps, requests SMS
 * codes, downloads a picture verification code and uploads images, reporting results to
 * IUserInforEditView. Most calls go through RxUtils with code 0 as success. The verification image
 * is the exception: it uses a raw Retrofit Call kept in mCall so that destroy can cancel it. Its
 * bytes reach the caller only through a LoginCallback set with setCallback. Uploads are compressed
 * with Luban first and carry a caller-chosen position back to the view.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.R;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.member.view.IUserInforEditView;
import com.beldavik.util.FileUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoEditPresenter extends MvpBasePresenter<IUserInforEditView> {

    /**
     * Package-private; used as Luban's context and passed to handleErrorCode.
     */
    Context mContext;

    public UserInfoEditPresenter(Context context) {
        mContext = context;
    }

    /**
     * showProgress(0) pairs with onCompleted(0), and the staff flag is set from attachments before
     * the bean reaches the view.
     */
    public void getUserBaseInfo() {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getUserBaseInfo(), new RxCallback<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseAttachmentsResult<UserBaseInfoBean, Errors> bean) {
                if (bean.getCode() == 0) {
                    if (bean.data != null && bean.getAttachments() != null) {

                        // isEmpl equal to 1 sets the flag true and anything else sets it false.
                        // The flag stays as deserialized when data or attachments is null.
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

    /**
     * Only code 0 lets the view move on to gotoInputNewPhone; any other code goes to onError
     * through handleErrorCode.
     */
    public void getNextNewPhone(String code, String ref) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getNextNewPhone(code, ref), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult bean) {
                if (bean.getCode() == 0) {
                    getView().gotoInputNewPhone();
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

    /**
     * Non-zero codes show the server message as a toast instead of calling onError, while
     * transport failures go to onError. The progress opened with 0 is closed with onCompleted(0).
     */
    public void getChangePhoneCode(String code) {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getChangePhoneCode(code), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult bean) {
                if (bean.getCode() == 0) {
                    getView().getCodeSucces();
                } else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }

            @Override
            public void onFail(Throwable error) {
                getView().onError(createNetworkError(error), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * Non-zero codes pass the raw server message to onError instead of going through
     * handleErrorCode.
     */
    public void changePhone(String code, String ref, String ref2) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().changePhone(code, ref, ref2), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult bean) {
                if (bean.getCode() == 0) {
                    getView().changeSuccesss();
                } else {
                    getView().onError(new Throwable(bean.getMsg()), 2);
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

    public void updataBasicUserInfo(Map<String, String> params) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().updataBasicUserInfo(params), new RxCallback<BaseResult<Long, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Long, Errors> bean) {
                if (bean.getCode() == 0) {
                    // The Long returned in data is unboxed before it reaches updataSuccess.
                    getView().updataSuccess(bean.data.longValue());
                } else {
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

    /**
     * Any non-zero code and any transport failure show the same fixed validation-error string, so
     * the view cannot tell which one happened.
     */
    public void getSmsCodeLogin(String phone, String token, String vaditeCode) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getSmsCodeWithKaptcha(phone, token, vaditeCode), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult bean) {
                if (bean.getCode() == 0) {
                    getView().getCodeSucces();
                } else {
                    ToastUtils.showShort(R.string.login_msg_valicode_error);
                }
            }

            @Override
            public void onFail(Throwable error) {
                ToastUtils.showShort(R.string.login_msg_valicode_error);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }


    /**
     * Receives the raw bytes of the downloaded verification image, or null when reading the body
     * throws.
     */
    public interface LoginCallback {
        void codeResource(byte[] resourceByte);
    }

    /**
     * Read when the response arrives, not when the request starts, so it can be set or replaced
     * while the download is in flight. While it is null, the bytes are discarded.
     */
    private LoginCallback callback;

    /**
     * Holds only the most recent download: a second loadPicValicode replaces it, so destroy
     * cancels only that one.
     */
    private Call<ResponseBody> mCall;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }


    /**
     * Enqueues the download and returns at once; the result arrives later through callback.
     */
    public void loadPicValicode() {
        mCall = RetrofitClient.create_M().downloadFile(H5UrlApi.buildValidateCodeUrl());
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so a non-2xx reply,
                // like a missing callback, produces no callback at all.
                ResponseBody responseBody = response.body();

                if (callback != null && responseBody != null) {
                    try {
                        // bytes() reads the whole body into memory. On any exception the callback
                        // still fires with null, so the caller can stop waiting.
                        callback.codeResource(responseBody.bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.codeResource(null);
                    } catch (Exception e) {
                        callback.codeResource(null);
                    }
                }
            }

            // Transport failures and cancellations end here and reach neither the callback nor the
            // view.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }


    /**
     * All photos share the same position, so the view receives one onUploadImgs per photo, each
     * tagged with that slot. A null or empty list does nothing.
     */
    public void getPicUrlForList(ArrayList<Photo> photos, int postion) {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                getPicUrl(photos.get(i).path, postion);
            }
        }
    }


    public void getPicUrl(final String filePath, final int position) {
        Luban.with(mContext)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getLubanPath())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs, matched case-insensitively, are kept out of
                        // compression.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The view may have detached during compression, so progress is shown only
                        // if it is still attached.
                        if (isViewAttached()) {
                            getView().showProgress(2);
                        }

                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM);
                        RequestBody imgFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // Only the file part is sent here; there is no type field.
                        builder.addFormDataPart("file", file.getName(), imgFile);

                        List<MultipartBody.Part> parts = builder.build().parts();
                        RxUtils.request(UserInfoEditPresenter.this, RetrofitClient.create_M().ugcUpload(parts), new RxCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult bean) {
                                if (bean.getCode() == 0) {
                                    // data is cast straight to String, so the endpoint must return
                                    // the image reference as a plain string, or the cast throws
                                    // ClassCastException.
                                    String urlTag = (String) bean.data;
                                    getView().onUploadImgs(urlTag, filePath, position);
                                } else {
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
                        if (isViewAttached()) {
                            // Compression errors reach onError with 2, but no onCompleted(2)
                            // follows from here.
                            getView().onError(e, 2);
                        }
                    }
                }).launch();
    }


    @Override
    public void destroy() {
        super.destroy();
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
