/*
 * Builds a full-width bottom sheet that lists the goods in a room order: a fixed heading from
 * resources, then generated heading/value text rows for the hotel name, each value-added item and
 * an optional purchased membership product. The constructor inflates the layout and wires the
 * close icon. setBottomData then fills the body layout from a RoomOrderResultBean. getTitleTv and
 * getContentTv give every generated row the same text style and spacing.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GoodsInfoDialog extends Dialog{

    /**
     * Vertical container inside the inflated layout that receives every generated row; it is null
     * until initView has run.
     */
    private LinearLayout mBodyLayout;
    private Context mContext;

    public GoodsInfoDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext=context;
        initView();
    }

    /**
     * Creates a detached value row: grey 15dp text with a 6dp top margin, so values sit close
     * under their heading.
     */
    private TextView getContentTv(){
        TextView tv=new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin= SizeUtils.dp2px(6);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Creates a detached heading row: darker fake-bold 15dp text, with 20dp above to separate
     * sections and 4dp below before the first value.
     */
    private TextView getTitleTv(){
        TextView tv=new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin= SizeUtils.dp2px(20);
        layoutParams.bottomMargin=SizeUtils.dp2px(4);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void initView() {
        setContentView(R.layout.house_type_pop_layout);
        // Order matters: on the platform Dialog, enabling cancel-on-touch-outside turns cancelable
        // back on. These two lines therefore leave the sheet cancelable by outside taps and by
        // back.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the window span the
        // screen width and grow with the number of rows.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        mBodyLayout=(LinearLayout)findViewById(R.id.body_layou);

        TextView titleView = findViewById(R.id.house_pop_title);
        titleView.setText(mContext.getResources().getString(R.string.all_goods_info));
        ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Appends rows to mBodyLayout without clearing it, so a second call adds a second copy below
     * the first. bean must be non-null because it is read directly. Sections come in this order:
     * hotel, then value-added items, then membership.
     */
    public void setBottomData(RoomOrderResultBean bean, boolean isTemplate) {
        mBodyLayout.setOrientation(LinearLayout.VERTICAL);
        // There is no top padding because each heading already carries its own 20dp top margin;
        // the sides get 24dp and the bottom 30dp.
        mBodyLayout.setPadding(SizeUtils.dp2px(24),0,SizeUtils.dp2px(24), SizeUtils.dp2px(30));

        TextView hotelTitle= getTitleTv();
        hotelTitle.setText(R.string.hotel);
        mBodyLayout.addView(hotelTitle);

        TextView hotelValue= getContentTv();
        hotelValue.setText(bean.getHotelName());
        mBodyLayout.addView(hotelValue);

        List<RoomOrderResultBean.vasPrice> vasList = bean.getVasPriceList();
        // The value-added heading appears only when the list has entries. For example, a list of
        // two items yields one heading followed by two value rows.
        if (vasList != null && !vasList.isEmpty()) {
            TextView vasTitle= getTitleTv();
            vasTitle.setText(R.string.theme_custom);
            mBodyLayout.addView(vasTitle);

            for (int i = 0; i < vasList.size(); i++) {
                RoomOrderResultBean.vasPrice vas = vasList.get(i);
                TextView vasValue= getContentTv();
                vasValue.setText(vas.getVasName());
                mBodyLayout.addView(vasValue);
            }
        }
        // The membership section is added only when a purchased product is present, and its goods
        // name is the single value row.
        if(bean.getBuyDiamond()!=null){
            TextView diamondTitle= getTitleTv();
            diamondTitle.setText(R.string.member_huazhu);
            mBodyLayout.addView(diamondTitle);

            TextView diamondValue= getContentTv();
            diamondValue.setText(bean.getBuyDiamond().getGoodsName());
            mBodyLayout.addView(diamondValue);
        }
    }
}
