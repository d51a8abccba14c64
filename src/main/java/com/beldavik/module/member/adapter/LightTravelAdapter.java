/*
 * Backs an editable list of note images, one row per image, with move-up and move-down arrows, a
 * tappable caption, a shot-location picker, a delete button and a tap-to-enlarge photo. The owner
 * fills the list through addDataAll or addData and reads the edited result back through getDatas.
 * Each handler changes the NoteImg objects held in mDatas directly. Reorders, deletes and caption
 * changes call the optional OnItemListener before the data changes. Caption editing relies on the
 * context being an EditLightTravelActivity, and location picking records its row on that activity
 * only when it is one.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelBean;
import com.beldavik.module.journey.activity.JourneyLocationActivity;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.activity.LightTravelPhotoDetailActivity;
import com.beldavik.module.member.widget.dialog.InputDialog;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LightTravelAdapter extends SimpleBaseAdapter {
    /**
     * Rows in display order. getItem indexes this list directly. Values from getAdapterPosition
     * run one higher because of the header row, so the sort handlers subtract one.
     */
    List<LightTravelBean.NoteImg> mDatas = new ArrayList<>();
    /**
     * Optional. While it is null, every edit is still applied, but no one is told about it.
     */
    OnItemListener mItemListener;

    /**
     * Caption editing needs this to be an EditLightTravelActivity, and so does recording the row
     * before a location pick. With any other context, a caption tap does nothing, and a location
     * tap opens the picker without recording which row it is for.
     */
    Context mContext;
    public LightTravelAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object obj) {
        return R.layout.item_light_travel_edit;
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object obj, final int position) {
        final LightTravelBean.NoteImg info = (LightTravelBean.NoteImg) obj;
        final ImageView img = holder.getView(R.id.note_img);
        // Requests the image at full screen width by 184dp, and shows a flat colour while it
        // loads.
        LyGlideUtils.load(info.imgUrl, img, R.color.cE1E1E1,
                ScreenUtils.getScreenWidth(), SizeUtils.dp2px(184));
        // Arrow rules: a single image shows neither arrow, the first row shows only down, the last
        // shows only up, and any middle row shows both. With 3 images, position 1 shows both.
        if(mDatas.size() == 1){
            holder.setVisible(R.id.sort_up,false);
            holder.setVisible(R.id.sort_down,false);
        } else {
            if(position == 0){
                holder.setVisible(R.id.sort_up,false);
                holder.setVisible(R.id.sort_down,true);
            }else if(position == mDatas.size() -1){
                holder.setVisible(R.id.sort_up,true);
                holder.setVisible(R.id.sort_down,false);
            } else{
                holder.setVisible(R.id.sort_up,true);
                holder.setVisible(R.id.sort_down,true);
            }
        }
        //位置上移
        holder.setOnClickListener(R.id.sort_up, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mItemListener!=null){
                    // Fired before the swap, so the listener sees the data as it was before the
                    // move.
                    mItemListener.onDataChage();
                }
                // 适配器位置比数据下标多一个头部
                int adapterPosition = holder.getAdapterPosition();
                int targetPosition = adapterPosition - 1;
                // With a header at adapter position 0, tapping up on adapter position 3 (data
                // index 2) swaps mDatas[2] and mDatas[1] and moves row 3 to 2. The two
                // notifyItemChanged calls rebind both rows, which updates their arrows for the new
                // first or last row.
                Collections.swap(mDatas, adapterPosition - 1, adapterPosition - 2);
                notifyItemMoved(adapterPosition, targetPosition);
                notifyItemChanged(adapterPosition);
                notifyItemChanged(targetPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.setOnClickListener(R.id.sort_down, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mItemListener!=null){
                    mItemListener.onDataChage();
                }
                int adapterPosition = holder.getAdapterPosition();
                int targetPosition = adapterPosition + 1;
                // Tapping down on adapter position 1 (data index 0) swaps mDatas[0] and mDatas[1]
                // and moves row 1 to 2. The last row never shows this arrow, so data index
                // adapterPosition is always within range.
                Collections.swap(mDatas, adapterPosition - 1, adapterPosition);
                notifyItemMoved(adapterPosition, targetPosition);
                notifyItemChanged(adapterPosition);
                notifyItemChanged(targetPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //设置图片备注-无备注
        final TextView desView = holder.getView(R.id.note_img_des);
        desView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog opens seeded with the caption currently shown. Its callback updates
                // the hint, the stored caption and the view together.
                if(mContext instanceof EditLightTravelActivity){
                    ((EditLightTravelActivity)mContext).showInputDialog(140,
                            15, "添加图片描述", desView.getText().toString(), new InputDialog.OnTextChangeListener() {
                        @Override
                        public void onChangeText(String text) {
                            if(!TextUtils.isEmpty(text)){
                                holder.setVisible(R.id.note_des_hint,false);
                            }else{
                                holder.setVisible(R.id.note_des_hint,true);
                            }
                            if(mItemListener!=null){
                                // Captions are compared by content, so only a different caption
                                // counts as a change and fires onDataChage.
                                if(!TextUtils.equals(info.imgDesc, text)){
                                    mItemListener.onDataChage();
                                }
                            }
                            // Writes into the shared NoteImg, so getDatas already holds the new
                            // caption without any further sync.
                            info.imgDesc = text;
                            desView.setText(text);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both branches set the text because views are reused between rows. Without the empty
        // setText, a row with no caption would show the previous row's caption.
        if(!TextUtils.isEmpty(info.imgDesc)){
            holder.setVisible(R.id.note_des_hint,false);
            desView.setText(info.imgDesc);
        }else{
            holder.setVisible(R.id.note_des_hint,true);
            desView.setText("");
        }
        //设置图片位置-选择拍摄地
        holder.setOnClickListener(R.id.rl_select_location, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mContext instanceof EditLightTravelActivity){
                    ((EditLightTravelActivity)mContext).setPosition(position);
                }
                JourneyLocationActivity.startLocationActivity(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //定位的逻辑。。。。
        if(TextUtils.isEmpty(info.location)){//如果没有位置
            holder.setBackgroundResource(R.id.select_location_icon,R.drawable.ic_location_gray);
            holder.setTextColor(R.id.select_location, ContextCompat.getColor(mContext,R.color.cFFAAAAAA));
            holder.setText(R.id.select_location,"选择拍摄地");
            holder.setVisible(R.id.select_location_next,true);
        }else{
            holder.setBackgroundResource(R.id.select_location_icon,R.drawable.ic_travel_detail_loc);
            holder.setTextColor(R.id.select_location,ContextCompat.getColor(mContext, R.color.cFF555555));
            holder.setText(R.id.select_location,info.location);
            holder.setVisible(R.id.select_location_next,false);

        }
        //都至少存在一张图片，因此不需要判断null
        if(mDatas.size() == 1){//如果图片数量只有1个则删除的时候不显示
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when only one image is left.
            holder.getView(R.id.delete).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.delete).setVisibility(View.VISIBLE);
        }
        //设置删除图片
        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeats the single-image check at tap time. A stale row that still shows the
                // button gets a toast instead of a deletion.
                if(mDatas.size()<=1){
                    ToastUtils.showShort(R.string.light_travel_edit_note_delete_only);
                }else{
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setMessage(R.string.light_travel_edit_note_delete_hint);
                    dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                    dialog.setYesOnclickListener(R.string.delete, new ConfirmDialog.OnYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // position is the index captured at bind time. deleteData ends with
                            // notifyDataSetChanged, which rebinds every row, so later taps capture
                            // fresh indexes.
                            deleteData(position);
                        }
                    });
                    dialog.setNoOnclickListener(R.string.click_wrong, null);
                    dialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击查看大图
        holder.setOnClickListener(R.id.note_img, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the bound index along with the URL so the detail screen knows which image
                // was opened.
                LightTravelPhotoDetailActivity.start(mContext,info.imgUrl, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Tells the listener first, then removes the entry. A full refresh is used instead of an item
     * removal so that every row re-evaluates its arrows, delete visibility and captured index.
     * Going from 2 images to 1, the remaining row loses both arrows and its delete button.
     */
    final void deleteData(int position){
        if(mItemListener!=null){
            mItemListener.onDataChage();
        }
        mDatas.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Appends to the end. The full refresh lets the former last row gain its down arrow. The
     * listener is not notified.
     */
    public void addData(LightTravelBean.NoteImg imgPath){
        mDatas.add(imgPath);
        notifyDataSetChanged();
    }
    /**
     * Replaces the contents rather than appending. Passing an empty list leaves no rows.
     */
    public void addDataAll(List<LightTravelBean.NoteImg> imgPaths){
        mDatas.clear();
        mDatas.addAll(imgPaths);
        notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list, not a copy. Reorders, captions and locations are already
     * applied to it, and changes made by the caller show up on the next refresh.
     */
    public List<LightTravelBean.NoteImg> getDatas(){
        return mDatas;
    }
    public void setLocation(int position,String text){
        // position is a data index, not an adapter position. An index outside the list throws
        // IndexOutOfBoundsException. The listener is not notified.
        LightTravelBean.NoteImg info = mDatas.get(position);
        info.location = text;
        notifyDataSetChanged();
    }
    public void setItemListener(OnItemListener itemListener) {
        mItemListener = itemListener;
    }

    /**
     * Fired by reorders, deletions and caption edits that change the text. Adding data or setting
     * a location does not fire it.
     */
    public interface OnItemListener{
        void onDataChage();
    }
}
