/*
 * Sends comment requests for hotel and play comments (add, edit, delete, detail, form setup) and
 * uploads review images, reporting each outcome to an ICommentsDetailView. Every comment request
 * follows one path: showProgress with a type code, then RxUtils.request on the matching
 * RetrofitClient.create_M() call. In that request, onSuccess sends code 0 to a view callback and
 * any other code to onError with a message from handleErrorCode, onFail goes through
 * createNetworkError, and onFinished calls onCompleted with the same code. Image upload is a
 * two-step chain: Luban compresses the file first, and only its success callback starts the
 * multipart upload. getPicUrlForList starts that chain once for each picked photo.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.Errors;
import com.beldavik.model.play.PlayCommentInitResuleBean;
import com.beldavik.module.member.view.ICommentsDetailView;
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

public class CommentsDetailPresenter extends MvpBasePresenter<ICommentsDetailView> {
    /**
     * Application context, used to turn server error codes into messages through handleErrorCode
     * and to start Luban compression in getPicUrl.
     */
    private Context context;

    public CommentsDetailPresenter(Context context) {
        // Only the application context is kept, so the presenter does not hold on to the Context
        // it was built with, such as an Activity, for the life of its requests.
        this.context = context.getApplicationContext();
    }

    /**
     * 发表评论
     */
    public void addComments(Map<String, String> params) {
        // Type 2 marks the write calls here (add, update, play add or edit); the same number is
        // passed to onError and onCompleted, so the view can pair the progress it showed with how
        // it ended.
        getView().showProgress(2);
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().addComments(params),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Code 0 is the only success value checked; any other code is wrapped in a
                        // Throwable whose message handleErrorCode builds from the code, the server
                        // message and the context.
                        if (result.getCode() == 0) {
                            // On success, the server message, not the data, is passed to the view.
                            getView().onUpdateComments(result.getMsg());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    2);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // onFail gets a Throwable instead of a result, so there is no server code
                        // to map; createNetworkError builds the error that is passed on.
                        getView().onError(createNetworkError(e), 2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }

    /**
     * 删除酒店评论
     */
    public void deleteHotelCommentData(String commentId) {
        // Type 1 marks the load and delete calls, as against type 2 for writes.
        getView().showProgress(1);
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().deleteHotelCommentData(commentId),
                new RxCallback<BaseResult<Integer, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<Integer, Errors> result) {
                        if (result.getCode() == 0) {
                            // The Integer from data is passed on as is; hotel and play deletes
                            // both end in onDeleteSuccess, so this callback alone does not say
                            // which endpoint answered.
                            getView().onDeleteSuccess(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    1);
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
     * 玩乐删除评论
     */
    public void deletePlayCommentData(String commentId) {
        getView().showProgress(1);
        // Same flow as deleteHotelCommentData, only against the play-comment delete endpoint.
        RxUtils.request(
                CommentsDetailPresenter.this,
                RetrofitClient.create_M().deletePlayCommentData(commentId),
                new RxCallback<BaseResult<Integer, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<Integer, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().onDeleteSuccess(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    1);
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
     * 评论详情
     */
    public void getCommentsDetailData(String commentId) {
        getView().showProgress(1);
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().getCommentsDetailData(commentId),
                new RxCallback<BaseResult<CommentDataBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<CommentDataBean, Errors> result) {
                        if (result.getCode() == 0) {
                            // The CommentDataBean is handed to the view unchanged; play comment
                            // details go through getPlayCommentsDetailData instead, which also
                            // forwards attachments.
                            getView().onGetCommentsDetailData(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    1);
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
     * 初始化评论表单界面
     */
    public void getCommentsForm(Map<String, Object> para) {
        getView().showProgress(1);
        // The parameter map goes to the request unchanged; the reply carries attachments as well
        // as data.
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().getCommentsForm(para),
                new RxCallback<BaseAttachmentsResult<PlayCommentInitResuleBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseAttachmentsResult<PlayCommentInitResuleBean, Errors> result) {
                        if (result.getCode() == 0) {
                            //玩乐点评有标题与内容
                            String title = "";
                            // The title keeps its empty default when attachments are null or
                            // experienceTitle is null or empty, since TextUtils.isEmpty covers
                            // both, so the view never receives a null title from this branch.
                            if (result.getAttachments() != null && !TextUtils.isEmpty(result.getAttachments().experienceTitle)) {
                                title = result.getAttachments().experienceTitle;
                            }
                            getView().showPlayInitResult(result.getData(), title);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    1);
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
     * 压缩并上传UGC图片
     */
    public void getPicUrl(final String path) {
        // Luban runs the steps below once launch() is called; the upload starts only inside its
        // onSuccess, after the file to send is ready.
        Luban.with(context)
                .load(path)//传入要压缩的图片
                .ignoreBy(100)//设置忽略大小
                .setTargetDir(FileUtils.getLubanPath())//设置压缩后文件存储位置
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a name ending in .gif, so those files
                        // are not compressed; the name is lowercased first, so photo.GIF also
                        // matches and photo.jpg does not.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        // The file becomes the body of one form part named file that carries the
                        // file's own name; only parts() is kept because ugcUpload takes a list of
                        // parts, not a built body.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart("file", file.getName(), requestBody);
                        List<MultipartBody.Part> parts = builder.build().parts();
                        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().ugcUpload(parts),
                                new RxCallback<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult result) {
                                        if (result.getCode() == 0) {
                                            // Data is cast to String; the path handed back is the
                                            // caller's original path, not the compressed file's,
                                            // which lets the view match each result to the image
                                            // it picked.
                                            getView().onUploadImgs((String) result.getData(), path);
                                        } else {
                                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)), 2);
                                        }

                                    }

                                    // Upload failures, non-zero codes and compression errors
                                    // reach the view as errors of type 2, so the user learns the
                                    // image was not uploaded. No progress is shown.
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
                        // 当压缩过程出现问题时调用
                        if (isViewAttached()) {
                            getView().onError(e, 2);
                        }
                    }
                }).launch();
    }

    /**
     * 逐张上传列表中的图片
     */
    public void getPicUrlForList(ArrayList<Photo> resultPaths) {
        // A null or empty list does nothing and reports nothing; otherwise each photo starts its
        // own compress-and-upload chain, with no progress or completion call for the batch, and
        // results arrive one per image through onUploadImgs.
        if (resultPaths != null && resultPaths.size() > 0) {
            for (int i = 0; i < resultPaths.size(); i++) {
                getPicUrl(resultPaths.get(i).path);
            }
        }
    }

    /**
     * 玩乐点评详情
     */
    public void getPlayCommentsDetailData(String commentId) {
        getView().showProgress(1);
        // Like getCommentsDetailData, but for play comments; the reply's attachments are forwarded
        // to the view next to the data.
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M()
                .getPlayCommentsDetailData(commentId),
                new RxCallback<BaseAttachmentsResult<CommentDataBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseAttachmentsResult<CommentDataBean, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().onPlayGetCommentsDetailData(result.getData(), result.getAttachments());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    1);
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
     * 修改评论
     */
    public void updateComments(Map<String, String> params) {
        // Same shape as addComments, only against the update endpoint; success reuses
        // onUpdateComments, so add and update end in the same view callback.
        getView().showProgress(2);
        RxUtils.request(CommentsDetailPresenter.this, RetrofitClient.create_M().updateComments(params),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            getView().onUpdateComments(result.getMsg());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), context)),
                                    2);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }

    /**
     * 玩乐点评新增修改
     */
    public void updateOrEditPlayComments(Map<String, Object> params) {
        // Takes an Object-valued map, unlike addComments and updateComments, and ends in the same
        // onUpdateComments callback as both.
        getView().showProgress(2);
        RxUtils.request(
                CommentsDetailPresenter.this,
                RetrofitClient.create_M().updateOrEditPlayComments(params),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 0) {
                            getView().onUpdateComments(result.getMsg());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(),
                                    context)), 2);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 2);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(2);
                    }
                });
    }


}
