/*
 * Lists RoomContinueModel items, each shown by a RoomItemWidget built in code rather than inflated
 * from a layout. Any state change inside a widget is forwarded to a single adapter-level listener,
 * which receives no position.
 */
package com.beldavik.module.hi.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.beldavik.model.RoomContinueModel;
import com.beldavik.module.hi.widget.RoomItemWidget;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class SelectRoomAdapter extends BaseRecyclerAdapter<RoomContinueModel> {

    private OnRoomCheckClickListener mOnRoomCheckClickListener;


    @Override
    public CommonHolder<RoomContinueModel> setViewHolder(ViewGroup viewGroup, int viewType) {
        return new RoomHolder(new RoomItemWidget(viewGroup.getContext()));
    }

    public void setmOnRoomCheckClickListener(SelectRoomAdapter.OnRoomCheckClickListener onRoomCheckClickListener){
        mOnRoomCheckClickListener = onRoomCheckClickListener;
    }

    public class RoomHolder extends CommonHolder<RoomContinueModel> {


        private RoomItemWidget mRoomItemWidget;

        public RoomHolder(View itemView) {
            super(itemView);
            // setViewHolder always creates the holder with a RoomItemWidget, so this cast holds.
            // findViews stays empty because the widget owns its own child views.
            mRoomItemWidget = (RoomItemWidget) itemView;
        }


        @Override
        public void findViews(View view) {

        }

        @Override
        public void bindData(RoomContinueModel data) {
            mRoomItemWidget.setData(data, false);
            // A fresh callback is set on each bind, replacing the one left from the row's previous
            // item. The adapter listener is read only when the state changes, so it can be set
            // after binding.
            mRoomItemWidget.setOnRoomCickListener(new RoomItemWidget.OnRoomCickListener() {
                @Override
                public void onStateChange() {
                    if(mOnRoomCheckClickListener != null){
                        mOnRoomCheckClickListener.onClick();
                    }

                }
            });

        }

    }

    public interface OnRoomCheckClickListener{
        void onClick();
    }
}
