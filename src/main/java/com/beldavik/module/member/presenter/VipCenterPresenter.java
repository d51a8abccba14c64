/*
 * Loads VIP member data over the network and hands the results to an IVipCenterView. Each public
 * method builds a map of string parameters and sends a request through RxUtils.request, using a
 * service from RetrofitClient.create_M(). On a success code of 0 it passes the data to a view
 * callback. A non-zero code reaches onError through handleErrorCode, a transport failure reaches
 * it through createNetworkError, and onFinished ends the progress with onCompleted(0). Two private
 * helpers reshape response lists before the view sees them: filterLevelOneCards removes cards and
 * getDealVipRightList flattens grouped rights.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultWithAttachments;
import com.beldavik.model.Errors;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.model.member.VipCardBean;
import com.beldavik.model.member.VipCardGroupBean;
import com.beldavik.model.member.VipCardRightBean;
import com.beldavik.model.member.VipLiveBean;
import com.beldavik.module.member.view.IVipCenterView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP中心界面Presenter
 */
public class VipCenterPresenter extends MvpBasePresenter<IVipCenterView> {

    /**
     * Application context, used only to turn server error codes and messages into error text
     * through handleErrorCode.
     */
    private Context mContext;

    public VipCenterPresenter(Context context) {
        // Stores the application-wide context taken from the argument, not the argument itself.
        mContext = context.getApplicationContext();
    }

    /**
     * 移除等级为1的加入动态
     */
    private List<VipCardBean> filterLevelOneCards(List<VipCardBean> cards) {
        // Null or empty input is returned unchanged, so onGetVipCards can receive null.
        if (cards == null || cards.isEmpty()) {
            return cards;
        }
        // Builds a new list, so the response list itself is never modified.
        List<VipCardBean> filterList = new ArrayList<>();
        for (VipCardBean bean : cards) {
            // Skips null entries as well as level 1. Example: levels [1, 2, 3] become [2, 3].
            if (bean != null && bean.level != 1) {
                filterList.add(bean);
            }
        }
        return filterList;
    }

    /**
     * 将分组的dataList转换为非分组的VipCardRightBean集合
     */
    private List<VipCardRightBean> getDealVipRightList(List<VipCardGroupBean> groupList) {
        // The result is never null: it is an empty list when there are no groups.
        List<VipCardRightBean> rightBeen = new ArrayList<>();
        if (groupList == null || groupList.isEmpty()) {
            return rightBeen;
        }
        for (VipCardGroupBean group : groupList) {
            List<VipCardRightBean> componentBeanList = group.getRights();
            // A group with no rights adds nothing, and its name is dropped.
            if (componentBeanList == null || componentBeanList.isEmpty()) {
                continue;
            }
            for (VipCardRightBean groupBean : componentBeanList) {
                // Writes the group name onto each right bean from the response, so the view can
                // group them again. Example: group A with r1 and r2, then B with r3, gives [r1(A),
                // r2(A), r3(B)].
                groupBean.setGroupName(group.getGroupName());
                rightBeen.add(groupBean);
            }
        }
        return rightBeen;
    }

