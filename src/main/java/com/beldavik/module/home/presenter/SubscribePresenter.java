/*
 * Fetches the booking board's advert group and sorts its elements into separate view slots. It
 * also makes several smaller requests: the new-user gift, the franchise advert, and the two unread
 * counts and their read marks. Every request goes through RxUtils.request, and each onSuccess
 * checks the result code before touching the view. Only getSubscribeData reports failures and
 * completion (tag 0); the other requests ignore failure. The unread and read calls first consult
 * isLogin: logged-out users get a zero count without any request, and the read marks are skipped.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.SubscribeLinkedBean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.model.home.RedBagBean;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.home.view.ISubscribeView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the home "预订" board (SubscribeFragment).
 *
 * The board's content is the advert group SUBSCRIBE_CODE: elements coded "search_button" style
 * the search button, "linked_bg" / "linked_fg" elements (paired in order) make the background
 * carousel with its foreground pictures, and all other elements (activity_text, shop_image, ...)
 * go to the tip views. Unread counts and the new-user gift are the current user's.
 */
public class SubscribePresenter extends MvpBasePresenter<ISubscribeView> {
    /** Advert group of the booking board. */
    public static final String SUBSCRIBE_CODE = "A0000000008";
    /** Franchise (operations) pop-up advert group. */
    private static final String FROND_BUSINESS_CODE = "A0000000006";

    /**
     * These are the element codes recognised by getSubscribeData's switch. Any other code, or a
     * null code, goes to the tip list.
     */
    private static final String CODE_SEARCH_BUTTON = "search_button";
    private static final String CODE_LINKED_BG = "linked_bg";
    private static final String CODE_LINKED_FG = "linked_fg";

    private final Context mContext;

    public SubscribePresenter(Context context) {
        mContext = context;
    }

