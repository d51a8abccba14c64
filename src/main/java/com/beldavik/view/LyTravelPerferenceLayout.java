package com.beldavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;

/**
 * 首选项view
 */
public class LyTravelPerferenceLayout extends RelativeLayout {

    private LinearLayout ll_name;
    private ImageView perference_icon,perference_arrow,perference_bg;
    private TextView perference_name,perference_msg,perference_name_title;
    private boolean icon_show = true;
    private boolean name_show = true;
    private boolean name_title_show = false;
    private boolean msg_show = true;
    private boolean arrow_show = true;

    private int icon_res_id = 0;
    private float icon_size = 0;

    private String name_str = "";
    private int name_color = Color.BLACK;
    private float name_size = 0;

    private String name_title_str = "";
    private int name_title_color = Color.BLACK;
    private float name_title_size = 0;

    private String msg_str = "";
    private int msg_color = Color.BLACK;
    private float msg_size = 0;

    private int arrow_res_id = 0;
    private int layoutType = 0;

    public LyTravelPerferenceLayout(Context context) {
        this(context, null);
    }

    public LyTravelPerferenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LyTravelPerferenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.initAttrs(context, attrs,defStyleAttr);
        if (layoutType == 1) {
            inflate(context, R.layout.member_settings_layout, this);
        } else {
            inflate(context, R.layout.layout_perference, this);
        }

        this.initView();

    }

    /**
     * 获取自定义属性值
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LyTravelPerferenceLayout,defStyleAttr, 0);
        try {
            this.icon_show = typedArray.getBoolean(1, icon_show);
            this.name_show = typedArray.getBoolean(8, name_show);
            this.name_title_show = typedArray.getBoolean(11, name_title_show);
            this.msg_show = typedArray.getBoolean(5, msg_show);
            this.arrow_show = typedArray.getBoolean(0, arrow_show);

            this.icon_res_id = typedArray.getResourceId(14, icon_res_id);
            this.icon_size = typedArray.getDimension(2, icon_size);

            this.name_str = typedArray.getString(16);
            this.name_size = typedArray.getDimension(9, name_size);
            this.name_color = typedArray.getColor(7,name_color);

            this.name_title_str = typedArray.getString(17);
            this.name_title_size = typedArray.getDimension(12, name_title_size);
            this.name_title_color = typedArray.getColor(10,name_title_color);

            this.msg_str = typedArray.getString(15);
            this.msg_size = typedArray.getDimension(6, msg_size);
            this.msg_color = typedArray.getColor(4,msg_color);

            this.layoutType = typedArray.getInteger(3, layoutType);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(){
        perference_icon = (ImageView) findViewById(R.id.perference_icon);
        perference_name_title = (TextView) findViewById(R.id.perference_name_title);
        perference_name = (TextView) findViewById(R.id.perference_name);
        perference_msg = (TextView) findViewById(R.id.perference_msg);
        perference_arrow = (ImageView) findViewById(R.id.perference_arrow);
        perference_bg = (ImageView) findViewById(R.id.perference_bg);
        ll_name = (LinearLayout)findViewById(R.id.ll_name);



        if(icon_show){
            perference_icon.setVisibility(VISIBLE);
            ((RelativeLayout.LayoutParams)ll_name.getLayoutParams()).leftMargin = SizeUtils.dp2px(6.0F);
            if(icon_res_id != 0){
                perference_icon.setImageResource(icon_res_id);
            }
        }else {
            perference_icon.setVisibility(GONE);
            ((RelativeLayout.LayoutParams)ll_name.getLayoutParams()).leftMargin = SizeUtils.dp2px(16.0F);
        }

        if(name_show){
            perference_name.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(name_str)){
                perference_name.setText(name_str);
            }else{
                perference_name.setText("");
            }
            if(name_color !=0){
                perference_name.setTextColor(name_color);
            }
            if(name_size !=0){
                perference_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,name_size);
            }
        }else{
            perference_name.setVisibility(GONE);
        }

        if(name_title_show){
            perference_name_title.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(name_title_str)){
                perference_name_title.setText(name_title_str);
            }else{
                perference_name_title.setText("");
            }
            if(name_title_color !=0){
                perference_name_title.setTextColor(name_title_color);
            }
            if(name_title_size !=0){
                perference_name_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,name_title_size);
            }
        }else{
            perference_name_title.setVisibility(GONE);
        }

        if(msg_show){
            perference_msg.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(msg_str)){
                perference_msg.setText(msg_str);
            }else{
                perference_msg.setText("");
            }
            if(msg_color !=0){
                perference_msg.setTextColor(msg_color);
            }
            if(msg_size !=0){
                perference_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,msg_size);
            }
        }else{
            perference_msg.setVisibility(GONE);
        }

        if(arrow_show){
            perference_arrow.setVisibility(VISIBLE);
            if(arrow_res_id != 0){
                perference_arrow.setImageResource(arrow_res_id);
            }
        }else{
            perference_arrow.setVisibility(GONE);
        }
    }

    public String getMsgStr(){
        return perference_msg.getText().toString().trim();
    }
    public String getTitleStr(){
        return perference_name.getText().toString().trim();
    }
    public void setBgStr(String imageUrl){
        LyGlideUtils.loadUrl(imageUrl,perference_bg,R.drawable.bg_user_info_detail_head);
    }
    public void setMsgStr(String html) {
        this.msg_str = html;
        if(!TextUtils.isEmpty(html)){
            perference_msg.setText(html);
        }else{
            perference_msg.setText("");
        }
    }
    public void setTitleStr(String html) {
        this.name_title_str = html;
        if(!TextUtils.isEmpty(html)){
            perference_name.setText(html);
        }else{
            perference_name.setText("");
        }
    }

}