    /**
     * 获取会员头像信息
     */
    public void getUserBaseInfo() {
        // Progress tag 0 matches the 0 passed to onError and onCompleted in the callbacks below.
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getUserBaseInfo(), new RxCallback<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseAttachmentsResult<UserBaseInfoBean, Errors> result) {
                // Code 0 means success. Any other code goes to the error branch.
                if (result.getCode() == 0) {
                    if (result.data != null) {
                        if (result.getAttachments() != null) {
                            // isLyStaff becomes true only when the attachments' isEmpl equals 1.
                            // Without attachments the parsed value is left as it is.
                            result.data.isLyStaff = result.getAttachments().isEmpl == 1;
                        }
                    }
                    // Passes the data even when it is null.
                    getView().onGetUserBaseInfo(result.data);
                } else {
                    // Wraps the text from handleErrorCode in a plain Throwable for the view.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Transport or parsing failures take this path, separate from server error codes.
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    public void getVipRights() {
        // Sends an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getVipLevelRights(params), new RxCallback<BaseResult<List<VipCardBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<VipCardBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // Cards are filtered first and delivered before the attachments.
                    getView().onGetVipCards(filterLevelOneCards(result.getData()), result.getServerTime());
                    // The raw attachments are cast to an unchecked Map, so the view receives
                    // whatever map shape the response holds.
                    getView().onGetAttachments((Map) result.getAttachments());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * 获得当前登录用户的所有等级和权益 ，以及优享生活
     * 此接口新增attachments信息，可获取优享生活
     */
    public void getVipRightsNew() {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getVipLevelRightsNew(), new RxCallback<BaseResultWithAttachments<List<VipCardBean>, Errors, VipLiveBean>>() {

            @Override
            public void onSuccess(BaseResultWithAttachments<List<VipCardBean>, Errors, VipLiveBean> resultWithAttachments) {
                if (resultWithAttachments.getCode() == 0) {
                    // Builds a fresh string map, so the view always receives a non-null
                    // attachments map.
                    Map<String, String> attatchments = new HashMap<>();
                    // When getAttachments() is null, the map is sent without the lifePrivilege
                    // entry.
                    if (resultWithAttachments.getAttachments() != null) {
                        // lifePrivilege arrives in the map as a JSON string, and the view has to
                        // parse it back.
                        attatchments.put("lifePrivilege", GsonUtil.beanToJson(resultWithAttachments.getAttachments().lifePrivilege));
                    }
                    // In this method the attachments are delivered before the cards, the reverse
                    // of the order in getVipRights.
                    getView().onGetAttachments(attatchments);
                    getView().onGetVipCards(filterLevelOneCards(resultWithAttachments.data), resultWithAttachments.getServerTime());
                } else {
                    getView().onError(new Throwable(handleErrorCode(resultWithAttachments.getCode(),
                            resultWithAttachments.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    public void getMemberProcDetail(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Paging keys go as strings. Example: page 2 with size 20 sends {"pn": "2", "ps": "20"}.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getMemberProcDetail(params), new RxCallback<BaseResult<List<MemberProcLevelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<MemberProcLevelBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // Forwards the list unfiltered, possibly null.
                    getView().onGetMemberProcDetailData(result.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    public void getMemberGrowDetail(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Uses the same pn/ps paging as getMemberProcDetail, against a different endpoint.
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getMemberGrowDetail(params), new RxCallback<BaseResult<List<MemberGrowBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<MemberGrowBean>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onGetMemberGrowDetailData(result.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    public void getVipLevelRightsDetail(int level) {
        Map<String, String> params = new HashMap<>();
        // The level is sent as a decimal string. Example: 3 becomes "3".
        params.put("level", String.valueOf(level));
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getMemberRightsDetail(params), new RxCallback<BaseResult<List<VipCardGroupBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<VipCardGroupBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // The view receives one flat list of rights, each tagged with its group name.
                    getView().onGetVipRightsDetail(getDealVipRightList(result.getData()));
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * Unlike the other requests, this shows no progress and never calls onError or onCompleted.
     */
    public void receiveUpgradeGift(String giftId, final int position) {
        Map<String, String> params = new HashMap<>();
        // sendScene is fixed at "3" for every call.
        params.put("sendScene", "3");
        params.put("giftId", giftId);
        RxUtils.request(this, RetrofitClient.create_M().getUpgradeGift(params), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // Any server code reaches the view here, including non-zero ones, so the view must
                // check the code to tell if it succeeded.
                getView().onSuccessReceiveUpgradeGift(position, result.getCode());
            }

            @Override
            public void onFail(Throwable e) {
                // Passes -1 as the code when the request fails, together with the same position.
                getView().onSuccessReceiveUpgradeGift(position, -1);
            }

            // Left empty because no progress was started.
            @Override
            public void onFinished() {

            }
        });
    }
}
