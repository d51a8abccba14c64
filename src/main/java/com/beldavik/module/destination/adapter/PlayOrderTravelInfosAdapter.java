/*
 * Renders one row per additional traveller field and writes the user's answers back into the same
 * AdditionalInfo objects held in datas, so getDatas returns the filled-in values. convert picks an
 * editor by widgetType: types 1 and 2 show an EditText, type 3 shows a TextView that opens a
 * LoopViewDialog picker, and type 4 builds a row of toggle tags in a FlowLayout. Typed text
 * reaches the model through the single shared TxtWatcher, which is attached only while a field has
 * focus and is re-pointed at that row's position each time the field gains focus. Picker and tag
 * changes set info.value and then call notifyDataSetChanged to redraw.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.member.LoopViewDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩填写用户信息
 */
public class PlayOrderTravelInfosAdapter extends SimpleBaseAdapter {

    /**
     * Backing list whose items are edited in place by the row controls; addDatas fills it only
     * while it is empty.
     */
    private List<PlayOrderInputResultBean.AdditionalInfo> datas = new ArrayList<>();
    private LoopViewDialog loopViewDialog;
    /**
     * One watcher instance serves every text row; its mPosition decides which item receives typed
     * text.
     */
    private TxtWatcher mTxtWatcher = new TxtWatcher();
    public PlayOrderTravelInfosAdapter(Context context) {
        super(context);

    }

    /**
     * Accepts data only once: a non-empty argument is copied in only while the adapter holds
     * nothing, and an empty argument changes nothing. Example: addDatas([a,b]) followed by
     * addDatas([c]) leaves the list as [a,b].
     */
    public void addDatas(List<PlayOrderInputResultBean.AdditionalInfo> datas) {
        if (!datas.isEmpty()) {
            if (this.datas.isEmpty()){
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }

        }
    }

    @Override
    protected int getContentItemCount() {
        return datas.size();
    }

    @Override
    protected Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_order_user_info;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o, final int position) {
        final PlayOrderInputResultBean.AdditionalInfo info = (PlayOrderInputResultBean.AdditionalInfo) o;
        holder.setText(R.id.title, info.name);
        // 1、2:输入框 3:下拉选择 4:标签选择
        int inputType = info.widgetType;
        if (1 == inputType) {
            holder.setVisible(R.id.edit, true);
            holder.setVisible(R.id.text, false);
            holder.setVisible(R.id.flowlayout, false);
            final EditText editText = (EditText) holder.getView(R.id.edit);
            // setFilters replaces any filter left on a recycled EditText and caps input at
            // info.maxLength characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
            editText.setMinLines(1);
            editText.setHint(info.hint);
            // The value is filled in before any watcher is attached, because the watcher is added
            // only in onFocusChange, so this setText does not write back into the model.
            editText.setText(info.value);
            // buildWatcher must run before addTextChangedListener so that the first change after
            // focus goes to this row's position; removing the watcher on blur stops this field
            // from writing once focus leaves it.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        mTxtWatcher.buildWatcher(position);
                        editText.addTextChangedListener(mTxtWatcher);
                    }else{
                        editText.removeTextChangedListener(mTxtWatcher);
                    }
                }
            });
        } else if (2 == inputType) {
            holder.setVisible(R.id.edit, true);
            holder.setVisible(R.id.text, false);
            holder.setVisible(R.id.flowlayout, false);
            final EditText editText = (EditText) holder.getView(R.id.edit);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
            editText.setMinLines(1);
            // Same as type 1 except that the hint is wrapped in an AbsoluteSizeSpan of 12 with dip
            // set to true, so the hint is drawn at 12dp regardless of the typed text size.
            SpannableString ss = new SpannableString(info.hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
            editText.setText(info.value);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        mTxtWatcher.buildWatcher(position);
                        editText.addTextChangedListener(mTxtWatcher);
                    }else{
                        editText.removeTextChangedListener(mTxtWatcher);
                    }
                }
            });
        } else if (3 == inputType) {
            holder.setVisible(R.id.edit, false);
            holder.setVisible(R.id.text, true);
            holder.setVisible(R.id.flowlayout, false);
            TextView textView = (TextView) holder.getView(R.id.text);
            textView.setHint(String.format("请选择%s", info.name));
            textView.setText(info.value);
            // The R.id.text branch builds and shows a LoopViewDialog, handing this same listener
            // to it. The R.id.sure branch copies the dialog's which into info.value and redraws
            // the list.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.sure:
                            if (loopViewDialog != null) {
                                loopViewDialog.dismiss();
                            }
                            info.value = loopViewDialog.which;
                            notifyDataSetChanged();
                            break;
                        case R.id.text:
                            loopViewDialog = new LoopViewDialog(mContext, info.getSelectionConditions(), this, info.hint);
                            loopViewDialog.show();
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (4 == inputType) {
            holder.setVisible(R.id.edit, false);
            holder.setVisible(R.id.text, false);
            holder.setVisible(R.id.flowlayout, true);
            final FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.flowlayout);
            flowLayout.setVerticalSpacing(SizeUtils.dp2px(10));
            flowLayout.setHorizontalSpacing(SizeUtils.dp2px(10));
            flowLayout.setSurplusSpacing(true);
            // Chips are rebuilt from selectionConditions on every bind, and removeAllViews first
            // clears chips that a recycled row may still hold.
            if (info.selectionConditions != null) {
                flowLayout.removeAllViews();
                for (PlayOrderInputResultBean.AdditionalInfo.SelectionCondition condition : info.selectionConditions) {
                    TextView textView = new TextView(mContext);
                    // Checked conditions get the highlighted background and white text, and
                    // unchecked ones get the grey background and darker text.
                    if (condition.isCheck) {
                        textView.setBackgroundResource(R.drawable.shape_fffffc824_round_100);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_fff4f4f4_round_100);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
                    }
                    textView.setText(condition.name);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(7), SizeUtils.dp2px(13), SizeUtils.dp2px(8));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // A tap flips only this condition, so several tags can be checked at
                            // once. info.value is then recomputed from all conditions via
                            // getgetSelectionStrings, and the redraw rebuilds the chips with their
                            // new colours.
                            condition.isCheck = !condition.isCheck;
                            info.value = info.getgetSelectionStrings();
                            notifyDataSetChanged();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    flowLayout.addView(textView);
                }
            }
        }

    }

    /**
     * Returns the backing list itself, whose items carry the values the user entered.
     */
    public List<PlayOrderInputResultBean.AdditionalInfo> getDatas() {
        return datas;
    }

    /**
     * Copies each text change into datas at the position given by the most recent buildWatcher
     * call.
     */
    public class TxtWatcher implements TextWatcher{
        // 全局保存当前编辑框的AdapterPosition
        private int mPosition;
        public void buildWatcher(int position){
            mPosition = position;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change stores the whole current text, not only the changed range.
            datas.get(mPosition).value = s.toString();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
