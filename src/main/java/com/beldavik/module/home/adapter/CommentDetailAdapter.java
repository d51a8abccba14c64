/*
 * Feeds a RecyclerView with hotel comment details, where each item's specialUse marker picks the
 * row kind: -1 is a header with an image banner and the main comment, -2 a footer, -3 an error
 * row, and any other value an ordinary comment row. getItemViewLayoutId and convert switch on the
 * same markers, so a new kind needs a case in both. The add methods change the shared mDatas list
 * and then notify; all of them except addNetworkView first drop one error row, so a reload
 * replaces the error row with data. isFirstShow lets the header show its comment body on its first
 * bind only.
 */
package com.beldavik.module.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.module.explore.template.adapter.BannerNoCornerImageLoader;
import com.beldavik.module.home.widget.CommentDetailHeadView;
import com.beldavik.module.home.widget.CommentNetworkView;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 功能描述：评论详情的适配器
 */
public class CommentDetailAdapter extends SimpleBaseAdapter {

    /**
     * Backing list read by getItem and getContentItemCount and changed by the public methods;
     * getDatas returns this same list, so outside edits appear on the next notify.
     */
    private List<HotelCommentDetailBean.HotelCommentDetail> mDatas = new ArrayList<>();
    private LinearLayout mLlContent;
    /**
     * Cleared by the first header bind, after which later header binds hide the content block; it
     * is public, so a caller can set it back to true before a rebind.
     */
    public boolean isFirstShow = true;

    public CommentDetailAdapter(Activity activity) {
        super(activity);
    }

    private void bindCommentRecommendView(BaseViewHolder holder, HotelCommentDetailBean.HotelCommentDetail item, int position) {
        CommentDetailHeadView view = holder.getView(R.id.comment_view);
        //是否为第2个
        if (position == 1) {
            view.setRecommendForYou(true);
        } else {
            view.setRecommendForYou(false);
        }
        // Ordinary rows pass true and their position, while the header passes false and 0.
        view.setData(item, true, position);
    }

