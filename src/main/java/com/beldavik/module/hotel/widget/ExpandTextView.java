/*
 * Shows text cut to a set number of lines with a trailing "阅读更多" button, or the full text when
 * expand mode is on or the button is tapped. setCloseText measures the text off-screen with
 * StaticLayout at the width passed to initWidth, trims it and appends the button span. The span's
 * handler lifts the line limit, shows the full text through setExpandText and notifies the
 * IExpandListener. isSpanClick keeps a tap on the button from also reaching the listener set
 * through setIOnClickListener. setExpand and initWidth must be called before setCloseText to take
 * effect.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 继承自TextView的自定义控件，在TextView尾部添加阅读更多/收起按钮。
 */
public class ExpandTextView extends AppCompatTextView {
    private String mOriginText;
    private static final String TEXT_EXPAND = "  阅读更多"; //按钮文本
    private static final String TEXT_CLOSE = "  收起"; //按钮文本
    private int mInitWidth = 0;
    /**
     * Collapsed line limit, 3 by default. Only the overridden setMaxLines changes it, so
     * super.setMaxLines(Integer.MAX_VALUE) can expand without losing it.
     */
    private int mMaxLines = 3;
    private SpannableString mCloseSpan = null;
    private SpannableString mExpandSpan = null;
    /**
     * When true, setCloseText skips truncation and shows the full text at once.
     */
    private boolean isExpand; //是否直接展开显示
    private boolean isSpanClick;//是否点击了按钮
    public IOnClickListener mListener;
    private IExpandListener mExpandListener;

    /**
     * Uses the view's paint and line spacing at mInitWidth minus horizontal padding, so line
     * counts match what the view will draw before layout has run.
     */
    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(),
                mInitWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                getLineSpacingExtra(), false);
    }

    private void initCloseEnd() {
        mCloseSpan = new SpannableString(TEXT_EXPAND);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                isSpanClick = true;
                // Goes to super so that mMaxLines still holds the collapsed limit.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText();
                // The listener is optional and is told only after the full text is already set.
                if (mExpandListener != null){
                    mExpandListener.onExpand();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        });
        mCloseSpan.setSpan(span, 0, TEXT_EXPAND.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Builds a "收起" span whose handler restores mMaxLines and truncates the stored text again
     * through setCloseText.
     */
    private void initExpandEnd() {
        mExpandSpan = new SpannableString(TEXT_CLOSE);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                isSpanClick = true;
                ExpandTextView.super.setMaxLines(mMaxLines);
                if (mOriginText != null) {
                    setCloseText(mOriginText);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        });
        mExpandSpan.setSpan(span, 0, TEXT_CLOSE.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseEnd();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCloseEnd();
    }

    public ExpandTextView(Context context) {
        super(context);
        initCloseEnd();
    }


    //在使用时，需要手动获取控件的宽度值传入，方便在渲染前便计算出文本。
    public void initWidth(int maxWidth) {
        mInitWidth = maxWidth;
    }


    public void setCloseText(CharSequence text) {
        if (text != null) {
            if (mCloseSpan == null) {//如果没有创建过按钮
                initCloseEnd();
            }
            String tempText = text.toString();
            mOriginText = text.toString();
            String workingText = tempText;

            // Returns before any measuring, so in expand mode no button is appended and the line
            // limit is lifted.
            if (isExpand){
                super.setMaxLines(Integer.MAX_VALUE);
                setExpandText();
                return;
            }

            boolean ifMoreEnabled = false;
            // After an expansion the view still has the unlimited value, so the collapsed limit is
            // restored before measuring.
            if (getMaxLines() == Integer.MAX_VALUE) {
                super.setMaxLines(mMaxLines);
            }
            int maxLines = getMaxLines();
            if (maxLines != -1) {//判断是否设置了最大行数
                Layout layout = createWorkingLayout(workingText);
                if (layout.getLineCount() > maxLines) {//判断原文显示是否不全
                    // Cuts at the end of the last allowed line; for example, with a limit of 3 and
                    // text laid out in 4 lines, only the first 3 lines are kept, with surrounding
                    // whitespace trimmed.
                    workingText = text.subSequence(0, layout.getLineEnd(maxLines - 1)).toString().trim();
                    // The span joins as plain text, so the button's characters count; one
                    // character is dropped per pass until text, "..." and button fit.
                    while (createWorkingLayout(workingText + "..." + mCloseSpan).getLineCount() > maxLines) { //加上省略号和按钮后是否超出最大行数
                        // Stops at an empty string, so substring never receives a negative index.
                        if (workingText.length() - 1 == -1) {
                            break;
                        }
                        workingText = workingText.substring(0, workingText.length() - 1);//每次去除最后一个字符再次判断
                    }
                    workingText = workingText + "...";
                    ifMoreEnabled = true;
                }
            }

            setText(workingText);//设置文本内容

            if (ifMoreEnabled) {//如果原文超出最大行数
                append(mCloseSpan);//连接阅读更多
                setMovementMethod(LinkMovementMethod.getInstance());//使按钮可点击
            }
        }
    }

    public void setExpand(boolean isExpand){
        this.isExpand = isExpand;
    }

    public void setExpandListener(IExpandListener expandListener){
        this.mExpandListener = expandListener;
    }

    /**
     * Shows mOriginText in full with no button appended; the line limit is lifted by the caller
     * beforehand.
     */
    public void setExpandText() {
        setText(mOriginText);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setIOnClickListener(IOnClickListener listener){
        mListener = listener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The span handler runs first on the same tap, so the flag skips this listener
                // once; clearing it lets later plain taps through.
                if(!isSpanClick){
                    mListener.onClick();
                }
                isSpanClick = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface IOnClickListener {
        void onClick();

    }

    public interface IExpandListener{
        void onExpand();
    }

    //设置最大行数
    @Override
    public void setMaxLines(int maxLines) {
        // Records the limit so later truncation can restore it after an expansion.
        this.mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }
}
