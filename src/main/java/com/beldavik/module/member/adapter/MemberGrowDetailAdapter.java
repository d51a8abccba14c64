/*
 * Builds a timeline of growth records grouped under year headers. Year beans get a header layout
 * and every other item gets a content row. A content row is either a growth entry showing points
 * or a level-progress entry showing room nights; both are drawn the same way except for the number
 * field. The connector lines and marker depend on the row's neighbours: the first row after a year
 * header gets a big marker and no line above it, and the last row in the list gets no line below
 * it. setMember colours the title and amount by member status.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.member.MemberGrowBean;
import com.beldavik.model.member.MemberGrowYearBean;
import com.beldavik.model.member.MemberProcLevelBean;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.text.SimpleDateFormat;

/**
 * 成长值明细列表
 */
public class MemberGrowDetailAdapter extends SuperBaseAdapter {

    public MemberGrowDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // The layout is chosen by item type only, so viewType plays no part; any non-year item
        // uses the content layout.
        if (item instanceof MemberGrowYearBean) {
            return R.layout.item_member_grow_year;
        } else {
            return R.layout.item_member_grow_content;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (item instanceof MemberGrowYearBean) {
            holder.setText(R.id.member_grow_year_tv, ((MemberGrowYearBean) item).year);
        } else if (item instanceof MemberGrowBean) {
            MemberGrowBean memberGrowBean = (MemberGrowBean) item;
            setMember(holder, memberGrowBean.isMember());
            // Only month, day and time are shown because the year comes from the header, e.g.
            // "03-15 14:30".
            holder.setText(R.id.info_date_tv, TimeUtils.millis2String(memberGrowBean.createTime, new SimpleDateFormat("MM-dd HH:mm")));
            // Both lines are reset to visible because holders are reused; the checks below can
            // only hide them.
            holder.setVisible(R.id.up_line_ll, true);
            holder.setVisible(R.id.down_line_ll, true);
            // A year header just before this item marks it as the first entry of that year.
            if (getItem(position - 1) instanceof MemberGrowYearBean) {
                holder.setVisible(R.id.up_line_ll, false);
                holder.setVisible(R.id.shadow_iv, true);
                holder.setImageResource(R.id.mark_iv, R.drawable.ic_yellow_big_point);
            } else {
                holder.setVisible(R.id.shadow_iv, false);
                holder.setImageResource(R.id.mark_iv, R.drawable.shape_ffd675_small_point);
            }
            // Only the last item of the whole data list loses its line below.
            if (position == mData.size() - 1) {
                holder.setVisible(R.id.down_line_ll, false);
            }
            // Each "&" in the comment becomes a line break, so "Stay&Bonus" shows on two lines.
            holder.setText(R.id.info_title_tv, memberGrowBean.comment.replace("&", "\n"));
            int integral = memberGrowBean.incomeIntegral;
            // Zero shows as "0", positive values get a plus sign (50 becomes "+50"), and negative
            // values keep their own sign (-20 stays "-20").
            if (integral == 0) {
                holder.setText(R.id.info_content_tv, "0");
            } else {
                holder.setText(R.id.info_content_tv, String.format(integral >= 0 ? "+%s" : "%s", integral));
            }
        } else {
            // Any item that is neither a year bean nor a growth bean is cast here, so another type
            // would throw ClassCastException.
            MemberProcLevelBean memberProcLevelBean = (MemberProcLevelBean) item;
            setMember(holder, memberProcLevelBean.isMember());
            holder.setText(R.id.info_date_tv, TimeUtils.millis2String(memberProcLevelBean.createTime, new SimpleDateFormat("MM-dd HH:mm")));
            holder.setVisible(R.id.up_line_ll, true);
            holder.setVisible(R.id.down_line_ll, true);
            if (getItem(position - 1) instanceof MemberGrowYearBean) {
                holder.setVisible(R.id.up_line_ll, false);
                holder.setVisible(R.id.shadow_iv, true);
                holder.setImageResource(R.id.mark_iv, R.drawable.ic_yellow_big_point);
            } else {
                holder.setVisible(R.id.shadow_iv, false);
                holder.setImageResource(R.id.mark_iv, R.drawable.shape_ffd675_small_point);
            }
            if (position == mData.size() - 1) {
                holder.setVisible(R.id.down_line_ll, false);
            }

            holder.setText(R.id.info_title_tv, memberProcLevelBean.comment.replace("&", "\n"));
            // Room nights use the same zero, plus and minus rule as the points above.
            int room = memberProcLevelBean.incRoomNight;
            if (room == 0) {
                holder.setText(R.id.info_content_tv, "0");
            } else {
                holder.setText(R.id.info_content_tv, String.format(room >= 0 ? "+%s" : "%s", room));
            }
        }

    }

    /**
     * Members get the amount in black_level_three and the title in cFF8B00; non-members get both
     * in black_level_one.
     */
    private void setMember(BaseViewHolder holder, boolean isMember) {
        if (isMember) {
            holder.setTextColorRes(R.id.info_content_tv, R.color.black_level_three);
            holder.setTextColorRes(R.id.info_title_tv, R.color.cFF8B00);
        } else {
            holder.setTextColorRes(R.id.info_content_tv, R.color.black_level_one);
            holder.setTextColorRes(R.id.info_title_tv, R.color.black_level_one);
        }
    }
}
