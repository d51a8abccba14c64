/*
 * Binds LightTravelListBean items into item_light_travel_list rows for a SimpleBaseAdapter. The
 * adapter owns its backing list through addDatas, setDatas and deleteItemFromId, and each of them
 * ends in notifyDataSetChanged so the rows rebind. convert fills the cover, the capped like and
 * read counts, at most two labels, the title and content, and the author line. mType is fixed at
 * construction and picks between location and destination, and decides whether the publish date
 * shows.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.LabelBean;
import com.beldavik.model.member.LightTravelCover;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.module.member.fragment.LightTravelListFragment;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.AutoNewLineLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LightTravelListAdapter extends SimpleBaseAdapter {

    /**
     * Backing list read by getContentItemCount and getItem; after setDatas it is the caller's own
     * list, so later edits here also change that list.
     */
    private List<LightTravelListBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Compared with LightTravelListFragment.RECOMMEND_LABEL to choose the place text, and with 0
     * to decide whether the date shows.
     */
    private int mType;

    public LightTravelListAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    /**
     * Appends in order with no duplicate check, so a bean added twice shows as two rows.
     */
    public void addDatas(List<LightTravelListBean> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final Object obj, int position) {
        final LightTravelListBean bean = (LightTravelListBean) obj;
        final TextView title = (TextView) holder.getView(R.id.title);
        final TextView contentOne = (TextView) holder.getView(R.id.content);
        holder.setText(R.id.title, bean.title);
        LightTravelCover lightTravelCover = bean.cover;
        if (lightTravelCover != null) {
            LyGlideUtils.loadRoundCornerImage(
                    lightTravelCover.imgUrl,
                    ((ImageView) holder.getView(R.id.cover_img)),
                    R.drawable.ic_huazhu_default_corner_10,
                    10,
                    SizeUtils.dp2px(141), SizeUtils.dp2px(104));
        }
        int likeNum = bean.likeNum;
        // Counts above 9999 collapse to the text 9999+, so 12000 shows 9999+ while 9999 still
        // shows 9999; readNum below follows the same rule.
        if (likeNum > 9999) {
            holder.setText(R.id.live_num, "9999+");
        } else {
            holder.setText(R.id.live_num, String.valueOf(likeNum));
        }

        int readNum = bean.readNum;
        if (readNum > 9999) {
            holder.setText(R.id.see_num, "9999+");
        } else {
            holder.setText(R.id.see_num, String.valueOf(readNum));
        }
        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SenCheUtils.appClickCustomize("轻游记频道页_点击游记");
                LightTravelDetailActivity.start(mContext, bean.id, LightTravelDetailActivity.AUTHOR_CENTER_TYPE_NO_SELF);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        AutoNewLineLayout autoNewLineLayout = (AutoNewLineLayout) holder.getView(R.id.selected_label_anl);
        int id = mContext.getResources().getColor(R.color.cFFFFFF);
        List<LabelBean> labels = bean.getLabels();
        // size() is called straight on getLabels, so it must return a list; an empty one hides the
        // whole label row.
        if (labels.size() > 0) {
            autoNewLineLayout.setVisibility(View.VISIBLE);
        } else {
            autoNewLineLayout.setVisibility(View.GONE);
        }
        // The ellipsis marks labels left out: three labels draw two and show the ellipsis, while
        // two or fewer hide it.
        if (labels.size() > 2) {
            holder.setVisible(R.id.ellipsis, true);
        } else {
            holder.setVisible(R.id.ellipsis, false);
        }
        // The holder can be bound again for another bean; without this clear, old label views
        // would stay and the count check below would never hit exactly 2.
        autoNewLineLayout.removeAllViews();
        for (LabelBean labelBean : labels) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.label_journey_edit, null);
            tv.setText(labelBean.getDesc());
            tv.setTextColor(id);
            tv.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(labelBean.getType()));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
            autoNewLineLayout.addView(tv);
            // Stops once two labels are in the layout, so four labels give two views plus the
            // ellipsis.
            if (autoNewLineLayout.getChildCount() == 2) {
                break;
            }
        }

        final ViewTreeObserver vto = title.getViewTreeObserver();
        // Line count is only known after layout, so the check waits for a layout pass: a one-line
        // title leaves room for two content lines, and a longer title limits content to one. Each
        // bind adds a new listener, which stays until a pass reports a line count above zero.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = title.getLineCount();
                if (lineCount > 0) {
                    // Once is enough: setMaxLines asks for a new layout, which would call this
                    // listener again after every pass, without end.
                    title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    contentOne.setMaxLines(lineCount == 1 ? 2 : 1);
                }
            }
        };
        vto.addOnGlobalLayoutListener(listener);
        holder.setText(R.id.content, bean.content);

        LyGlideUtils.loadCircleImage(bean.userAvatar, ((ImageView) holder.getView(R.id.user_icon)), R.drawable.ic_user_default, SizeUtils.dp2px(32));
        // An empty or null nickname falls back to a fixed default, and either way the text goes
        // through StringUtils.hideUsername.
        holder.setText(R.id.user_name, StringUtils.hideUsername(TextUtils.isEmpty(bean.userNickName) ? "花粉" : bean.userNickName));
        TextView user_destion = (TextView) holder.getView(R.id.user_destion);
        if (LightTravelListFragment.RECOMMEND_LABEL == mType) {
            user_destion.setText(bean.location);
        } else {
            user_destion.setText(bean.destination);
        }
        // Only type 0 shows the publish date; any other type hides the date view.
        if (mType == 0) {
            holder.setVisible(R.id.date_tv, true);
            holder.setText(R.id.date_tv, bean.publishTimeStr);
        } else {
            holder.setVisible(R.id.date_tv, false);
        }
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected int getItemViewLayoutId(int position, Object obj) {
        return R.layout.item_light_travel_list;
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the incId of the last bean in list order, or 0 when the list is empty.
     */
    public long getLastDataIncId() {
        if (mDatas.size() > 0) {
            return mDatas.get(mDatas.size() - 1).incId;
        }
        return 0;
    }

    /**
     * Iterator removal walks the whole list without ConcurrentModificationException and drops
     * every bean whose id matches, duplicates included; the refresh runs even when nothing
     * matched.
     */
    public void deleteItemFromId(String id) {
        Iterator<LightTravelListBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            LightTravelListBean travelListBean = iterator.next();
            if (travelListBean.id.equals(id)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<LightTravelListBean> data) {
        // Passing back the list already held keeps its contents; any other list causes the
        // previous one to be emptied first, even if a caller handed it in earlier.
        if (mDatas != data) {
            mDatas.clear();
        }
        mDatas = data;
        notifyDataSetChanged();
    }
}
