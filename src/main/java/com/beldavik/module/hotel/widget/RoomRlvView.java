/*
 * A grid of string labels backed by RoomItem6Adapter, plus a remark text field. By default it
 * shows eight built-in labels. setDatas swaps in a new label set and hides the remark text and
 * three surrounding sections, which leaves only the grid. getRemarkLabel serialises the adapter's
 * getDatas list to a JSON array string, and getCheckedValues returns its first element.
 * setIndexChecked forwards a value to the adapter and redraws.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.module.hotel.adapter.RoomItem6Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @explain:多列标签选择组件
 */
public class RoomRlvView extends LinearLayout {

    private Context mContext;

    private RoomItem6Adapter roomItem6Adapter;

    private TextView mContentTv;

    private MyGridView mRlv;
    private RelativeLayout room_order_rl;
    /**
     * These labels are shown until setDatas replaces them.
     */
    private String[] datas = {"无烟房","高楼层","相邻房间","需清净","有小孩","有孕妇","有老人","有窗户"};

    public RoomRlvView(Context context) {
        this(context, null);
    }

    public RoomRlvView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRlvView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_order_item_view6, this, true);
        room_order_rl=(RelativeLayout)view.findViewById(R.id.room_order_rl);
        mRlv = (MyGridView) view.findViewById(R.id.beizhu_rlv);
        mContentTv=(TextView)view.findViewById(R.id.content_tv);
        // Arrays.asList gives a fixed-size list backed by the array, so the adapter sees the same
        // elements as datas.
        roomItem6Adapter = new RoomItem6Adapter(mContext, Arrays.asList(datas));
        mRlv.setAdapter(roomItem6Adapter);
        // ll1 and ll2 are declared further down. They must be set here before setDatas can hide
        // them, which the constructor guarantees.
        ll1=view.findViewById(R.id.ll1);
        ll2=view.findViewById(R.id.ll2);
    }
    public String getRemark() {
        return mContentTv.getText().toString();
    }

    public String getRemarkLabel() {
        ArrayList<String> datas = roomItem6Adapter.getDatas();
        Gson gson = new Gson();
        // The TypeToken makes Gson treat the value as a list of strings. For example, a list of
        // "a" and "b" yields the string ["a","b"].
        JsonElement other = gson.toJsonTree(datas, new TypeToken<List<String>>() {}.getType());
        JsonArray asJsonArray = other.getAsJsonArray();
        return asJsonArray.toString();
    }
    /**
     * 设置网格列数
     */
    public void setGridColumns(int i) {
        mRlv.setNumColumns(i);
    }

    public void setDatas(String[] datas) {
        this.datas=datas;
        // A fresh adapter replaces the old one, so any state held by the previous adapter is
        // discarded. Later setIndexChecked calls apply to the new set.
        roomItem6Adapter = new RoomItem6Adapter(mContext, Arrays.asList(datas));
        mContentTv.setVisibility(GONE);
        room_order_rl.setVisibility(GONE);
        ll1.setVisibility(GONE);
        ll2.setVisibility(GONE);
        mRlv.setAdapter(roomItem6Adapter);
    }
    private View ll1,ll2;


    public void setIndexChecked(String string) {
        roomItem6Adapter.setIndexChecked(string);
        // The grid is redrawn only through this notification after the adapter's check state
        // changes.
        roomItem6Adapter.notifyDataSetChanged();
    }

    public String getCheckedValues() {
        // A null or empty list gives null; otherwise only the first element is returned, even if
        // there are several.
        if (roomItem6Adapter.getDatas()!=null&&roomItem6Adapter.getDatas().size()>0){
            return roomItem6Adapter.getDatas().get(0);
        }else{
            return null;
        }
    }


}
