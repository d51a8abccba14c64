package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.beldavik.R;

/**
 * description: 自定义不同色阶消息提示图标状态
 *
 */

public class MoreReadStateImageView extends AppCompatImageView {

    private Context mContext;
    private int num;
    private boolean isWhite;


    public MoreReadStateImageView(Context context) {
        this(context, null);
    }

    public MoreReadStateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreReadStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    public void setImageDrawableMoreBg(int number) {
        num = number;
        if (isWhite) {
            if (num > 0) {//说明和有消息数量未读
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read_white));
            } else {//未读消息数量为0说明都已读完
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read_white));
            }
        } else {
            if (num > 0) {//说明和有消息数量未读
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read));
            } else {//未读消息数量为0说明都已读完
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read));
            }
        }
    }

    public void setImageDrawableWhiteOrGray(boolean isWhites) {
        isWhite = isWhites;
        if (isWhites) {
            if (num > 0) {//说明和有消息数量未读
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read_white));
            } else {//未读消息数量为0说明都已读完
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read_white));
            }
        } else {
            if (num > 0) {//说明和有消息数量未读
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read));
            } else {//未读消息数量为0说明都已读完
                setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read));
            }
        }
    }

    public void setMoreBg(int number) {
        num = number;
        if (isWhite) {
            if (num > 0) {//说明和有消息数量未读
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read_white));
            } else {//未读消息数量为0说明都已读完
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read_white));
            }
        } else {
            if (num > 0) {//说明和有消息数量未读
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read));
            } else {//未读消息数量为0说明都已读完
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read));
            }
        }
    }

    public void setWhiteOrGray(boolean isWhites) {
        isWhite = isWhites;
        if (isWhites) {
            if (num > 0) {//说明和有消息数量未读
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read_white));
            } else {//未读消息数量为0说明都已读完
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read_white));
            }
        } else {
            if (num > 0) {//说明和有消息数量未读
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_un_read));
            } else {//未读消息数量为0说明都已读完
                setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dot_read));
            }
        }
    }

}
