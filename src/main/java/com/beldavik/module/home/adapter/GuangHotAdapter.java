/*
 * Binds popular-hotel cards, each a HotelHomeHotView that gets a fresh listener on every bind. A
 * tap on a hotel only sends analytics. A tap on collect sends analytics and calls dealCollect,
 * which toggles storeStatus between 1 (collected) and 2 (not collected) and swaps the icon. Before
 * uncollecting a hotel whose monitoringStatus is 1, a confirm dialog is shown first. Results go to
 * the ICollectListener: storeStatus with the formatted hotel id, or updateInfo when no user info
 * is stored.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.home.widget.HotelHomeHotView;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

/*
人气酒店
 */
public class GuangHotAdapter extends SuperBaseAdapter<SearchResultModel> {
    /**
     * May be null; every call through it is guarded.
     */
    public ICollectListener mListener;

    public GuangHotAdapter(Context context) {
        super(context);
    }

    //收藏酒店
    @LoginFilter(pageName = "收藏酒店")
    private void dealCollect(SearchResultModel searchResultModel, ImageView ivCollect, String pageName, String sourceName) {
        // Set on every tap, before the user info check.
        LoginActivity.loginPage = "人气主题";
        // Empty user info takes the else branch, where the adapter only asks the listener to
        // updateInfo.
        if (!TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
            // Only 1 counts as collected; any other value is handled as not collected and becomes
            // 1.
            if (searchResultModel.getStoreStatus() == 1) {
                //已经收藏,点击取消收藏
                if (searchResultModel.getMonitoringStatus() == 1) {
                    //当前的降价提醒状态是已开启的时候
                    //弹出二次确认弹窗
                    showDialog(searchResultModel, ivCollect);
                    // Returns before the listener call, because the dialog reports the change
                    // itself once the user confirms.
                    return;
                } else {
                    //可以直接取消收藏
                    searchResultModel.setStoreStatus(2);
                    ivCollect.setImageResource(R.drawable.search_result_uncollection);
                    dealSenChe(false, searchResultModel, pageName, sourceName);
                }
            } else {
                //已经未被收藏
                searchResultModel.setStoreStatus(1);
                ivCollect.setImageResource(R.drawable.search_result_collection);
                dealSenChe(true, searchResultModel, pageName, sourceName);
            }
            if (mListener != null) {
                // The id goes through Double.parseDouble, so a non-numeric id throws
                // NumberFormatException; the number is then formatted with the pattern "#.##".
                mListener.storeStatus(CommonUtils.doubleToString(Double.parseDouble(searchResultModel.getId()), "#.##"), searchResultModel.getStoreStatus());
            }
        } else {
            if (mListener != null) {
                mListener.updateInfo();
            }
        }
    }

    //埋点
    private void dealSenChe(boolean isLike, SearchResultModel searchResultModel, String pageName, String sourceName) {
    }

    private void senChe(int type, SearchResultModel searchResultModel) {
    }

    private void showDialog(SearchResultModel searchResultModel, ImageView ivCollect) {
        //弹出二次确认弹窗
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setTitle("确定取消收藏吗？");
        dialog.setMessage("当前酒店设置了降价提醒，取消收藏后将不再推送降价信息");
        // The yes button, labelled with order_payloss_tips, only dismisses, while the no button,
        // labelled common_dialog_submit, performs the uncollect.
        dialog.setYesOnclickListener(R.string.order_payloss_tips, dialog::dismiss);
        dialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
            // Price monitoring is switched off together with the collection, as the dialog message
            // states.
            searchResultModel.setMonitoringStatus(2);
            searchResultModel.setStoreStatus(2);
            ivCollect.setImageResource(R.drawable.search_result_uncollection);
            if (mListener != null) {
                mListener.storeStatus(CommonUtils.doubleToString(Double.parseDouble(searchResultModel.getId()), "#.##"), searchResultModel.getStoreStatus());
            }
        });
        dialog.show();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchResultModel searchResultModel, int position) {
        HotelHomeHotView homeHotView = baseViewHolder.getView(R.id.star_layout);
        // Hidden on every bind, so a recycled view never shows this block.
        homeHotView.findViewById(R.id.rl_shadow_des).setVisibility(View.GONE);
        // The listener captures this bind's model and position, so it is replaced on each bind to
        // match the recycled view's current item.
        homeHotView.setStarListener(new HotelHomeHotView.IStarListener() {
            @Override
            public void hotelClick() {
        //埋点
        SenCheUtils.appClickCustomize("酒店", "-", "逛逛tab", "点击酒店卡片");
        //神策点击酒店
        SensorsUtils.getInstance().updateOrderSourceName("酒店-逛逛tab-打卡人气主题");
        // The trading area falls back to "-" when empty, and stock is reported as true only when
        // stockStatus is above 0.
        SensorsUtils.hotelBookingAction("点击酒店", "首页-逛逛-打卡人气主题", "-", String.valueOf(position)
                , searchResultModel.getId(), searchResultModel.getName(), searchResultModel.getStartingPrice(), searchResultModel.getScore()
                , searchResultModel.getCommentCount(), searchResultModel.getLabelItems(), searchResultModel.getBrandSeries(), "-", "-"
                , searchResultModel.getCityName(), "-"
                , !TextUtils.isEmpty(searchResultModel.getTradingAreaName()) ? searchResultModel.getTradingAreaName() : "-"
                , searchResultModel.getLightspot(), searchResultModel.getStockStatus() > 0 ? true : false
                , "-"
        );
            }

            @Override
            public void changeDateClick() {
                //更改日期
            }

            @Override
            public void collectClick(ImageView ivCollect, String pageName, String sourceName) {
        //埋点
        SenCheUtils.appClickCustomize("酒店", "-", "逛逛tab", "收藏酒店");
        dealCollect(searchResultModel, ivCollect, pageName, sourceName);
            }
        });
        //绑定数据
        homeHotView.setData(searchResultModel);
    }

    @Override
    protected int getItemViewLayoutId(int position, SearchResultModel searchResultModel) {
        return R.layout.result_hotel_hot_layout;
    }

    public void setCollectListener(ICollectListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to react to collection changes and to the no-user-info case.
     */
    public interface ICollectListener {
        void updateInfo();

        //酒店收藏或取消收藏
        void storeStatus(String hotelId, int type);
    }
}
