/*
 * Binds one card with a picture, a name highlighted against the search text, a category tag, an
 * origin city, a price and a sales count. It has two binders: setData for search product beans and
 * setSouvenirData for souvenir beans. Both hide the card on null and share the same picture, name,
 * price and count steps. Each binder shows or hides the rows the other one changes, so one view
 * can be reused for either kind. The highlight is computed during binding, so setSearchContent has
 * to be called before a bind for the new search text to take effect. Only setData attaches a click
 * listener to the card row.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.PlayHomeModel;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.model.play.PlaySouvenirBean;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PlayItemView extends FrameLayout {

    private Context mContext;
    private TextView mViewLine;
    private ImageView mPicIv;
    private TextView mTagTv;
    private RelativeLayout mPlayItemRl;
    private TextView mLocationTv;
    private TextView mNameTv;
    private FlowLayout mLabelFl;
    private TextView mPriceTv;
    private TextView mNumTv;

    private LinearLayout mLocationLl;

    /**
     * May stay null; a click then reaches only the analytics helper.
     */
    private PlayItemView.IPlayItemListener mListener;
    /**
     * Read only while binding: changing it later does not re-highlight text that is already shown.
     */
    private String mSearchContent;

    public PlayItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public interface IPlayItemListener {
        void onPlayClick(PlaySearchProductBean bean);
    }

    public void setPlayListener(IPlayItemListener listener) {
        this.mListener = listener;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_play_layout, this, true);
        mViewLine = findViewById(R.id.view_line);
        mPicIv = findViewById(R.id.pic_main_iv);
        mTagTv = findViewById(R.id.play_item_tag_tv);
        mPlayItemRl = findViewById(R.id.play_item_rl);
        mLocationTv = findViewById(R.id.play_item_location_tv);
        mNameTv = findViewById(R.id.play_item_name_tv);
        mLabelFl = findViewById(R.id.labels_fl);
        mPriceTv = findViewById(R.id.play_item_price_tv);
        mNumTv = findViewById(R.id.sale_num_tv);
        mLocationLl = findViewById(R.id.play_item_location_ll);
    }

    /**
     * Fills every field on each call and rebuilds the label chips, so a reused view keeps nothing
     * from a previous product except what the helpers leave.
     */
    public void setData(final PlaySearchProductBean playSearchProductBean) {

        if (playSearchProductBean == null) {
            // A null bean hides the card and returns early, leaving the old content in the hidden
            // views.
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        // With no cover the image view shows the default picture, which matters when the
        // view is reused.
        if (playSearchProductBean.cover != null) {
            LyGlideUtils.loadRoundCornerImage(playSearchProductBean.cover, mPicIv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(96), SizeUtils.dp2px(96));
        } else {
            mPicIv.setImageResource(R.drawable.ic_huazhu_default_corner);
        }

        // Matches of mSearchContent inside the product name are drawn in this colour by
        // SpanUtils.getHighLight.
        int titleColor = mContext.getResources().getColor(R.color.cFFBA19);

        SpannableString content = SpanUtils.getHighLight(titleColor, mSearchContent, playSearchProductBean.productName, false);
        mNameTv.setText(content);

        mTagTv.setText(playSearchProductBean.subCategoryName);
        int colourType = playSearchProductBean.colourType;
        // The text is set first; the colour treatment for the tag is left to PlayUtils according
        // to colourType.
        PlayUtils.loadCategoryTag(colourType, mTagTv);
        mLocationTv.setText(playSearchProductBean.originCityName);
        // The location row is shown here because setSouvenirData hides it.
        mLocationLl.setVisibility(VISIBLE);
        long startingPrice = playSearchProductBean.startingPrice;

        // A starting price of -1 marks the item as sold out, so the plain sold-out text replaces
        // the styled price.
        if (startingPrice == -1) {
            mPriceTv.setText("售罄");
        }else {
            String doubleStr = CommonUtils.doubleTransFix(startingPrice);
            // If doubleTransFix returns "128", the text is "¥128起"; an empty result becomes "¥0起"
            // instead of a bare currency sign.
            String textPrice = "¥" + (TextUtils.isEmpty(doubleStr) ? "0" : doubleStr) + "起";
            mPriceTv.setText(SpanUtils.getPrice(textPrice, mContext.getResources().getColor(R.color.cFFFF8B00), mContext.getResources().getColor(R.color.c808080),12,18,true, true));
        }
        long sellNum = playSearchProductBean.sellNum;
        // Counts above 9999 are capped in the text: 12000 shows "已售9999+" and 500 shows "已售500".
        // Zero or negative counts are hidden by the next line.
        mNumTv.setText(sellNum > 9999 ? String.format("已售%d+", 9999) : String.format("已售%d", sellNum));
        mNumTv.setVisibility(playSearchProductBean.sellNum > 0 ? VISIBLE : GONE);
        List<PlayHomeModel.Tag> tags = playSearchProductBean.tag;
        // Old chips are removed before new ones are added, so a reused card does not pile up tags.
        // The flow is held to one line with 4 dp spacing.
        mLabelFl.removeAllViews();
        mLabelFl.setVisibility(VISIBLE);
        mLabelFl.setMaxLine(1);
        mLabelFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        if (tags != null && !tags.isEmpty()) {
            for (PlayHomeModel.Tag tag : tags) {
                // Each tag becomes a 10 sp centred chip with 4 dp side and 3 dp top and bottom
                // padding. It is added to the flow first, and then PlayUtils gives it the look for
                // its tag.
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(3), SizeUtils.dp2px(4), SizeUtils.dp2px(3));
                textView.setText(tag.name);
                mLabelFl.addView(textView);
                PlayUtils.loadTypeTag(mContext, tag, textView);
            }
        }
        // The listener is set again on every bind, and the lambda captures this bean, so a click
        // always reports the product bound last.
        mPlayItemRl.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPlayClick(playSearchProductBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setSearchContent(String searchContent) {
        this.mSearchContent = searchContent;
    }

    /**
     * Souvenir version of setData: the picture, name, price and count steps are the same, but the
     * tag is fixed and the location and label rows are hidden.
     */
    public void setSouvenirData(PlaySouvenirBean souvenirBean) {
        if (souvenirBean == null) {
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        if (souvenirBean.cover != null) {
            LyGlideUtils.loadRoundCornerImage(souvenirBean.cover, mPicIv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(96), SizeUtils.dp2px(96));
        } else {
            mPicIv.setImageResource(R.drawable.ic_huazhu_default_corner);
        }

        int titleColor = mContext.getResources().getColor(R.color.cFFBA19);

        SpannableString content = SpanUtils.getHighLight(titleColor, mSearchContent, souvenirBean.name, false);
        mNameTv.setText(content);

        // Every souvenir gets the same tag text and travel-tag background, whatever the bean
        // holds.
        mTagTv.setText("伴手礼");
        mTagTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_play_tag_travel));
        // setData makes the location row and tag row visible again when a view used for a
        // souvenir is bound to a product.
        mLocationLl.setVisibility(GONE);
        long startingPrice = souvenirBean.startingPrice;

        if (startingPrice == -1) {
            mPriceTv.setText("售罄");
        }else {
            String doubleStr = CommonUtils.doubleTransFix(startingPrice);
            String textPrice = "¥" + (TextUtils.isEmpty(doubleStr) ? "0" : doubleStr) + "起";
            mPriceTv.setText(SpanUtils.getPrice(textPrice, mContext.getResources().getColor(R.color.cFFFF8B00), mContext.getResources().getColor(R.color.c808080),12,18,true, true));
        }
        // Uses the same 9999 cap and hide-at-zero rule as setData.
        int sellNum = souvenirBean.sellNum;
        mNumTv.setText(sellNum > 9999 ? String.format("已售%d+", 9999) : String.format("已售%d", sellNum));
        mNumTv.setVisibility(souvenirBean.sellNum > 0 ? VISIBLE : GONE);
        // setData makes the label row visible again when the view is later used for a product.
        mLabelFl.setVisibility(GONE);
    }

    /**
     * Shows or hides the separator line; binding does not change it.
     */
    public void setViewLineShow(boolean isShow) {
        mViewLine.setVisibility(isShow ? VISIBLE : GONE);
    }

}
