/*
 * Drives the message-center home: it loads the message-type summary and the chat session list,
 * fetches the latest item of one chat, and removes a chat. The type and chat-list loads use the
 * showProgress(1), onError and onCompleted path with handleErrorCode text. The single-chat calls
 * instead show a progress HUD, hide it from every callback, and report failures as short toasts.
 * Chat requests identify the user by UMengUtil.getUserId(mContext) and pass the fixed value "pms".
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.IMChatListBean;
import com.beldavik.model.message.MessagCenterBean;
import com.beldavik.module.member.view.IMessageCenterView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.List;

public class MessageCenterPresenter extends MvpBasePresenter<IMessageCenterView> {

    private Context mContext;

    public MessageCenterPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 消息中心
     */
    public void getMessageCenters() {
        getView().showProgress(1);

        RxUtils.request(this,
                RetrofitClient.create_M().getMessageCenters(),
                new RxCallback<BaseResult<List<MessagCenterBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<MessagCenterBean>, Errors> result) {
                        if (result.getCode() == 0) {
                            // Code 0 hands the list of message types to the view; other codes and
                            // network failures share the onError path.
                            getView().showMessageType(result.data);
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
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



    //聊天
    public void getChatList(String lastId,int sessionType){
        getView().showProgress(1);

        // Uses the create_IM client, unlike the message-type request; lastId and sessionType are
        // passed through unchanged, and the returned list goes to showChatMessage as it is.
        RxUtils.request(this, RetrofitClient.create_IM().
                getChatList(UMengUtil.getUserId(mContext),"pms",lastId,sessionType), new RxCallback<BaseResult<List<IMChatListBean>,Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<IMChatListBean>, Errors> response) {
                if(response.getCode() == 0){
                    getView().showChatMessage(response.data);
                }else{
                    getView().onError(new Throwable(handleErrorCode(response.getCode(),response.getMsg(),mContext)),1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e),1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }



    //获取最后一条聊天记录
    public void getLastChatItem(String chatId){
        // The HUD is hidden in onSuccess, onFail and onFinished alike, so it is cleared whichever
        // of those callbacks run.
        getView().showProgressHud();

        // Goes through the create_M client with the same user id and "pms" value; on code 0 the
        // single chat item is handed to addNewImChat.
        RxUtils.request(this, RetrofitClient.create_M().getLastChatItem(chatId,UMengUtil.getUserId(mContext),"pms"), new RxCallback<BaseResult<IMChatListBean,Errors>>() {
            @Override
            public void onSuccess(BaseResult<IMChatListBean, Errors> response) {
                getView().hideProgressHud();
                 if(response.getCode() == 0){
                    getView().addNewImChat(response.data);
                }else{
                    // Failures show a toast with a fixed prefix followed by the server message or
                    // the exception message, and do not reach the view's onError.
                    ToastUtils.showShort("获取新聊天失败"+response.getMsg());
                 }
            }

            @Override
            public void onFail(Throwable e) {
                getView().hideProgressHud();
                ToastUtils.showShort("获取新聊天失败"+e.getMessage());
            }

            @Override
            public void onFinished() {
                getView().hideProgressHud();
            }
        });
    }

    public void removeChatList(String chatId,int position){
        getView().showProgressHud();

        // chatId is parsed with Long.parseLong before the request is built, so a non-numeric or
        // null id throws NumberFormatException here and nothing is sent.
        RxUtils.request(this, RetrofitClient.create_IM().
                removeChatItem(UMengUtil.getUserId(mContext),"pms",Long.parseLong(chatId)), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                getView().hideProgressHud();
                if(response.getCode() == 0){
                    // position is never sent to the server; on code 0 it is handed back to the
                    // view so the view knows which row to remove.
                    getView().onChatDeleteSuccess(position);
                }else{
                    ToastUtils.showShort("删除失败"+response.getMsg());
                }

            }

            @Override
            public void onFail(Throwable e) {
                getView().hideProgressHud();
                ToastUtils.showShort("删除失败"+e.getMessage());
            }

            @Override
            public void onFinished() {
                getView().hideProgressHud();
            }
        });
    }






}
