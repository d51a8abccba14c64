/*
 * Shows a list of member rights, each row with an icon loaded from a URL, its name, and a
 * background picked by the user's level. The level is read once when the adapter is built, so
 * every row shares the same background. Rows come from a private list that setRightDatas replaces.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.MemberRightBean;
import com.beldavik.util.LyGlideUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelUserRightListAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * Read from UserCenter in the constructor only, so a level change after that is not seen until
     * a new adapter is built.
     */
    private int mLevel;
    private List<MemberRightBean.VipRight> mDataList = new ArrayList<>();

    public HotelUserRightListAdapter(Context context) {
        super(context);
        mContext = context;
        mLevel = UserCenter.getInstance(context).getUserInfoLevel();
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object itemData) {
        return R.layout.item_hotel_user_right;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object itemData, int viewType) {
        // Items come from mDataList through getItem, so this cast holds as long as only
        // setRightDatas fills the list.
        MemberRightBean.VipRight data = (MemberRightBean.VipRight) itemData;
        ImageView rightIcon = (ImageView) holder.getView(R.id.right_icon);
        LyGlideUtils.loadUrl(data.icon, rightIcon, R.drawable.ic_huazhu_default_corner);
        holder.setText(R.id.right_name, data.rightsName);
        ImageView ivRightIconBg = (ImageView) holder.getView(R.id.iv_rights_icon_bg);
        // Levels 1 to 6 each map to their own background drawable. Any other value, such as 0,
        // falls back to the level 1 drawable.
        switch (mLevel) {
            case 1:
                ivRightIconBg.setImageResource(R.drawable.shape_fffbe6_f7f3df);
                break;

            case 2:
                ivRightIconBg.setImageResource(R.drawable.shape_fffbf8_fff1ea);
                break;

            case 3:
                ivRightIconBg.setImageResource(R.drawable.shape_f4faff_e6f2ff);
                break;

            case 4:
                ivRightIconBg.setImageResource(R.drawable.shape_fff9ed_fff3db);
                break;

            case 5:
                ivRightIconBg.setImageResource(R.drawable.shape_fef8ff_f3ebf5);
                break;

            case 6:
                ivRightIconBg.setImageResource(R.drawable.shape_f5f8ff_f0f5ff);
                break;

            default:
                ivRightIconBg.setImageResource(R.drawable.shape_fffbe6_f7f3df);
                break;
        }

    }


    @Override
    protected Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mDataList.size();
    }


    public void setRightDatas(List<MemberRightBean.VipRight> dataList) {
        // Copies the given items into the adapter's own list rather than keeping the caller's
        // list, then redraws all rows.
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
