/*
 * Shows a list of member benefits whose icon and label colours depend on the user's level.
 * setRightDatas reads that level, keeps at most the first seven benefits and adds a trailing
 * "more" entry, and convert then binds each row. Tapping the "more" row opens VipCoreActivity.
 * Tapping any other row opens a dialog with the benefit's description, plus a button that opens
 * its page when handleType is 1. convert relies on mLevel, which is only set in setRightDatas, so
 * rows bound before that call use the fallback colours.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.member.VipRight;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益
 */
public class HomeMemberRightAdapter extends SimpleBaseAdapter {

    /**
     * Backing list. It is cleared and refilled in place by setRightDatas and is never replaced, so
     * getItem and getContentItemCount always see the same instance.
     */
    private List<VipRight> mDatas = new ArrayList<>();

    private Context mContext;

    /**
     * User level cached by setRightDatas. It stays 0 until that call, and 0 falls into the
     * fallback colour branches.
     */
    private int mLevel;

    public HomeMemberRightAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        VipRight right = (VipRight) item;
        ImageView rightIcon = (ImageView) holder.getView(R.id.right_icon);

        // isMore is true only for the sentinel entry appended in setRightDatas. That row uses a
        // local drawable tinted by level instead of a remote icon.
        if (right.isMore) {
            // DrawableCompat.wrap lets setTint work on older platform versions. Levels 2 to 6 each
            // pick their own tint, and any other value, including 0, 1 or 7, uses the last branch.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_member_right_more);
            drawable = DrawableCompat.wrap(drawable);
            if (2 == mLevel) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.cF2C2AA));
            } else if (3 == mLevel) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.c8AB8E6));
            } else if (4 == mLevel) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.cD9C398));
            } else if (5 == mLevel) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.cE0C3E6));
            } else if (6 == mLevel) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.cFFB7C6E5));
            } else {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.cF2D291));
            }
            rightIcon.setImageDrawable(drawable);
        } else {
            // Ordinary benefits load their icon from the network, with a local placeholder while
            // it loads or if it fails.
            LyGlideUtils.loadUrl(right.icon, rightIcon, R.drawable.ic_huazhu_place);
        }

        holder.setText(R.id.right_name, right.rightsName);
        // The same level ladder as the icon tint, but with a separate palette for the label. For
        // levels 5 and 6 the label reuses the icon colour.
        if (2 == mLevel) {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cF7DDC1));
        }  else if (3 == mLevel) {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cBAD5EE));
        }  else if (4 == mLevel) {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cE6C78A));
        } else if (5 == mLevel) {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cE0C3E6));
        } else if (6 == mLevel) {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cFFB7C6E5));
        } else {
            holder.setTextColor(R.id.right_name, ContextCompat.getColor(mContext, R.color.cFFFADAA2));
        }

        // The listener is attached on every bind, so a recycled row always acts on the benefit it
        // is currently showing.
        holder.setOnClickListener(R.id.ll_root, v -> {
            if (right.isMore) {
                SensorsUtils.appClick("会员频道", "单个权益");
                VipCoreActivity.start(mContext, "会员频道");
            } else {
                SensorsUtils.appClick("会员频道", "全部权益");
                // handleType 1 means the benefit has a link. An empty handleUrl shows a toast
                // instead of a dialog, so the dialog's button is never built without a target.
                if (1 == right.handleType) {
                    if (TextUtils.isEmpty(right.handleUrl)) {
                        ToastUtils.showShort("跳转url 为空无法跳转");
                    } else {
                        showMemberRightDialog(mContext, right.rightsName, right.rightsDesc, 1, right.handleUrl);
                    }
                } else {
                    // Any other handleType shows only the description, with type 0 and no URL.
                    showMemberRightDialog(mContext, right.rightsName, right.rightsDesc, 0,  "");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewtype, Object item) {
        return R.layout.item_member_card_user_right;
    }

    public void setRightDatas(List<VipRight> data) {
        // The level is read here, before notifyDataSetChanged, so every convert in the coming
        // layout pass sees the current level.
        mLevel = UserCenter.getInstance(mContext).getUserInfoLevel();
        // A null argument is treated as an empty list, so the adapter then holds only the "more"
        // entry.
        if (null == data) {
            data = new ArrayList<>();
        }
        mDatas.clear();

        List<VipRight> datas;
        // The list is capped at seven entries. For example, 10 benefits keep indices 0 to 6 and
        // then get the sentinel, 8 rows in all; 3 benefits give 4 rows.
        if (data != null && data.size() >= 7) {
            datas = data.subList(0, 7);
        } else {
            datas = data;
        }
        mDatas.addAll(datas);
        mDatas.add(new VipRight("更多权益"));
        notifyDataSetChanged();
    }

    /**
     * 权益 dialog
     */
    private void showMemberRightDialog(Context context, String title, String desc, int type, String handleUrl) {
        // The dialog's body is built in code as a vertical LinearLayout holding the description
        // text. When type is 1 it also gets a full-width button, 44dp tall, with 12dp side margins
        // and a 16dp top margin.
        TripTypeDialog dialog = new TripTypeDialog(context);
        dialog.setTitle(title);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(desc);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.c555555));
        linearLayout.addView(textView);
        if (type == 1) {
            TextView btn = new TextView(context);
            btn.setText("去赠卡");
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            btn.setTextColor(ContextCompat.getColor(context, R.color.black_level_one));
            btn.setBackgroundResource(R.drawable.shape_fff1d8b1_ffd8b479_corner_100);
            btn.setGravity(Gravity.CENTER);
            btn.setTypeface(Typeface.DEFAULT_BOLD);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @FastClickFilter
                public void onClick(View v) {
                    SensorsUtils.appClick("会员频道", "去赠卡");
                    dialog.dismiss();
                    WebMessageActivity.startActivity(mContext, handleUrl, "", false, true);
                }
            });
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(44));
            btnParams.leftMargin = UIsUtils.dipToPx(12);
            btnParams.rightMargin = UIsUtils.dipToPx(12);
            btnParams.topMargin = UIsUtils.dipToPx(16);
            btn.setLayoutParams(btnParams);
            linearLayout.addView(btn, btnParams);
        }
        dialog.setShowView(linearLayout);
        dialog.show();
    }
}
