/*
 * Provides a form row for order contact details: a title plus either an editable field or a
 * read-only message text, with an optional arrow and an optional country-code selector for phone
 * numbers. XML attributes read in initAttrs decide which of these appear, and initView applies
 * them once at construction. Tapping the country code starts CountryCodeActivity for a result on
 * the hosting Activity, and setCounTryCode or setCounTryCodeStr accept a chosen code from outside.
 * getEditStr and getCountryCode read the entered values, and setEdit writes to whichever of the
 * field or message text is visible.
 */
package com.beldavik.module.destination.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.util.RegexUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LyOrderUserInfoPerferenceLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView mNext;
    private TextView title;
    private EditText edit;
    private String titleStr;
    private String editHintStr;
    /**
     * Defaults to true, so the arrow layout applies when the attribute is absent.
     */
    private boolean arrow_show = true;
    private boolean isPhone;
    private RelativeLayout countryCode;
    private TextView mCountryCode;
    private boolean editEntry;
    private TextView mMsg;
    private boolean countryCodeNoChange;
    /**
     * Request code sent with the country picker launch, so that result can be told apart from
     * other requests on the same Activity.
     */
    public static int REQUEST_CODE_PHONE_COUNTRY = 0x9101;
    private Context mContext;

    public LyOrderUserInfoPerferenceLayout(Context context) {
        this(context, null);
    }

    public LyOrderUserInfoPerferenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyOrderUserInfoPerferenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.layout_perference_play_order_user_info, this);
        initAttrs(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values are read by index into the LyTravelPlayOrderUserInfoPerferenceLayout styleable
        // array, so indices 0 to 4 must follow that array's attribute order. Each default is the
        // field's current value.
        @SuppressLint("Recycle") TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LyTravelPlayOrderUserInfoPerferenceLayout, defStyleAttr, 0);
        try {
            arrow_show = array.getBoolean(0, arrow_show);
            titleStr = array.getString(4);
            editHintStr = array.getString(3);
            isPhone = array.getBoolean(2, isPhone);
            editEntry = array.getBoolean(1, editEntry);
        } finally {
            array.recycle();
        }
    }

    private void initView() {
        mNext = findViewById(R.id.perference_arrow);
        title = findViewById(R.id.perference_title);
        edit = findViewById(R.id.perference_edit);
        countryCode = findViewById(R.id.country_code_rl);
        countryCode.setOnClickListener(this);
        mCountryCode = findViewById(R.id.number_country);
        mMsg = findViewById(R.id.perference_msg);
        title.setText(titleStr);
        edit.setHint(editHintStr);
        mMsg.setHint(editHintStr);
        // With the arrow shown the row is display-only: the field is hidden in favor of the
        // message text and gets a 10dp right margin, against 24dp without the arrow.
        if (arrow_show) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) edit.getLayoutParams();
            layoutParams.rightMargin = SizeUtils.dp2px(10);
            edit.setVisibility(GONE);
            mMsg.setVisibility(VISIBLE);
            mNext.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) edit.getLayoutParams();
            layoutParams.rightMargin = SizeUtils.dp2px(24);
            mNext.setVisibility(GONE);
        }
        // Phone rows show the country-code selector and limit the field to digits.
        if (isPhone) {
            countryCode.setVisibility(VISIBLE);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else
            countryCode.setVisibility(GONE);
        // editEntry forces the message text in place of the field even when the arrow is off.
        if (editEntry) {
            edit.setVisibility(GONE);
            mMsg.setVisibility(VISIBLE);
        }

    }

    /**
     * Drops the first character of the displayed code, so "+86" returns "86"; an empty label
     * returns the empty string.
     */
    public String getCountryCode() {
        String countryCode = mCountryCode.getText().toString();
        if (countryCode.length() > 0) {
            return countryCode.substring(1, countryCode.length());
        }
        return countryCode;
    }

    public String getEditStr() {
        return edit.getText().toString();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.country_code_rl) {
            // While the code is locked, the picker never opens; a toast instead says only mainland
            // China numbers are accepted.
            if (countryCodeNoChange) {
                ToastUtils.showShort("当前只支持中国境内手机号，请重新选择");
            } else {
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                // The cast requires the view to be built with an Activity context; the picker's
                // result is delivered to that Activity's onActivityResult.
                Activity activity = (Activity) mContext;
                activity.startActivityForResult(intent, REQUEST_CODE_PHONE_COUNTRY);
            }
        }
        // Every click is reported to the Sensors Data analytics tracker, whether or not it hit the
        // country-code row.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads the "country_code" string extra of the given Intent. Clearing the number first keeps a
     * number typed for the previous code from staying next to the new one.
     */
    public void setCounTryCode(Intent data) {
        edit.setText("");
        mCountryCode.setText(data.getExtras().getString("country_code"));
    }

    public void setCounTryCodeStr(String countryCode) {
        edit.setText("");
        mCountryCode.setText(countryCode);
    }

    public void setCountryCodeNoChange(boolean countryCodeNoChange) {
        this.countryCodeNoChange = countryCodeNoChange;
    }

    /**
     * Writes to the field when it is visible, otherwise to the message text; an empty value
     * restores the hint there.
     */
    public void setEdit(String edit) {
        if (this.edit.getVisibility() == VISIBLE)
            this.edit.setText(edit);
        else {
            mMsg.setText(edit);
            if (TextUtils.isEmpty(edit)) {
                mMsg.setHint(editHintStr);
            }
        }
    }

    public void setTitleBold() {
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Replaces all existing input filters, so calling it after setMaxLengthAndChinese drops the
     * character restriction.
     */
    public void setMaxLength(int maxLength) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Accepts only Latin letters, spaces and characters in the common CJK ideograph range, then
     * caps the length.
     */
    public void setMaxLengthAndChinese(int maxLength) {
        edit.setFilters(new InputFilter[]{RegexUtils.getInputFilter("[A-Za-z\\ \\u4e00-\\u9fa5]+"), new InputFilter.LengthFilter(maxLength)});
    }
}
