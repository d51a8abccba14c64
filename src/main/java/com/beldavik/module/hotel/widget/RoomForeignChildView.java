/*
 * Builds in code a vertical block: a row of two equal-width, single-line name fields with the
 * surname first, and a one-pixel divider below them. Both fields force capitals and cap the
 * length, and the getters trim the text, so callers read normalised names. A LinkMeBean can be
 * stored alongside the fields, but nothing here keeps it in step with their text; callers set the
 * fields and the bean separately. setLineVisible lets the host show or hide the divider.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;

/**
 * One guest row of a room booked abroad: surname and given name in Latin letters, with the
 * traveller picked from the common information list (if any) kept beside it.
 */
public class RoomForeignChildView extends LinearLayout {
    private final EditText mLastNameEt;
    private final EditText mFirstNameEt;
    private final View mLineView;
    private LinkMeBean mLinkMeBean;

    public RoomForeignChildView(Context context) {
        this(context, null);
    }

    public RoomForeignChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mLastNameEt = createNameEt(context, "姓(拼音/英文)");
        mFirstNameEt = createNameEt(context, "名(拼音/英文)");
        // Width 0 with weight 1 splits the row's width evenly between the two fields, each 48 dp
        // tall.
        row.addView(mLastNameEt, new LayoutParams(0, dp(48), 1));
        row.addView(mFirstNameEt, new LayoutParams(0, dp(48), 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A plain TextView used only as a coloured bar; its height of 1 is in raw pixels, not dp.
        mLineView = new TextView(context);
        mLineView.setBackgroundColor(ContextCompat.getColor(context, R.color.line_color));
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private EditText createNameEt(Context context, String hint) {
        EditText editText = new EditText(context);
        // A null background removes the field's default underline, so the divider below is the
        // only separator.
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The input type only asks the keyboard for capitals, while AllCaps converts any
        // lower-case text that is typed or pasted; LengthFilter cuts each name to 30 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(30)});
        return editText;
    }

    public String getFirstNameEt() {
        // For example, " LI " is returned as "LI", and an empty field returns "".
        return mFirstNameEt.getText().toString().trim();
    }

    public String getLastNameEt() {
        return mLastNameEt.getText().toString().trim();
    }

    public void setFirstNameEt(String firstName) {
        // Text set here also passes through the filters, so "zhang" is shown as "ZHANG".
        mFirstNameEt.setText(firstName);
    }

    public void setLastNameEt(String lastName) {
        mLastNameEt.setText(lastName);
    }

    public LinkMeBean getLinkMeBean() {
        return mLinkMeBean;
    }

    public void setLinkMeBean(LinkMeBean linkMeBean) {
        mLinkMeBean = linkMeBean;
    }

    public void setLineVisible(int visibility) {
        mLineView.setVisibility(visibility);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
