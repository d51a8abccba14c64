/*
 * Pull-to-refresh header that shows a status label and an image, and passes every pull callback on
 * to an optional delegate header. The label is chosen here from the pull distance, then the
 * delegate runs. When the delegate is an ImageHeaderView, its alpha is copied onto this view so
 * both fade together. loadData runs from the constructor and links the image only in that case.
 */
package com.beldavik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.beldavik.R;

public class HeaderView extends FrameLayout implements IHeaderView {
    private TextView mRefreshTv;
    private CutImageView mImage;
    /**
     * Delegate that gets each pull callback after this view; when it is null, onFinish ends the
     * animation itself.
     */
    private IHeaderView mListener;
    private RefreshLayout mRefresh;
    private String mImageUrl;

    public HeaderView(Context context, IHeaderView listener, RefreshLayout refresh) {
        super(context);
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pull_header, this, true);
        mRefreshTv = findViewById(R.id.text);
        mImage = findViewById(R.id.image);
        mRefresh = refresh;
        mListener = listener;
        loadData();
    }

    public void loadData() {
        if (mListener instanceof ImageHeaderView) {
            mImageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1527832" +
                    "750990&di=20778f2531f2378489b4c01287cbab52&imgtype=0&src=http%3A%2F%2Fi" +
                    "mg.zcool.cn%2Fcommunity%2F01d15f5977357da8012193a3f935fa.jpg%402o.jpg";
            // Only an ImageHeaderView delegate gets related views; any other delegate leaves the
            // image untouched.
            mImage.setRelatedViews((ImageHeaderView) mListener, mRefresh, mImageUrl);
        }
    }

    private boolean isFullExpose = false;
    private boolean isPartExpose = false;
    private boolean isReported = false;

    public void resetPullFlag() {
        isFullExpose = false;
        isPartExpose = false;
        isReported = false;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The pulled distance is fraction times headHeight. With headHeight 100 and maxHeadHeight
        // 150, a fraction of 1.5 or more gives the jump label, 0.95 the release label and 0.5 the
        // pull label.
        if (fraction * headHeight >= maxHeadHeight) {
            mRefreshTv.setText(R.string.pull_to_refresh_jump);
            isFullExpose = true;
        } else {
            if (fraction > 0.9){
                mRefreshTv.setText(R.string.pull_to_refresh_release_label);
            }else {
                mRefreshTv.setText(R.string.pull_to_refresh_pull_label);
            }
            isPartExpose = true;
        }
        if (mListener != null) {
            mListener.onPullingDown(fraction, maxHeadHeight, headHeight);
        }
        if (mListener instanceof ImageHeaderView){
            // This runs after the delegate call so getAlpha returns the value the delegate just
            // set from this fraction.
            this.setAlpha(((ImageHeaderView)mListener).getAlpha());
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (mListener != null) {
            mListener.onPullReleasing(fraction, maxHeadHeight, headHeight);
        }
        if (mListener instanceof ImageHeaderView){
            this.setAlpha(((ImageHeaderView)mListener).getAlpha());
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        if (mListener != null) {
            mListener.startAnim(maxHeadHeight, headHeight);
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The delegate calls the end listener itself; without a delegate it is called here.
        if (mListener != null) {
            mListener.onFinish(animEndListener);
        } else {
            animEndListener.onAnimEnd();
        }
    }

    @Override
    public void reset() {
        if (mListener != null) {
            mListener.reset();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
