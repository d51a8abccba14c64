package com.beldavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.beldavik.R;

/**
 * 使用方式
 *
 * 1、xml 向\res\values\attrs.xml中添加如下代码定义属性 如:
 *  <declare-styleable name="MaxHeightView">
 *      <attr name="mMaxRatio" format="float"/>
 *      <attr name="mMaxHeight" format="dimension"/>
 *  </declare-styleable>
 *
 * 2、将xml的view放到本View的包裹中即可
 *
 */
public class MaxHeightView extends FrameLayout {
    private final static float DEFAULT_MAX_RATIO = 0.6f;
    private final static float DEFAULT_MAX_HEIGHT = 0f;

    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;


    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context c){
        WindowManager w = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        return w.getDefaultDisplay().getHeight();
    }

    private void init(){
        if (mMaxHeight <= 0) {
            mMaxHeight = getScreenHeight(getContext()) * mMaxRatio;
        }else{
            mMaxHeight = Math.min(mMaxHeight, getScreenHeight(getContext()) * mMaxRatio);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MaxHeightView_mMaxRatio) {
                mMaxRatio = a.getFloat(attr, DEFAULT_MAX_RATIO);
            } else if (attr == R.styleable.MaxHeightView_mMaxHeight) {
                mMaxHeight = a.getDimension(attr, DEFAULT_MAX_HEIGHT);
            }
        }
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY && !(height <= mMaxHeight)) {
            height = (int) mMaxHeight;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = (int) mMaxHeight;
            mode = MeasureSpec.AT_MOST;
        }
        if (mode == MeasureSpec.AT_MOST && !(height <= mMaxHeight)) {
            height = (int) mMaxHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }
}