    private void bindHeadView(BaseViewHolder holder, HotelCommentDetailBean.HotelCommentDetail item) {
        //轮播图
        Banner banner = holder.getView(R.id.banner);
        mLlContent = holder.getView(R.id.ll_content);
        RelativeLayout rlContent = holder.getView(R.id.rl_content);
        //非首次展示，不显示点评内容
        if (!isFirstShow) {
            mLlContent.setVisibility(View.GONE);
            rlContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Cleared after the check, so the very first bind still shows the content.
        isFirstShow = false;
        //当前图片索引
        TextView tvImageCount = holder.getView(R.id.tv_image_count);
        //如果没有图片，则不显示
        if (TextUtils.isEmpty(item.commentImgUrls)) {
            // With no URL string the banner is not set up at all and the counter is hidden.
            tvImageCount.setVisibility(View.GONE);
        } else {
            ArrayList<String> images = new ArrayList<>();
            // Example: "a.jpg,,b.jpg" splits into three parts, the empty one is dropped, images
            // holds 2 URLs and the counter starts at "1/2".
            String[] picUrls = splitUrls(item.commentImgUrls);
            //过滤空图片
            for (int i = 0; i < picUrls.length; i++) {
                if (!TextUtils.isEmpty(picUrls[i])) {
                    images.add(picUrls[i]);
                }
            }
            // If every part was empty, neither the counter text nor the banner is set, so the
            // label keeps whatever text it already had.
            if (images.size() > 0) {
                tvImageCount.setText("1/" + images.size());
                setBannerListener(banner, tvImageCount, images);
            }
        }


        //赋值
        CommentDetailHeadView commentView = holder.getView(R.id.comment_view);
        commentView.setRecommendForYou(false);
        commentView.setData(item, false, 0);

    }

    private void bindNetworkView(BaseViewHolder holder, HotelCommentDetailBean.HotelCommentDetail item) {
        CommentNetworkView networkView = holder.getView(R.id.comment_view);
        networkView.setNetworkError(item.nickName);
    }

    private void bindFootView() {

    }

    /*
     * 设置轮播图监听
     * */
    private void setBannerListener(Banner banner, TextView tvImageCount, ArrayList<String> images) {
        // Pages advance automatically every 3000 ms.
        banner.isAutoPlay(true);
        //设置图片加载器
        banner.setImageLoader(new BannerNoCornerImageLoader());
        banner.setDelayTime(3000);//轮播间隔
        //滚动监听
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The banner position is zero-based, so the third image shows "3/5" in a
                // five-image set.
                tvImageCount.setText((position + 1) + "/" + images.size());
            }
        });
        //点击事件 跳转图片预览界面
        banner.setOnBannerListener(position -> {
            //跳转打开大图的activity
            ImgGalleryActivity.startActivityGallery(mContext, images, position + 1);
        });
        // Images are supplied after the loader and both listeners, and start() is called last, so
        // the first page is shown with everything already attached.
        banner.setImages(images);
        banner.start();
    }

    /**
     * 把图片列表字段转成图片列表
     *
     * @param imageUrls
     */
    public static String[] splitUrls(String imageUrls) {
        String[] mlist;
        // The comma wins whenever it appears: "a,b;c" gives ["a", "b;c"], and a string with
        // neither separator gives a one-element array. imageUrls must not be null, because
        // contains is called on it directly.
        if (imageUrls.contains(",")) {
            mlist = imageUrls.split(",");
        } else {
            mlist = imageUrls.split(";");
        }

        return mlist;
    }


    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // The cast holds because getItem only returns entries from mDatas.
        HotelCommentDetailBean.HotelCommentDetail bean = (HotelCommentDetailBean.HotelCommentDetail) item;
        switch (bean.specialUse) {
            case -1:
                //头部
                return R.layout.view_comment_head_view;
            case -2:
                //尾部
                return R.layout.view_comment_foot_view;
            case -3:
                //异常类型
                return R.layout.item_comment_network;
        }
        // Any specialUse other than -1, -2 or -3 falls through to the ordinary comment layout.
        return R.layout.item_comment_detail;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object data, int position) {

        HotelCommentDetailBean.HotelCommentDetail item = (HotelCommentDetailBean.HotelCommentDetail) data;


        // These cases must stay in step with getItemViewLayoutId, because the holder's views come
        // from the layout chosen there.
        switch (item.specialUse) {
            case -1:
                //头部
                bindHeadView(holder, item);
                break;
            case -2:
                //尾部
                bindFootView();
                break;
            case -3:
                //异常类型
                bindNetworkView(holder, item);
                break;
            default:
                bindCommentRecommendView(holder, item, position);
                break;
        }

    }


    @Override
    protected int getContentItemCount() {
        // Header, footer and error rows are entries in mDatas, so they are counted here.
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 添加数据
     */
    public void addDatas(List<HotelCommentDetailBean.HotelCommentDetail> list) {
        // Removes an error row before appending; the single notifyDataSetChanged covers both
        // changes.
        removeNetworkView();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加尾布
     */
    public void addFootView() {
        removeNetworkView();
        HotelCommentDetailBean.HotelCommentDetail bean = new HotelCommentDetailBean.HotelCommentDetail();
        bean.specialUse = -2;
        // Nothing checks for an existing footer, so calling this twice appends two.
        mDatas.add(bean);
        notifyDataSetChanged();
    }

    /**
     * 添加头布局
     */
    public void addHeadView(HotelCommentDetailBean.HotelCommentDetail hotelCommentDetail) {
        removeNetworkView();
        // If a header already sits at index 0, only its hotelResultVO is replaced and the other
        // fields of the passed bean are ignored; otherwise the bean itself is inserted at index 0.
        if (mDatas.size() > 0 && mDatas.get(0).specialUse == -1) {
            mDatas.get(0).hotelResultVO = hotelCommentDetail.hotelResultVO;
            notifyDataSetChanged();
        } else {
            mDatas.add(0, hotelCommentDetail);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加异常布局
     *
     * @param loadState
     */
    public void addNetworkView(int loadState) {
        HotelCommentDetailBean.HotelCommentDetail bean = new HotelCommentDetailBean.HotelCommentDetail();
        bean.specialUse = -3;
        // loadState -1 selects the data-failure message, and any other value selects the
        // network-error message.
        if (loadState == -1) {
            bean.nickName = "获取数据失败";
        } else {
            bean.nickName = "网络异常";
        }


        // No existing error row is removed here, so repeated calls append one error row each.
        mDatas.add(bean);
        notifyDataSetChanged();
    }

    /**
     * 调整异常布局的异常类型
     *
     * @param loadState
     */
    public void adjustNetworkView(int loadState) {
        // Only index 1 is checked, which is where the error row sits when the list holds just a
        // header followed by it; in any other layout nothing changes.
        if (mDatas.size() > 1) {
            if (mDatas.get(1).specialUse == -3) {
                if (loadState == -1) {
                    mDatas.get(1).nickName = "获取数据失败";
                } else {
                    mDatas.get(1).nickName = "网络异常";
                }
                notifyItemChanged(1);
            }

        }
    }


    /**
     * 移除异常布局
     */
    public void removeNetworkView() {
        // Removes the first error row found and then stops; it does not notify, so a direct caller
        // must refresh the adapter itself.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).specialUse == -3) {
                mDatas.remove(i);
                break;
            }
        }
    }


    public List<HotelCommentDetailBean.HotelCommentDetail> getDatas() {
        return mDatas;
    }
}
