/*
 * Shows article cards built from MultiTypeBean: a title, an author line, a read counter and a
 * rounded cover image. setData swaps in the caller's list and addDatas appends to it. A tap raises
 * the local read count, redraws the rows, and opens the article page with its material id, tagged
 * as a collectable material.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.constant.CollectionTypeCode;
import com.beldavik.model.play.MultiTypeBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayLineAdapter extends SimpleBaseAdapter {
    private Context mContext;
    private List<MultiTypeBean> mLists = new ArrayList<>();

    public PlayLineAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_line;
    }

    @Override
    protected Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    protected int getContentItemCount() {

        return mLists.size();
    }

    public void setData(List<MultiTypeBean> datas) {
        // The old list is cleared only if it is a different object; the caller's list is then
        // kept, so addDatas appends into it.
        if (mLists != datas) {
            mLists.clear();
        }
        mLists = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<MultiTypeBean> datas) {
        mLists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int layoutPostion) {
        MultiTypeBean data = (MultiTypeBean) item;

        viewHolder.setText(R.id.tv_line_title, data.getTitle());
        // Prefixes the author name with a fixed author label.
        viewHolder.setText(R.id.tv_line_author, "作者：" + data.getAuthor());
        int mReadNum = data.getReadNum();
        // Counts of zero or below hide the counter, and counts above 9999 are capped: 12000 shows
        // "9999+" and 42 shows "42".
        if (mReadNum <= 0) {
            viewHolder.setVisible(R.id.tv_line_num, false);
        } else {
            viewHolder.setVisible(R.id.tv_line_num, true);
            if (mReadNum > 9999) {
                viewHolder.setText(R.id.tv_line_num, "9999+");
            } else {
                viewHolder.setText(R.id.tv_line_num, data.getReadNum() + "");
            }
        }

        ImageView mRivImage = (ImageView) viewHolder.getView(R.id.riv_image);
        // The card is the screen width less 56dp wide and keeps a 304:171 ratio; for example, a
        // width of 1000 gives a height of 1000 * 171 / 304 = 562.
        int imgWidth = UIsUtils.getScreenWidth() - SizeUtils.dp2px(56);
        int imgHeight = 171;
        ViewGroup.LayoutParams lp = mRivImage.getLayoutParams();
        lp.height = (int) (imgWidth * imgHeight * 1.0f / 304f);
        lp.width = imgWidth;
        mRivImage.setLayoutParams(lp);
        // The presence check is on the cover URL; the PC cover URL is loaded when present, else the cover URL.
        if (data.getCoverUrl() != null) {
            LyGlideUtils.loadRoundCornerImage(data.getPcCoverUrl() != null ? data.getPcCoverUrl() : data.getCoverUrl(), mRivImage, R.drawable.ic_huazhu_default_corner, 8, lp.width, lp.height);
        }

        viewHolder.setOnClickListener(R.id.cl_line_main, v -> {
            // The increment touches only the local bean; the full refresh redraws the card so the
            // new count shows before the page opens.
            data.setReadNum(data.getReadNum() + 1);
            notifyDataSetChanged();
            // Opens the article's URL with its title, material id and the material collection type
            // code.
            WebMessageActivity.startActivity(mContext, data.getUrl(), data.getTitle(), false, data.getMaterialId(), CollectionTypeCode.COLLECTION_MATERIAL);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

}
