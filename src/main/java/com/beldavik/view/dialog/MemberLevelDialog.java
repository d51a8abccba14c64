/*
 * Shows a full-width congratulation dialog for a member level upgrade or level retention, picking
 * its text and image from a numeric type code. setType must be called before the first show,
 * because onCreate reads mType only once. The dialog closes from the close icon, a tap on the root
 * layout, an outside touch or the back key.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.view.EqualRatioImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 会员等级升级窗口提示
 */

public class MemberLevelDialog extends Dialog {

    public MemberLevelDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
    }

    //全部等级 成长1-5 保级2-5
    public interface MemberLevelState {
        //成长
        int GROW_LEVEL_1 = 1;//金卡
        int GROW_LEVEL_2 = 2;//白金卡
        int GROW_LEVEL_3 = 3;//钻石
        int GROW_LEVEL_4 = 4;//黑金
        /**
         * Codes are not contiguous: the fifth growth level uses 7, and the retention codes are 5,
         * 6, 8 and 9. Any new value must avoid all of these, since duplicate switch case labels do
         * not compile.
         */
        int GROW_LEVEL_5 = 7;//紫金
        //保级（5:钻石） （6:黑金） （8:紫金） （9:白金）
        int PROT_LEVEL_3 = 5;
        int PROT_LEVEL_4 = 6;
        int PROT_LEVEL_5 = 8;
        int PROT_LEVEL_2 = 9;
    }
    /**
     * Defaults to GROW_LEVEL_2, so an unset type shows the second growth message.
     */
    private int mType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_upgrade);
        TextView tvGrade = findViewById(R.id.tv_grade);
        EqualRatioImageView ivGradeImage = findViewById(R.id.eiv_grade);
        // A code outside MemberLevelState matches no case and leaves the text and image as the
        // layout defines them.
        switch (mType) {
            case MemberLevelState.GROW_LEVEL_1:
                tvGrade.setText("恭喜你，升为金卡会员啦");
                ivGradeImage.setImageResource(R.drawable.img_member_upgrade_gold);
                break;
            case MemberLevelState.GROW_LEVEL_2:
                tvGrade.setText("恭喜你，升为白金会员啦");
                ivGradeImage.setImageResource(R.drawable.img_member_upgrade_white_gold);
                break;
            case MemberLevelState.GROW_LEVEL_3:
                tvGrade.setText("恭喜你，升为钻石会员啦");
                ivGradeImage.setImageResource(R.drawable.img_member_upgrade_diamond);
                break;
            case MemberLevelState.GROW_LEVEL_4:
                tvGrade.setText("恭喜你，升为黑金会员啦");
                ivGradeImage.setImageResource(R.drawable.img_member_upgrade_black_gold);
                break;
            case MemberLevelState.PROT_LEVEL_3:
                tvGrade.setText("恭喜你，保级钻石会员成功");
                ivGradeImage.setImageResource(R.drawable.img_member_diamond_keep);
                break;
            case MemberLevelState.PROT_LEVEL_4:
                tvGrade.setText("恭喜你，保级黑金会员成功");
                ivGradeImage.setImageResource(R.drawable.img_member_black_gold_keep);
                break;
            case MemberLevelState.GROW_LEVEL_5:
                tvGrade.setText("恭喜你，升为紫金会员啦");
                ivGradeImage.setImageResource(R.drawable.img_member_upgrade_purple_gold);
                break;
            case MemberLevelState.PROT_LEVEL_5:
                tvGrade.setText("恭喜你，保级紫金会员成功");
                ivGradeImage.setImageResource(R.drawable.img_member_purple_gold_keep);
                break;
            case MemberLevelState.PROT_LEVEL_2:
                tvGrade.setText("恭喜你，保级白金会员成功");
                ivGradeImage.setImageResource(R.drawable.img_member_white_gold_keep);
                break;
        }
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The later setWindowAnimations call replaces this one, so dialog_style is the animation
        // in effect.
        window.setWindowAnimations(R.style.hongbao_scale);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is changed; the height keeps the window's existing setting.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_style);

        //关闭
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MemberLevelDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Every back key event is consumed and dismisses the dialog; other keys return false and
        // keep their normal handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MemberLevelDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        // A tap anywhere on the root layout also closes the dialog, in addition to the close icon.
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MemberLevelDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setType(int type) {
        this.mType = type;
    }
}
