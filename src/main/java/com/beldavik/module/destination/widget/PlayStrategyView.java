/*
 * Shows one guide article card with a cover, a highlighted title, a description and an update
 * time. The description comes from the search highlight, or else from the first 30 characters of
 * the body text. Tapping the card opens material.url in WebMessageActivity. Call setSearchContent
 * before setData so the highlighting uses the keyword.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.model.play.PlayStrategyBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.TimeUtils;

public class PlayStrategyView extends FrameLayout {

    private Context mContext;
    private IPlayItemListener mListener;

    private ImageView mPicIv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private RelativeLayout mStrategyRl;
    private String mSearchContent;
    private TextView mTimeTv;

    public PlayStrategyView(@NonNull Context context) {
        this(context, null);
    }

    public PlayStrategyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStrategyView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.strategy_play_layout, this, true);
        mPicIv = (ImageView) findViewById(R.id.pic_iv);
        mStrategyRl = (RelativeLayout) findViewById(R.id.play_strategy_rl);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
    }

    public void setData(PlayStrategyBean.PlayStrategyMaterialBean material){
        if(material == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The cover is loaded with corner radius 8 and sizes of 132 and 96 dp, so it is wider than
        // the 80 dp image in the city row.
        LyGlideUtils.loadRoundCornerImage(material.pcCoverUrl, mPicIv,
                R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(132), SizeUtils.dp2px(96));
        mTitleTv.setText(SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFBA19), mSearchContent,
                material.name, false));
        // Order of preference: the highlight, with its em tags stripped and the keyword
        // re-highlighted, then the body text, then an empty string, which clears text left from an
        // earlier bind.
        if(!TextUtils.isEmpty(material.highlight)){
            mDescTv.setText(SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFBA19), mSearchContent,
                    deleteHtmlLabels(material.highlight), false));
        }else if(!TextUtils.isEmpty(material.contentText)){
            // The body text is cut to at most 30 characters: a 45-character text shows characters
            // 0 to 29, and a 12-character text shows whole.
            mDescTv.setText(material.contentText.substring(0, material.contentText.length() <= 30 ? material.contentText.length() : 30));
        }else{
            mDescTv.setText("");
        }
        mTimeTv.setVisibility(View.VISIBLE);
        mTimeTv.setText("更新于" + TimeUtils.millis2StringYMROther(material.updateTime));

        mStrategyRl.setOnClickListener(new OnClickListener() {
            @FastClickFilter
            @Override
            public void onClick(View view) {
                // A null or empty url is passed as "", while name, materialId and the constant 14
                // are passed unchanged.
                WebMessageActivity.startActivity(getContext(), TextUtils.isEmpty(material.url) ? "" : material.url,
                        material.name, false, material.materialId, 14);
            }
        });
    }

    public void setPlayListener(IPlayItemListener listener){
        mListener = listener;
    }

    public interface IPlayItemListener{
        void onPlayClick(PlaySearchProductBean object);
    }

    public void setSearchContent(String searchContent){
        mSearchContent = searchContent;
    }

    // 删除html标签
    private String deleteHtmlLabels(String hltightStr){
        // Only the exact lowercase <em> and </em> are removed, and other tags stay; for example
        // "<em>Paris</em> trip" becomes "Paris trip".
        return hltightStr.replaceAll("<em>", "").replaceAll("</em>", "");
    }

}
