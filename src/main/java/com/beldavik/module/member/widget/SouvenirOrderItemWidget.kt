/*
 * Renders one souvenir order as a list row and sends taps on its buttons to the matching order
 * screens. The view has to be inflated from XML, because onFinishInflate looks up the child views
 * and registers the widget itself as the click listener for every button and for the row root.
 * setData stores the bean in mModel and, based on tourOrderStatusCode, sets the colors, the texts
 * and which buttons are visible. onClick reads mModel later, so setData must run before any tap.
 * Deletion is not done here; it is handed to an OnSouvenirClick set through setOnSouvenirClick.
 */
package com.beldavik.module.member.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldavik.R
import com.beldavik.model.SouvenirOrderDetailBean
import com.beldavik.module.destination.activity.InvoiceDetailActivity
import com.beldavik.module.destination.activity.PlayGiftDetailActivity
import com.beldavik.module.destination.activity.PlayInvoiceInputActivity
import com.beldavik.module.member.activity.CancelSouvenirOrderActivity
import com.beldavik.module.member.activity.SouvenirOrderDetailActivity
import com.beldavik.module.member.activity.SouvenirRefundListActivity
import com.beldavik.util.CommonUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.JvmOverloads

class SouvenirOrderItemWidget @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Each child view stays null until onFinishInflate fills it and is always used through ?., so
     * an id missing from the layout only skips that view's updates.
     */
    private var mOrderType: ImageView? = null
    private var mTypeName: TextView? = null
    private var mOrderState: TextView? = null
    private var mName: TextView? = null
    private var mNum: TextView? = null
    private var mPrice: TextView? = null
    private var mPriceHint: TextView? = null
    private var mPayTime: TextView? = null
    private var mCancelButton: TextView? = null
    private var mDeleteButton: TextView? = null
    private var mBay: TextView? = null
    private var mInvoice: TextView? = null
    private var mPay: RelativeLayout? = null
    private var mRefund: TextView? = null
    private var mRLBtn: RelativeLayout? = null
    private var mLine: View? = null
    /**
     * Bean from the most recent setData call; onClick reads its ids, order numbers, price and
     * product id, so its state at tap time decides where navigation goes.
     */
    private var mModel: SouvenirOrderDetailBean? = null
    /**
     * Optional receiver for delete taps; while it is unset, tapping delete does nothing.
     */
    private var mOnSouvenirClick: OnSouvenirClick? = null


    /**
     * Dispatches by view id to the screen for that action. When CommonUtils.isFastClick() returns
     * true, navigation is skipped, but trackViewOnClick is still called before returning, so the
     * tracking helper runs once per tap on both paths.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        if (CommonUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        when (view.id) {
            // The refund list is keyed by the bean's id turned into a string, while cancel and
            // detail use orderNo and delete uses mainOrderNo.
            R.id.bt_bottom_refund -> SouvenirRefundListActivity.startActivity(
                mContext,
                mModel?.id.toString()
            )

            R.id.cancel_order ->
                CancelSouvenirOrderActivity.startActivity(mContext, mModel?.orderNo)

            // The pay button and a tap anywhere on the row open the same detail screen; orderNo is
            // forced non-null here, so such a tap needs a bean with an order number.
            R.id.bt_pay, R.id.tour_root -> SouvenirOrderDetailActivity.startActivity(
                mContext,
                mModel?.orderNo!!
            )

            // Deletion is delegated to the listener with mainOrderNo rather than performed here.
            R.id.delete_order -> mOnSouvenirClick?.onDeleteItem(mModel?.mainOrderNo)
            // the tag is true when the invoice was already issued
            R.id.bt_bottom_common -> if (view.tag != null && (view.tag as Boolean)) {
                InvoiceDetailActivity.startSouvenirActivity(mContext, mModel?.id.toString())
            } else {
                // gatheringPrice is passed here unscaled, unlike the on-screen price in setData,
                // which divides it by 100.
                PlayInvoiceInputActivity.startSouvenirActivity(
                    mContext, mModel?.id.toString(),
                    mModel?.gatheringPrice!!
                )
            }

            // This button is labelled differently for completed and cancelled orders, but both
            // labels lead to the gift detail screen with productId, which must be non-null.
            R.id.by_again_buy ->
                PlayGiftDetailActivity.startActivity(mContext, mModel?.productId!!)

            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    /**
     * Runs once the XML children are attached; every lookup searches this widget's own subtree.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mOrderType = findViewById(R.id.iv_order_type)
        mTypeName = findViewById(R.id.order_type_name)
        mOrderState = findViewById(R.id.order_state)
        mName = findViewById(R.id.order_name)
        mNum = findViewById(R.id.number_desc)
        mPrice = findViewById(R.id.price)
        mPriceHint = findViewById(R.id.price_hint)
        mPayTime = findViewById(R.id.bootom_title)
        mCancelButton = findViewById(R.id.cancel_order)
        mDeleteButton = findViewById(R.id.delete_order)
        mBay = findViewById(R.id.by_again_buy)
        mInvoice = findViewById(R.id.bt_bottom_common)
        mPay = findViewById(R.id.bt_pay)
        mRefund = findViewById(R.id.bt_bottom_refund)
        mRLBtn = findViewById(R.id.rl_bottom_btn)
        mLine = findViewById(R.id.view_line)
        // All buttons share this widget as their listener, so the when on view.id in onClick is
        // the single dispatch point; a new button needs both a listener here and an id branch
        // there.
        mCancelButton?.setOnClickListener(this)
        mDeleteButton?.setOnClickListener(this)
        mBay?.setOnClickListener(this)
        mInvoice?.setOnClickListener(this)
        mPay?.setOnClickListener(this)
        mRefund?.setOnClickListener(this)
        // The row root is fetched as this widget type and forced non-null, so the layout must
        // contain tour_root for inflation to finish.
        findViewById<SouvenirOrderItemWidget>(R.id.tour_root)!!.setOnClickListener(this)
    }


    /**
     * Fills the fields common to every status, then styles the row by status code. Every listed
     * status branch sets the visibility of each button, the bottom row and the divider, so buttons
     * from a previously shown status do not carry over.
     */
    fun setData(model: SouvenirOrderDetailBean) {
        mModel = model
        mName?.text = mModel?.productName
        // The name color is reset on every call because the cancelled branches grey it; without
        // this line, a row that once showed a cancelled order would stay grey.
        mName?.setTextColor(ContextCompat.getColor(mContext, R.color.c555555))
        mNum?.text = "x${model.num}"
        // gatheringPrice is divided by 100 before formatting, so 12345 is formatted as about
        // 123.45 after "¥ ". It must be non-null, or !! throws before any status styling is
        // applied.
        mPrice?.text = "¥ ${CommonUtils.doubleToString((model.gatheringPrice!! / 100f).toDouble())}"
        when (model.tourOrderStatusCode) {
            // Only this status shows the payment countdown and the pay button; every other action
            // button is hidden.
            1010 -> {//待付款
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir)
                mOrderState?.text = "待付款"
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mPayTime?.visibility = View.VISIBLE
                // The color span covers indexes 0 to 6, which is exactly the six-character prefix.
                // The space and the text from getStringTime() keep the TextView's own color, so
                // changing the prefix length means changing the end index too.
                val builder = SpannableString("剩余支付时间 " + model.getStringTime())
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#555555")),
                    0,
                    6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mPayTime?.text = builder
                mRLBtn?.visibility = View.VISIBLE
                mLine?.visibility = View.GONE
                mPayTime?.visibility = View.VISIBLE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.GONE
                mRefund?.visibility = View.GONE
                mInvoice?.visibility = View.GONE
                mBay?.visibility = View.GONE
                mPay?.visibility = View.VISIBLE
            }

            // Both codes share the styling here, and the inner when sets only the invoice, buy and
            // pay buttons. The invoice tag is false for 5024 and true for 5025, and onClick reads
            // it to choose between issuing and viewing an invoice.
            5024, 5025 -> {//已完成
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir)
                mOrderState?.text = "已完成"
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.c555555))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mRLBtn?.visibility = View.VISIBLE
                mLine?.visibility = View.GONE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.GONE
                mRefund?.visibility = View.GONE
                when (model.tourOrderStatusCode) {
                    5024 -> {
                        mInvoice?.visibility = View.VISIBLE
                        mInvoice?.tag = false
                        mInvoice?.text = "开具发票"
                        mBay?.text = "再次购买"
                        mBay?.visibility = View.VISIBLE
                        mPay?.visibility = View.GONE
                    }

                    5025 -> {
                        mInvoice?.visibility = View.VISIBLE
                        mInvoice?.text = "查看发票"
                        mInvoice?.tag = true
                        mBay?.text = "再次购买"
                        mBay?.visibility = View.VISIBLE
                        mPay?.visibility = View.GONE
                    }
                }
            }

            // Cancelled rows switch to the grey icon, grey every text including the name, and show
            // the delete and rebook buttons.
            6014 -> {//已取消
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir_gray)
                mOrderState?.text = "已取消"
                mName?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mRLBtn?.visibility = View.VISIBLE
                mLine?.visibility = View.GONE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.VISIBLE
                mRefund?.visibility = View.GONE
                mInvoice?.visibility = View.GONE
                mBay?.text = "重新预订"
                mBay?.visibility = View.VISIBLE
                mPay?.visibility = View.GONE
            }

            // Same as 6014, except that the refund button is also visible.
            6015 -> {//已取消
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir_gray)
                mOrderState?.text = "已取消"
                mName?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mRLBtn?.visibility = View.VISIBLE
                mLine?.visibility = View.GONE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.VISIBLE
                mRefund?.visibility = View.VISIBLE
                mInvoice?.visibility = View.GONE
                mBay?.text = "重新预订"
                mBay?.visibility = View.VISIBLE
                mPay?.visibility = View.GONE
            }

            // Codes 7010 and 8010 hide the whole bottom button row and show the divider instead,
            // so tapping the row is the only action offered. 8010 differs from 7010 only in the
            // normal price-hint typeface.
            7010 -> {//待发货
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir)
                mOrderState?.text = "待发货"
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF408FFF))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mRLBtn?.visibility = View.GONE
                mLine?.visibility = View.VISIBLE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.GONE
                mRefund?.visibility = View.GONE
                mInvoice?.visibility = View.GONE
                mBay?.visibility = View.GONE
                mPay?.visibility = View.GONE
            }

            8010 -> {//已发货
                mOrderType?.background = ContextCompat.getDrawable(mContext, R.drawable.ic_order_souvenir)
                mOrderState?.text = "已发货"
                mOrderState?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF408FFF))
                mTypeName?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPrice?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555))
                mPriceHint?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mRLBtn?.visibility = View.GONE
                mLine?.visibility = View.VISIBLE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.GONE
                mRefund?.visibility = View.GONE
                mInvoice?.visibility = View.GONE
                mBay?.visibility = View.GONE
                mPay?.visibility = View.GONE
            }

            else -> {
                // Codes not listed above hide every button but keep the bottom row visible; the
                // icon, the state text and its color are not set in this branch.
                mRLBtn?.visibility = View.VISIBLE
                mLine?.visibility = View.GONE
                mPayTime?.visibility = View.GONE
                mCancelButton?.visibility = View.GONE
                mDeleteButton?.visibility = View.GONE
                mRefund?.visibility = View.GONE
                mInvoice?.visibility = View.GONE
                mBay?.visibility = View.GONE
                mPay?.visibility = View.GONE
            }
        }
    }


    /**
     * Callback for the one action the widget does not carry out itself; orderNo receives the
     * bean's mainOrderNo and may be null.
     */
    interface OnSouvenirClick {
        fun onDeleteItem(orderNo: String?)
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnSouvenirClick(click: OnSouvenirClick) {
        mOnSouvenirClick = click
    }
}
