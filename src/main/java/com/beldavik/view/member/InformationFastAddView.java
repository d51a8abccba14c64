/*
 * Fills a compact traveller row from a LinkMeBean: a Chinese-name line, a pinyin-name line, a
 * checkbox, an edit control that opens a travel-info input dialog, and a self marker. The child
 * views are looked up in onFinishInflate, so updateContractsMode must run only after inflation;
 * before that the fields are null. Each call sets text, colour and visibility from the bean.
 */
package com.beldavik.view.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.explore.widget.dialog.UserTravelInfoInputDialog;
import com.beldavik.util.SenCheUtils;

public class InformationFastAddView extends RelativeLayout {

  /**
   * Kept for colour lookups and for building the edit dialog.
   */
  private Context mContext;
  private CheckBox mCheckBox;
  private TextView mCnName;
  private TextView mUsName;
  private TextView infoSelf;
  private RelativeLayout infoEdit;

  public InformationFastAddView(Context context) {
    super(context);
    mContext = context;
  }

  public InformationFastAddView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public InformationFastAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  @Override
  protected void onFinishInflate() {
    mCheckBox = findViewById(R.id.check);
    mCnName = findViewById(R.id.cn_name);
    mUsName = findViewById(R.id.us_name);
    infoSelf = findViewById(R.id.info_self);
    infoEdit = findViewById(R.id.info_edit);
    super.onFinishInflate();
  }

  /**
   * isEdit is unboxed in the checks below, so a null value throws NullPointerException. The
   * missing-Chinese-name warning shows only when isEdit is false; the missing-pinyin warning shows
   * only when isEdit is true.
   */
  public void updateContractsMode(final LinkMeBean linkMe, final Boolean isEdit) {
    if (!TextUtils.isEmpty(linkMe.travellerName)) {
      mCnName.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
      mCnName.setText(linkMe.travellerName);
    } else {
      if (!isEdit) {
        mCnName.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF1919));
        mCnName.setText("缺少中文姓名");
      } else {
        // Only the text is cleared here, so the colour from an earlier bind stays on the view.
        mCnName.setText("");
      }
    }

    if (TextUtils.isEmpty(linkMe.firstName) && TextUtils.isEmpty(linkMe.lastName)) {
      if (isEdit) {
        mUsName.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF1919));
        mUsName.setText("缺少拼音姓名");
      } else {
        mUsName.setText("");
      }
    } else {
      if (!TextUtils.isEmpty(linkMe.firstName) && !TextUtils.isEmpty(linkMe.lastName)) {
        // For example, lastName "ZHANG" and firstName "SAN" give "ZHANG/SAN".
        mUsName.setText(linkMe.lastName + "/" + linkMe.firstName);
      } else {
        // When only one part is present, that part is shown alone.
        mUsName.setText(TextUtils.isEmpty(linkMe.firstName) ? linkMe.lastName : linkMe.firstName);

      }
      mUsName.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
    }

    mCheckBox.setChecked(linkMe.isChecked);
    // An id of 0 hides the edit control. Any other id shows it and binds a click that opens the
    // dialog.
    if (linkMe.id == 0){
      infoEdit.setVisibility(GONE);
    } else {
      infoEdit.setVisibility(VISIBLE);
      infoEdit.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog receives the opposite of isEdit.
          UserTravelInfoInputDialog userTravelInfoInputDialog = new UserTravelInfoInputDialog(mContext, linkMe, !isEdit);
          userTravelInfoInputDialog.show();
          // Records a click event under a fixed label.
          SenCheUtils.appClickCustomize("酒店选择常用旅客_点击编辑旅客");
        }
      });
    }

    // Only an oneselfFlag of exactly 1 shows the self marker.
    if (linkMe.oneselfFlag == 1){
      infoSelf.setVisibility(VISIBLE);
    } else {
      infoSelf.setVisibility(GONE);
    }
  }
}
