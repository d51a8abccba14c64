/*
 * Compound counter widget: an EditText holding an integer, with reduce and add controls that step
 * it by mUpdateNum within the inclusive range mMin to mMax. Clicks and setNumEt both change the
 * value only by writing text into the EditText. That makes the single TextWatcher the place where
 * the buttons are enabled or disabled, the zero-value colour is applied and every
 * ITextChangeListener callback fires. isTouchChange records whether the latest change came from a
 * click (true) or from setNumEt (false), so a listener can tell them apart. onTouchEvent keeps the
 * parent from intercepting gestures that land on the widget.
 */
package com.beldavik.module.hotel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddReduceView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private EditText mNumEt;
    private Button mReduceTv;
    private Button mAddTv;
    private LinearLayout mReduceLayout;
    private LinearLayout mAddLayout;
    private int mMin = 1;
    /**
     * mMax defaults to Integer.MAX_VALUE, so add is effectively unbounded until setMax is called.
     */
    private int mMax = Integer.MAX_VALUE;
    private int mUpdateNum = 1;//加减单次变化值
    /**
     * Public and never reset by the watcher; onClick sets it before the empty-text check, so it
     * becomes true even when the click changes nothing.
     */
    public boolean isTouchChange;//是否主动改变
    /**
     * Colour for non-zero values; the watcher reapplies it whenever the value leaves zero, which
     * is why setTextColor updates this field as well as the view.
     */
    private int mColor;
    public ITextChangeListener mListener;


    public AddReduceView( Context context) {
        this(context, null);
    }

    public AddReduceView( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddReduceView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, such as a cleared field, is ignored: no callbacks fire and both
                // buttons keep their previous enabled state.
                if(!TextUtils.isEmpty(s)){
                    int num = Integer.parseInt(s.toString());
                    // Callback order is onGetMax, onGetMin, then onGetNum; if mMin equals mMax, a
                    // value at that bound triggers both boundary callbacks.
                    if(num == mMax){
                        if(mListener != null){
                            mListener.onGetMax(mMax);
                        }
                    }
                    if(num == mMin){
                        if(mListener != null){
                            mListener.onGetMin(mMin);
                        }
                    }
                    // Reduce is disabled only exactly at mMin, add at or above mMax; with min 1,
                    // max 5 and value 5, reduce stays enabled and add is disabled.
                    mReduceTv.setEnabled(num != mMin);
                    mAddTv.setEnabled(num < mMax);
                    if(num == 0){
                        mNumEt.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
                    }else{
                        mNumEt.setTextColor(mColor);
                    }
                    if(mListener != null){
                        mListener.onGetNum(num);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
    }

    private void initView() {
        // Both the buttons and their wrapping layouts get this view as click listener, so a tap on
        // either runs the same branch in onClick.
        LayoutInflater.from(mContext).inflate(R.layout.view_add_reduce_layout,this,true);
        mReduceTv = findViewById(R.id.reduce_tv);
        mReduceLayout = findViewById(R.id.reduce_layout);
        mReduceLayout.setOnClickListener(this);
        mAddLayout = findViewById(R.id.add_layout);
        mAddLayout.setOnClickListener(this);
        mAddTv = findViewById(R.id.add_tv);
        mReduceTv.setOnClickListener(this);
        mAddTv.setOnClickListener(this);
        mNumEt = findViewById(R.id.num_edittext);
        mNumEt.addTextChangedListener(getWatcher());
        mColor = mContext.getResources().getColor(R.color.cFFFF8B00);
    }

    public LinearLayout getAdd(){
        return mAddLayout;
    }

    public int getNum(){
        // Parses the current text, so it needs the field to hold an integer.
        return Integer.parseInt(mNumEt.getText().toString());
    }

    public EditText getNumEt(){
        return mNumEt;
    }

    public LinearLayout getReduce(){
        return mReduceLayout;
    }

    public Button getReduceBtn(){
        return mReduceTv;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int num;
        switch (v.getId()){
            case R.id.reduce_tv:
            case R.id.reduce_layout:
                isTouchChange = true;
                if(TextUtils.isEmpty(mNumEt.getText())){
                    break;
                }
                num = Integer.parseInt(mNumEt.getText().toString());
                // The step is applied only while the value is above the bound and stops at it:
                // with mMin 1, mUpdateNum 2 and value 2, reduce gives 1.
                if(num > mMin){
                    num = Math.max(num - mUpdateNum, mMin);
                    // setText re-enters the TextWatcher, which refreshes both buttons and notifies
                    // the listener.
                    mNumEt.setText(String.valueOf(num));
                }
                break;
            case R.id.add_tv:
            case R.id.add_layout:
                isTouchChange = true;
                if(TextUtils.isEmpty(mNumEt.getText())){
                    break;
                }
                num = Integer.parseInt(mNumEt.getText().toString());
                // With mMax 5, mUpdateNum 2 and value 4, add gives 5.
                if(num < mMax){
                    num = Math.min(num + mUpdateNum, mMax);
                    mNumEt.setText(String.valueOf(num));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setAddEnable(boolean enable){
        mAddTv.setEnabled(enable);
    }

    public void setMax(int max){
        mMax = max;
        // Re-evaluates only the add button against the current text; no listener callback fires.
        int num = Integer.parseInt(mNumEt.getText().toString());
        mAddTv.setEnabled(num < mMax);
    }

    public void setMin(int min){
        mMin = min;
        int num = Integer.parseInt(mNumEt.getText().toString());
        // Uses num > mMin, the same test onClick uses before stepping down.
        mReduceTv.setEnabled(num > mMin);
    }

    public void setNumEt(int num){
        isTouchChange = false;//由传参
        // Goes through the watcher just like a click, so callbacks still fire; listeners check
        // isTouchChange to tell the two apart.
        mNumEt.setText(String.valueOf(num));
    }

    @SuppressLint("ClickableViewAccessibility")
    @FastClickFilter
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scroll container from taking over the gesture; UP or CANCEL
                // clears the request so the parent can intercept again afterwards.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here after DOWN.
        return true;
    }

    public void setNumTouch(boolean b) {
        // Disabling the EditText only blocks typing; the add and reduce controls still change the
        // value.
        mNumEt.setEnabled(b);
    }

    public void setTextChangeListener(ITextChangeListener listener) {
        this.mListener = listener;
    }

    public void setTextColor(int color) {
        mColor = color;
        mNumEt.setTextColor(color);
    }

    public void setUpdateNum(int num){
        // No range check here; the bounds still clamp each step in onClick.
        mUpdateNum = num;
    }

    //暴露数量变化接口
    public interface ITextChangeListener{
        void onGetNum(int num);
        void onGetMin(int min);
        void onGetMax(int max);
    }
}
