/*
 * Binds each room WiFi entry to an item_room_wifi row that shows a hotel or room label, the
 * network name and password, and a copy button. The divider and padding depend on where the row
 * sits in the adapter's data list. A copy tap passes the row's current adapter position to the
 * registered listener.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class RoomWifiAdapter extends BaseRecyclerAdapter<HiRoomServiceBean.RoomWifiBean> {
    private OnRoomWifiClickListener mOnRoomWifiClickListener;

    /**
     * This may be set before or after rows are bound, because the click handler reads the field at
     * tap time. If it is left null, copy taps only record the analytics click.
     */
    public void setOnRoomWifiClickListener(OnRoomWifiClickListener onRoomWifiClickListener) {
        this.mOnRoomWifiClickListener = onRoomWifiClickListener;
    }

    @Override
    public CommonHolder<HiRoomServiceBean.RoomWifiBean> setViewHolder(ViewGroup viewGroup, int viewType) {
        return new WifiHolder(viewGroup.getContext(),viewGroup,R.layout.item_room_wifi);
    }

    public class WifiHolder extends CommonHolder<HiRoomServiceBean.RoomWifiBean>{

        private RelativeLayout mContainerRl;
        private TextView mDividerLineTv;
        private TextView mRoomNameTv;
        private TextView mWifiNameTv;
        private TextView mWifiPasswordTv;
        private TextView mCopyTv;

        public WifiHolder(Context context, ViewGroup root, int layoutRes) {
            super(context, root, layoutRes);
        }

        @Override
        public void findViews(View view) {
            mContainerRl = view.findViewById(R.id.rl_container_wifi);
            mDividerLineTv = view.findViewById(R.id.tv_divider_line);
            mRoomNameTv = view.findViewById(R.id.tv_room_name);
            mWifiNameTv = view.findViewById(R.id.tv_wifi_name);
            mWifiPasswordTv = view.findViewById(R.id.tv_wifi_secret);
            mCopyTv = view.findViewById(R.id.tv_copy_opt);
        }

        @Override
        public void bindData(HiRoomServiceBean.RoomWifiBean data) {
            // A wifiType of exactly "1" gets the fixed hotel WiFi label. Any other value,
            // including null or empty, falls through to the room label with roomName appended.
            if(!TextUtils.isEmpty(data.wifiType) && "1".equals(data.wifiType)){
                mRoomNameTv.setText("酒店WiFi");
            }else{
                mRoomNameTv.setText("房间："+data.roomName);
            }

            mWifiNameTv.setText("WiFi名称："+data.name);
            mWifiPasswordTv.setText("WiFi密码："+data.password);

            // Both branches set divider visibility and padding explicitly, because holders are
            // recycled and would otherwise keep the previous row's state. A single-item list and
            // the last row both hide the divider and get 16 dp top and 24 dp bottom padding. For
            // example, with three items, positions 0 and 1 show the divider with no bottom
            // padding, and position 2 hides it.
            if(getDataList().size() == 1){
                mDividerLineTv.setVisibility(View.GONE);
                mContainerRl.setPadding(0,UIsUtils.dipToPx(16),0,UIsUtils.dipToPx(24));
            }else{
                if(getAdapterPosition() == getDataList().size()-1){
                    mDividerLineTv.setVisibility(View.GONE);
                    mContainerRl.setPadding(0,UIsUtils.dipToPx(16),0,UIsUtils.dipToPx(24));
                }else{
                    mDividerLineTv.setVisibility(View.VISIBLE);
                    mContainerRl.setPadding(0,UIsUtils.dipToPx(16),0,0);
                }
            }

            mCopyTv.setOnClickListener(v -> {
                if(RoomWifiAdapter.this.mOnRoomWifiClickListener != null){
                    // The position is read when the tap happens, not when the row was bound, so it
                    // reflects any inserts or removals made above this row since binding.
                    RoomWifiAdapter.this.mOnRoomWifiClickListener.onCopy(getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public interface OnRoomWifiClickListener{
        void onCopy(int position);
    }
}
