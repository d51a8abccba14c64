/*
 * Binds TravelDetailBean items into a recycler list. When the type is 0, position 0 becomes a
 * summary card and every other position is a label detail view. The summary card is built from the
 * same data list. It shows small circular avatars for items 1 to 5, plus the name and time of item
 * 1; item 0 itself is never shown. setType and setLikeVisible only change fields that are read
 * during binding, so they affect rows bound after the call.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.module.journey.widget.TravelLabelDetailView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class TravelLabelResultAdapter extends SuperBaseAdapter<TravelDetailBean> {
    private Context mContext;
    /**
     * Handed unchanged to every detail view on each bind.
     */
    ILikeClickListener likeClickListener;

    public TravelLabelResultAdapter(Context context,ILikeClickListener listener) {
        super(context);
        mContext = context;
        likeClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelDetailBean item, int position) {
        // Must match getItemViewLayoutId, because only the row inflated from the summary layout
        // has the travel_new_view and body_photo_layout ids used by dealNewLabel.
        if(mType == 0 && position == 0){
            dealNewLabel(helper);
        }else{
            TravelLabelDetailView detailView = helper.getView(R.id.label_detail_view);
            // Visibility, data and listener are reapplied on every bind because a recycled detail
            // view still holds the previous row's state.
            detailView.setLikeVisible(mLikeVisible);
            detailView.setTravelDetailInfo(item);
            detailView.setLikeClickListener(likeClickListener);
        }
    }

    private void dealNewLabel(BaseViewHolder helper) {
        LinearLayout linearLayout = helper.getView(R.id.travel_new_view);
        // Card width is half of the screen width minus 58dp. For example, on a 1080 px screen at
        // density 3: (1080 - 174) / 2 = 453 px.
        int padding = UIsUtils.dipToPx(58);
        int width = (ScreenUtils.getScreenWidth() - padding) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        int magin = SizeUtils.dp2px(5);
        params.rightMargin = magin;
        params.bottomMargin = magin;
        params.leftMargin = magin;
        params.topMargin = magin;
        linearLayout.setLayoutParams(params);
        LinearLayout photoLayout = helper.getView(R.id.body_photo_layout);
        // Capped at 6, but the loop starts at 1, so at most five avatars are shown. With 4 items,
        // imageNum is 4 and items 1 to 3 are shown. With 0 or 1 item the loop does not run, and
        // the name and date are left unchanged.
        int imageNum = (mData.size() < 6) ? mData.size() : 6;
        // Avatars from an earlier bind of this recycled view are removed so they do not pile up.
        photoLayout.removeAllViews();
        for(int i = 1; i < imageNum ; i++){
            TravelDetailBean detailBean = mData.get(i);
            ImageView imageView = new ImageView(mContext);
            // The image is added before its params are read, so getLayoutParams returns the
            // LinearLayout params created by addView, which the cast below depends on.
            photoLayout.addView(imageView);
            ViewGroup.LayoutParams param = imageView.getLayoutParams();
            int size = SizeUtils.dp2px(20);
            param.width = size;
            param.height = size;
            ((LinearLayout.LayoutParams) param).rightMargin = SizeUtils.dp2px(5);
            imageView.setLayoutParams(param);
            LyGlideUtils.loadCircleImage(detailBean.getUserAvatar(), imageView, R.drawable.ic_user_default, size);
            // Only the first listed item supplies the name and date. An empty nickname falls back
            // to a string resource.
            if (i == 1) {
                String userName = mContext.getString(R.string.pollen);
                if (!TextUtils.isEmpty(detailBean.getUserNickName())) {
                    userName = detailBean.getUserNickName();
                }
                helper.setText(R.id.publish_name_tv, userName);
                helper.setText(R.id.publish_date, detailBean.getCreateTimeStr());
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, TravelDetailBean item) {
        if(mType ==  0 && position == 0) {
            return R.layout.travel_new_item_layout;
        }else{
            return R.layout.label_item_layout;
        }
    }

    /**
     * Applied to every detail row at its next bind.
     */
    private int mLikeVisible = View.VISIBLE;
    public void setLikeVisible(int visible) {
        this.mLikeVisible = visible;
    }

    /**
     * The default of -1 means the summary card never appears until setType(0) is called.
     */
    private int mType = -1;
    public void setType(int type) {
        this.mType = type;
    }
}
