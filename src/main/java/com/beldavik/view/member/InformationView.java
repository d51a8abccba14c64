/*
 * One row layout renders three kinds of record: a delivery address, an invoice, or a traveller
 * contact. All three use the same three title/value slots, a name line, a group-type label, a
 * checkbox and an edit area. Child views are bound in onFinishInflate. Each update method then
 * fills the slots from its bean, hides slots whose source value is empty, and switches the row
 * between two modes. Normal mode shows the arrow and hides the checkbox and edit area. Any other
 * mode shows the checkbox from the bean's isChecked, and its edit click opens the activity for
 * that record kind.
 */
package com.beldavik.view.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.AddressBean;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.member.PaperTypeEnum;
import com.beldavik.module.member.activity.AddressActivity;
import com.beldavik.module.member.activity.CommonInformationActivity;
import com.beldavik.module.member.activity.EditInvoiceActivity;
import com.beldavik.module.member.activity.LinkMeActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;

/**
 * @description:多功能信息展示(地址，发票，旅客)
 */
public class InformationView extends RelativeLayout {

  private CheckBox mCheckBox;
  private ImageView next;
  private TextView all_name;
  private TextView information_one;
  private TextView information_two;
  private TextView information_three;
  /**
   * Wraps the slots. Only updateContractsMode changes its visibility, so the address and invoice
   * modes leave it as the last contacts bind set it.
   */
  private LinearLayout mContainer;
  private LinearLayout ll_one;
  private LinearLayout ll_two;
  private LinearLayout ll_three;
  private TextView one_title;
  private TextView two_title;
  private TextView three_title;
  private TextView mType;
  /**
   * Used to launch the editing activities. In contacts mode it is also tested with instanceof to
   * choose how LinkMeActivity is started.
   */
  private Context mContext;
  private TextView infoSelf;
  /**
   * infoEdit receives the click listener, while mRlInfoEdit is the surrounding area whose
   * visibility is toggled.
   */
  private RelativeLayout infoEdit;
  private RelativeLayout mRlInfoEdit;

  public InformationView(Context context) {
    super(context);
    mContext = context;
  }

  public InformationView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public InformationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  /**
   * All lookups happen here, so the update methods must not run before inflation finishes.
   */
  @Override
  protected void onFinishInflate() {
    mCheckBox = findViewById(R.id.check);
    next = findViewById(R.id.icon_arrow);
    all_name = findViewById(R.id.all_name);
    information_one = findViewById(R.id.information_one);
    information_two = findViewById(R.id.information_two);
    information_three = findViewById(R.id.information_three);
    infoSelf = findViewById(R.id.info_self);
    infoEdit = findViewById(R.id.info_edit);
    mRlInfoEdit = findViewById(R.id.rl_right_opretion);
    ll_one = findViewById(R.id.ll_one);
    ll_two = findViewById(R.id.ll_two);
    ll_three = findViewById(R.id.ll_three);
    one_title = findViewById(R.id.one_title);
    two_title = findViewById(R.id.two_title);
    three_title = findViewById(R.id.three_title);
    mType = findViewById(R.id.group_type);
    mContainer = findViewById(R.id.ll_container);
    super.onFinishInflate();
  }

