/*
 * Header layer that shows one full-width image whose opacity follows the pull fraction; HeaderView
 * uses it as a delegate. It turns invisible at fraction zero and latches reachMax during release
 * once the pulled distance reaches the maximum.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.beldavik.R;

public class ImageHeaderView extends FrameLayout implements IHeaderView {
    private ImageView mImage;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getResources works here
     * and HEIGHT is set before init uses it.
     */
    private final int HEIGHT = getResources().getDimensionPixelSize(R.dimen.letv_dimens_75); //刷新头视图高度
    private boolean reachMax = false;

    public ImageHeaderView(Context context) {
        this(context, null);
    }

    public ImageHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mImage = new ImageView(getContext());
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Alpha equals fraction, and HeaderView copies this value so both fade in step; zero or
        // less hides the view.
        setAlpha(fraction);
        if(fraction > 0){
            setVisibility(VISIBLE);
        }else{
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        this.setAlpha(fraction);
        if (fraction <= 0) {
            this.reachMax = false;
            setVisibility(INVISIBLE);
        } else {
            // With headHeight 100 and maxHeadHeight 150, reachMax is set at fraction 1.5 and stays
            // true until a release reaches fraction 0.
            if (fraction * headHeight >= maxHeadHeight && this.reachMax == false) {
                this.reachMax = true;
            }
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // Ends at once because this header has no finishing animation; a null listener is skipped.
        if (animEndListener != null) {
            animEndListener.onAnimEnd();
        }
    }

    @Override
    public void reset() {
    }

    public boolean isReachMax() {
        return reachMax;
    }

    @Override
    public View getView() {
        return this;
    }
}
