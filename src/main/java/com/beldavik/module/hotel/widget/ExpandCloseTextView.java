/*
 * Shows text cut to a set number of lines with a trailing "展开" button, and swaps to the full text
 * with a "收起" button when the button is tapped. setCloseText measures the text off-screen with
 * StaticLayout, trims it and appends the expand span. That span's handler lifts the line limit and
 * calls setExpandText, whose collapse span restores the stored limit and calls setCloseText again.
 * Taps on either span set isSpanClick, so the whole-view listener from setIOnClickListener ignores
 * the click that follows. initWidth must be called before setting text, because every measurement
 * uses that width.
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
 * 继承自TextView的自定义控件，在TextView尾部添加展开/收起按钮。
 */
public class ExpandCloseTextView extends AppCompatTextView {
    /**
     * Full untruncated text, kept so either button can redisplay it after the shown text has been
     * cut.
     */
    private String mOriginText;
    private static final String TEXT_EXPAND = "  展开"; //按钮文本
    private static final String TEXT_CLOSE = "  收起"; //按钮文本
    private int mInitWidth = 0;
    /**
     * Line limit for the collapsed state, 3 by default. Only the overridden setMaxLines changes
     * it, so expanding through super.setMaxLines leaves it intact for collapsing.
     */
    private int mMaxLines = 3;
    private SpannableString mCloseSpan = null;
    private SpannableString mExpandSpan = null;
    /**
     * Set by the span handlers and cleared by the view's own click handler, so that a tap on a
     * button does not also count as a tap on the whole view.
     */
    private boolean isSpanClick;//是否点击了按钮
    public IOnClickListener mListener;


    /**
     * Lays the text out with the view's paint and line spacing at mInitWidth minus horizontal
     * padding, so line counts match what the view will draw even before it has been measured.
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
                // Goes to super so that mMaxLines keeps the collapsed limit for the "收起" button.
                ExpandCloseTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(mOriginText);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        });
        mCloseSpan.setSpan(span, 0, TEXT_EXPAND.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        mExpandSpan = new SpannableString(TEXT_CLOSE);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                isSpanClick = true;
                ExpandCloseTextView.super.setMaxLines(mMaxLines);
                if (mOriginText != null) {
                    setCloseText(mOriginText);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        });
        mExpandSpan.setSpan(span, 0, TEXT_CLOSE.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public ExpandCloseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseEnd();
    }

    public ExpandCloseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCloseEnd();
    }

    public ExpandCloseTextView(Context context) {
        super(context);
        initCloseEnd();
    }



    /**
     * 在使用时，需要手动获取控件的宽度值传入，方便在渲染前便计算出文本。
     *
     * @param maxWidth 控件宽度
     */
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
            boolean ifMoreEnabled = false;
            // TextView reports -1 when no limit in lines is set, and the text is then shown whole
            // with no button.
            int maxLines = getMaxLines();
            if (maxLines != -1) {//判断是否设置了最大行数
                Layout layout = createWorkingLayout(workingText);
                if (layout.getLineCount() > maxLines) {//判断原文显示是否不全
                    workingText = text.subSequence(0, layout.getLineEnd(maxLines - 1)).toString().trim();
                    // The span is concatenated as plain text, so the loop measures the button's
                    // characters; each pass drops one character until text, "..." and button fit
                    // in maxLines.
                    while (createWorkingLayout(workingText + "..." + mCloseSpan).getLineCount() > maxLines) { //加上省略号和按钮后是否超出最大行数
                        // Stops once the text is empty, so substring never gets a negative end
                        // index.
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
                // Appended after setText so the span keeps its click span in the view's text.
                append(mCloseSpan);//连接展开
                setMovementMethod(LinkMovementMethod.getInstance());//使按钮可点击
            }
        }
    }

    public void setExpandText(String text) {
        if (mExpandSpan == null) {
            initExpandEnd();
        }
        Layout layout = createWorkingLayout(text);
        Layout layoutContext = createWorkingLayout(text + TEXT_CLOSE);
        // If adding the button's text would add a line, a line break goes before it, so the button
        // starts a new line instead of wrapping partway through; for example, text filling exactly
        // 2 lines that needs 3 with "  收起" gets "\n".
        if (layoutContext.getLineCount() > layout.getLineCount()) {
            setText(mOriginText + "\n");
        } else {
            setText(mOriginText);
        }
        append(mExpandSpan);
        setMovementMethod(LinkMovementMethod.getInstance());//使按钮可点击
    }

    public void setIOnClickListener(IOnClickListener listener){
        mListener = listener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Runs after a span handler on the same tap, so the flag skips the listener once;
                // resetting it lets the next plain tap through.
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

    /**
     * 设置最大行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Records the limit before applying it, so collapsing returns to the last value set from
        // outside.
        this.mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }
}
