/*
 * Binds travel-note items for a list: the author's name and location, read and like counts, a
 * circular avatar, a rounded cover, the title and body, and up to two labels on a single
 * FlowLayout line. Tapping the row opens the note's detail screen. Each bind rebuilds the label
 * views from scratch, because rows are reused for different items.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.LabelBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class TravelNoteAdapter extends SuperBaseAdapter<LightTravelListBean> {



    public TravelNoteAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getItemViewLayoutId(int position, LightTravelListBean item) {
        return R.layout.item_travel_note_view;
    }

    @Override
    protected void convert(BaseViewHolder holder, LightTravelListBean item, int position) {
        //加载用户相关数据
        holder.setText(R.id.tv_user_name, item.userNickName);
        // The location is shown with the prefix "在".
        holder.setText(R.id.tv_user_location, "在"+item.location);
        // Counts above 9999 are shown as "9999+": 12000 becomes "9999+", while 9999 is shown as
        // is.
        if(item.readNum > 9999){
            holder.setText(R.id.tv_view_count,"9999+");
        }else {
            holder.setText(R.id.tv_view_count,String.valueOf(item.readNum));
        }
        if(item.likeNum > 9999){
            holder.setText(R.id.tv_like_count,"9999+");
        }else {
            holder.setText(R.id.tv_like_count,String.valueOf(item.likeNum));
        }
        //用户头像
        ImageView headImg = (ImageView) holder.getView(R.id.civ_head_image);
        // The avatar is drawn as a circle at 28dp, with a default drawable shown while loading or
        // when no image is available.
        LyGlideUtils.loadCircleImage(item.userAvatar,headImg,R.drawable.ic_travel_note_user_default, SizeUtils.dp2px(28));
        //封面图片
        ImageView coverImg = (ImageView) holder.getView(R.id.riv_image);
        // The cover is loaded into a 104dp square with corners rounded to 8.
        LyGlideUtils.loadRoundCornerImage(item.cover.imgUrl
                ,coverImg,R.drawable.ic_huazhu_default_corner,8, SizeUtils.dp2px(104), SizeUtils.dp2px(104));
        //游记标题内容
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_content, item.content);
        //游记标签
        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.fl_labels);
        flowLayout.setMaxLine(1);
        flowLayout.setHorizontalSpacing(SizeUtils.dp2px(5f));
        // Labels added for a previous item stay in a recycled row unless they are removed first.
        flowLayout.removeAllViews();
        int padding = SizeUtils.dp2px(10f);
        List<LabelBean> labels = item.getLabels();
        if(labels != null && !item.getLabels().isEmpty()){
            // At most two labels are shown: with five labels, two label views plus the trailing
            // "more" view make three children.
            int labelCount = item.getLabels().size() > 2 ? 2 : item.getLabels().size();
            for (int i = 0; i < labelCount; i++) {
                TextView labelTextView = new TextView(mContext);
                labelTextView.setHeight(SizeUtils.dp2px(22f));
                labelTextView.setGravity(Gravity.CENTER);
                labelTextView.setTextColor(ContextCompat.getColor(mContext,R.color.cFF4EC5FE));
                labelTextView.setBackgroundResource(R.drawable.shape_dbf9ff_corner_50);
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                labelTextView.setPadding(padding,0,padding,0);
                labelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                labelTextView.setText(item.getLabels().get(i).getDesc());
                flowLayout.addView(labelTextView);
            }
            if(item.getLabels().size() > 2){
                // The view is inflated without a parent, so the layout attributes on its root are
                // not applied and FlowLayout's defaults are used instead.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_three_point, null);
                flowLayout.addView(view);
            }
        }
        // The label row is hidden when no labels were added, including when the list is null or
        // empty.
        flowLayout.setVisibility(flowLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            @FastClickFilter
            public void onClick(View view) {
                // The detail screen is opened with the clicked view's context and this item's id.
                LightTravelDetailActivity.start(view.getContext(), item.id, 2);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