  /**
   * Slot one holds the mobile, slot two the postal code and slot three the address. An empty value
   * hides its slot, so an address with only a mobile shows a single slot.
   */
  public void updateAddressMode(final AddressBean address, final EditMode mode) {
    mType.setVisibility(GONE);
    all_name.setText(address.getName());
    if (!TextUtils.isEmpty(address.getMobile())) {
      ll_one.setVisibility(VISIBLE);
      one_title.setText("手机号");
      information_one.setText(address.getMobile());
    } else {
      ll_one.setVisibility(GONE);
    }

    if (!TextUtils.isEmpty(address.getPostalCode())) {
      ll_two.setVisibility(VISIBLE);
      two_title.setText("邮编");
      information_two.setText(address.getPostalCode());
    } else {
      ll_two.setVisibility(GONE);
    }

    if (!TextUtils.isEmpty(address.getAddress())) {
      ll_three.setVisibility(VISIBLE);
      three_title.setText("收货地址");
      information_three.setText(address.getAddress());
    } else {
      ll_three.setVisibility(GONE);
    }

    // Only EditMode.Normal takes this branch; Edit, or a null mode, takes the edit branch.
    if (EditMode.Normal == mode) {
      mCheckBox.setVisibility(GONE);
      next.setVisibility(VISIBLE);
      mRlInfoEdit.setVisibility(GONE);
    } else {
      mCheckBox.setVisibility(VISIBLE);
      mCheckBox.setChecked(address.isChecked);
      next.setVisibility(GONE);
      mRlInfoEdit.setVisibility(VISIBLE);
      // Binding again replaces the previous listener, so the click always opens the most recently
      // bound address.
      infoEdit.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          AddressActivity.start(mContext, address);
        }
      });
    }

    // The self marker never applies to addresses.
    infoSelf.setVisibility(GONE);
  }

  /**
   * Invoices use only slot one (tax number) and slot two (email); slot three is always hidden.
   */
  public void updateInvoiceMode(final InvoiceBean invoice, final EditMode mode) {
    mType.setVisibility(GONE);
    all_name.setText(invoice.invoiceTitle);
    ll_three.setVisibility(GONE);
    if (!TextUtils.isEmpty(invoice.taxNum)) {
      ll_one.setVisibility(VISIBLE);
      one_title.setText("识别号码");
      information_one.setText(invoice.taxNum);
    } else {
      ll_one.setVisibility(GONE);
    }

    if (!TextUtils.isEmpty(invoice.email)) {
      ll_two.setVisibility(VISIBLE);
      two_title.setText("接收邮箱");
      information_two.setText(invoice.email);
    } else {
      ll_two.setVisibility(GONE);
    }
    if (EditMode.Normal == mode) {
      mCheckBox.setVisibility(GONE);
      next.setVisibility(VISIBLE);
      mRlInfoEdit.setVisibility(GONE);
    } else {
      mCheckBox.setVisibility(VISIBLE);
      mCheckBox.setChecked(invoice.isChecked);
      next.setVisibility(GONE);
      mRlInfoEdit.setVisibility(VISIBLE);
      infoEdit.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          EditInvoiceActivity.start(mContext, invoice);
        }
      });
    }

    infoSelf.setVisibility(GONE);
  }

  public void updateContractsMode(final LinkMeBean linkMe, final EditMode mode) {
    // The Chinese name, last name and first name are joined; a null travellerName is left out.
    // For example, "张三", "ZHANG" and "SAN" give "张三  ZHANG SAN".
    String name = (TextUtils.isEmpty(linkMe.travellerName) ? "" : linkMe.travellerName) + (TextUtils.isEmpty(linkMe.lastName) ? "" : ((TextUtils.isEmpty(linkMe.travellerName)? "":"  ") + linkMe.lastName))
        + (TextUtils.isEmpty(linkMe.firstName) ? "" : " " + linkMe.firstName);
    all_name.setText(name);
    // The container is hidden only when there is no identification and no email. An email alone
    // keeps it visible, although no slot here shows the email.
    if((linkMe.identificationList == null || linkMe.identificationList.isEmpty()) && TextUtils.isEmpty(linkMe.email)){
      mContainer.setVisibility(GONE);
    }else{
      mContainer.setVisibility(VISIBLE);
    }
    // At most two documents are shown. With three entries, slots one and two show entries 0 and 1,
    // and the rest are not displayed. Titles come from PaperTypeEnum by each entry's
    // identificationType.
    if (linkMe.identificationList != null && linkMe.identificationList.size() == 1) {
      ll_one.setVisibility(VISIBLE);
      ll_two.setVisibility(GONE);
      one_title.setText(PaperTypeEnum.getNameFromValue(linkMe.identificationList.get(0).identificationType));
      information_one.setText(linkMe.identificationList.get(0).identificationNo);
    }else if (linkMe.identificationList != null && linkMe.identificationList.size() > 1) {
      ll_one.setVisibility(VISIBLE);
      ll_two.setVisibility(VISIBLE);
      one_title.setText(PaperTypeEnum.getNameFromValue(linkMe.identificationList.get(0).identificationType));
      information_one.setText(linkMe.identificationList.get(0).identificationNo);
      two_title.setText(PaperTypeEnum.getNameFromValue(linkMe.identificationList.get(1).identificationType));
      information_two.setText(linkMe.identificationList.get(1).identificationNo);
    }else{
      ll_one.setVisibility(GONE);
      ll_two.setVisibility(GONE);
    }

    // Slot three always carries the mobile number in contacts mode.
    if (!TextUtils.isEmpty(linkMe.mobile)) {
      ll_three.setVisibility(VISIBLE);
      three_title.setText("手机号");
      information_three.setText(linkMe.mobile);
    } else {
      ll_three.setVisibility(GONE);
    }

    if (EditMode.Normal == mode) {
      mCheckBox.setVisibility(GONE);
      next.setVisibility(VISIBLE);
      mRlInfoEdit.setVisibility(GONE);
    } else {
      mCheckBox.setVisibility(VISIBLE);
      mCheckBox.setChecked(linkMe.isChecked);
      next.setVisibility(GONE);
      // As in the fast-add row, an id of 0 hides the edit area entirely.
      if (linkMe.id == 0){
        mRlInfoEdit.setVisibility(GONE);
      }else{
        mRlInfoEdit.setVisibility(VISIBLE);
        infoEdit.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The host is checked at click time. A SelectCommonInformationActivity host with a
            // non-empty link-me title gets LinkMeActivity started with that title.
            if (mContext instanceof SelectCommonInformationActivity && !TextUtils.isEmpty(((SelectCommonInformationActivity) mContext).getLinkMeTitle())){
              LinkMeActivity.start(mContext, linkMe, ((SelectCommonInformationActivity) mContext).getLinkMeTitle());
            }else {
              // This writes into the bound bean itself: isShowDelete becomes true only when the
              // host is CommonInformationActivity, and false otherwise.
              linkMe.isShowDelete = mContext instanceof CommonInformationActivity;
              LinkMeActivity.start(mContext, linkMe);
            }
          }
        });
      }
    }

    if (linkMe.oneselfFlag == 1){
      infoSelf.setVisibility(VISIBLE);
    } else {
      infoSelf.setVisibility(GONE);
    }

    // A personType of 0 hides the label. Any other value shows the age group wrapped in
    // parentheses, e.g. a group text X becomes "(X)".
    if(linkMe.personType == 0){
      mType.setVisibility(GONE);
    }else {
      mType.setVisibility(VISIBLE);
      mType.setText(String.format("(%s)", linkMe.getAgeGroup()));
    }
  }
}