    /**
     * A user counts as logged in when UserCenter returns non-empty user info; null or empty means
     * logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo());
    }

    /**
     * Loads the board; progress and errors use tag 0.
     */
    public void getSubscribeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", SUBSCRIBE_CODE);
        RxUtils.request(this, RetrofitClient.create_M().getAdviceDetailInfo(map), new RxCallback<BaseResult<HomeBannerBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HomeBannerBean, Errors> result) {
                // A non-zero code is turned into an error message by handleErrorCode, and no
                // element lists reach the view.
                if (result.getCode() != 0) {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                    return;
                }
                List<HomeBannerBean.ElementsBean> all = new ArrayList<>();
                // A missing data object or element list leaves all empty. The view then receives
                // two empty lists and no search button, rather than an error.
                if (result.getData() != null && result.getData().getElements() != null) {
                    all.addAll(result.getData().getElements());
                }
                // Sorting by orderNum before the split fixes the order inside each group, and that
                // order is what pairs the nth background with the nth foreground below.
                // Collections.sort is stable, so elements with equal orderNum keep their server
                // order.
                Collections.sort(all, (a, b) -> Integer.compare(a.getOrderNum(), b.getOrderNum()));
                List<HomeBannerBean.ElementsBean> elements = new ArrayList<>();
                List<HomeBannerBean.ElementsBean> backgrounds = new ArrayList<>();
                List<HomeBannerBean.ElementsBean> foregrounds = new ArrayList<>();
                HomeBannerBean.ElementsBean searchButton = null;
                for (HomeBannerBean.ElementsBean element : all) {
                    // A null code is mapped to the empty string because switching on a null String
                    // throws NullPointerException. The empty string then falls to default.
                    String code = element.getCode() == null ? "" : element.getCode();
                    switch (code) {
                        case CODE_SEARCH_BUTTON:
                            // If several elements carry the search-button code, the last one in
                            // sorted order wins.
                            searchButton = element;
                            break;
                        case CODE_LINKED_BG:
                            backgrounds.add(element);
                            break;
                        case CODE_LINKED_FG:
                            foregrounds.add(element);
                            break;
                        default:
                            elements.add(element);
                            break;
                    }
                }
                ArrayList<SubscribeLinkedBean> linkedList = new ArrayList<>();
                // The carousel has one entry per background, and foregrounds are matched by index.
                // With 3 backgrounds and 2 foregrounds, the third entry gets no foreground url or
                // link; with 2 backgrounds and 3 foregrounds, the third foreground is dropped.
                for (int i = 0; i < backgrounds.size(); i++) {
                    SubscribeLinkedBean linkedBean = new SubscribeLinkedBean();
                    linkedBean.setBgUrl(backgrounds.get(i).getImgUrl());
                    // A link is kept only when isLinked is exactly 1; any other value stores an
                    // empty string instead.
                    linkedBean.setBgLink(backgrounds.get(i).getIsLinked() == 1 ? backgrounds.get(i).getLink() : "");
                    if (i < foregrounds.size()) {
                        linkedBean.setFgUrl(foregrounds.get(i).getImgUrl());
                        linkedBean.setFgLink(foregrounds.get(i).getIsLinked() == 1 ? foregrounds.get(i).getLink() : "");
                    }
                    linkedList.add(linkedBean);
                }
                // Elements and carousel entries are always delivered, even when empty.
                // getSearchButton is called only when a search-button element was found.
                getView().getElements(elements);
                getView().getLinkedData(linkedList);
                if (searchButton != null) {
                    getView().getSearchButton(searchButton);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Network failures go through createNetworkError and use the same tag 0 as code
                // errors.
                getView().onError(createNetworkError(e), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * New-user gift. Without an answer nothing is shown.
     */
    public void getRedBag() {
        RxUtils.request(this, RetrofitClient.create_M().getRedBag(), new RxCallback<BaseResult<RedBagBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<RedBagBean, Errors> result) {
                // Gift data reaches the view only on code 0 with non-null data. Failures and empty
                // answers are silent.
                if (result.getCode() == 0 && result.getData() != null) {
                    getView().onLoadRedBagData(result.getData());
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
     * Franchise pop-up advert, shown once the other pop-ups are gone.
     */
    public void getFrondBusinessInfo() {
        Map<String, Object> map = new HashMap<>();
        List<String> codes = new ArrayList<>();
        codes.add(FROND_BUSINESS_CODE);
        map.put("codes", GsonUtil.beanToJson(codes));
        RxUtils.request(this, RetrofitClient.create_M().getAdviceInfo(map), new RxCallback<BaseResult<AdvertiseListBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<AdvertiseListBean, Errors> result) {
                // Unlike getRedBag, this does not check for null data, so onLoadFrondBusinessData
                // may receive null on code 0.
                if (result.getCode() == 0) {
                    getView().onLoadFrondBusinessData(result.getData());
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

    public void getUnReadActiveMsg() {
        // A logged-out user immediately gets a zero badge, and no request is made.
        if (!isLogin()) {
            getView().getUnreadActive(0);
            return;
        }
        RxUtils.request(this, RetrofitClient.create_M().getUnReadActiveMsg(), new RxCallback<BaseResult<Integer, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Integer, Errors> result) {
                // The badge changes only on code 0 with a non-null count. A failure or non-zero
                // code leaves the view untouched.
                if (result.getCode() == 0 && result.getData() != null) {
                    getView().getUnreadActive(result.getData());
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

    public void getUnReadCollectMsg() {
        if (!isLogin()) {
            getView().getUnreadCollect(0);
            return;
        }
        RxUtils.request(this, RetrofitClient.create_M().getUnReadCollectMsg(), new RxCallback<BaseResult<Integer, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Integer, Errors> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    getView().getUnreadCollect(result.getData());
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
     * Marks the activity messages read and clears the badge once the server agrees.
     */
    public void readActiveMsg() {
        // When logged out, nothing is sent and the view is not touched.
        if (!isLogin()) {
            return;
        }
        RxUtils.request(this, RetrofitClient.create_M().readActiveMsg(), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // The badge is cleared only after the server returns code 0; a failed mark leaves
                // the count as it was.
                if (result.getCode() == 0) {
                    getView().getUnreadActive(0);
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
     * Mirrors readActiveMsg for collection messages: it runs only for logged-in users and zeroes
     * the collect badge after code 0.
     */
    public void readCollectMsg() {
        if (!isLogin()) {
            return;
        }
        RxUtils.request(this, RetrofitClient.create_M().readCollectMsg(), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 0) {
                    getView().getUnreadCollect(0);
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
}
