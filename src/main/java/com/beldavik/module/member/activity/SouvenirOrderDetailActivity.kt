/*
 * Shows one souvenir order and runs the actions allowed on it. doBusiness picks the main-order or
 * the regular detail request from the launch extras, and asks for pay channels. The presenter
 * answers through the view callbacks, and onGetOrderDetailDataSuccess stores the order, fills the
 * header and content views and sets the bottom buttons from the status code. Clicks open other
 * screens, delete through the presenter after a confirm dialog, or pay through HotelPayManager
 * with the channel picked in the content view. While the status is 1010, a Handler ticks the
 * header countdown each second, and each OrderListUpdateEvent, including the one paySuccess posts,
 * reloads the order.
 */
package com.beldavik.module.member.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.model.PayChannelBean
import com.beldavik.model.SouvenirOrderDetailBean
import com.beldavik.module.destination.activity.InvoiceDetailActivity
import com.beldavik.module.destination.activity.PlayGiftDetailActivity
import com.beldavik.module.destination.activity.PlayInvoiceInputActivity
import com.beldavik.module.explore.event.CallPhoneEvent
import com.beldavik.module.hotel.manager.HotelPayManager
import com.beldavik.module.hotel.manager.PayResultLisener
import com.beldavik.module.member.event.OrderListUpdateEvent
import com.beldavik.module.member.presenter.SouvenirOrderDetailPresenter
import com.beldavik.module.member.view.ISouvenirOrderDetailView
import com.beldavik.module.member.widget.SouvenirOrderDetailContainView
import com.beldavik.module.member.widget.SouvenirOrderDetailHeaderView
import com.beldavik.util.EventBusUtils
import com.beldavik.util.StringUtils
import com.beldavik.util.ToastUtils
import com.beldavik.view.dialog.ConfirmDialog
import com.beldavik.view.dialog.DetailsLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 纪念品订单详情
 */
class SouvenirOrderDetailActivity :
    MvpBaseActivity<ISouvenirOrderDetailView, SouvenirOrderDetailPresenter>(),
    ISouvenirOrderDetailView, Handler.Callback {

    /**
     * Order number from the launch extras. doBusiness passes it with !!, so every launch must
     * supply it, as both companion starters do.
     */
    private var mOrderId: String? = null
    /**
     * True only after startActivityMainNo. The extra is absent for startActivity and reads as
     * false, which selects the regular detail request.
     */
    private var mMainNo = false
    /**
     * Recorded by onCallPhoneEvent and dialled when the permission result for code 1001 is
     * granted. While it is still null or empty, a grant dials nothing.
     */
    private var mPhoneNumber: String? = null
    /**
     * Non-null only while the countdown runs. handleMessage treats null as stopped, so clearing it
     * ends the loop.
     */
    private var mHandler: Handler? = null

    /**
     * Last order delivered by the presenter. The click handlers and the countdown read their
     * fields from it, so they need a detail response first.
     */
    private var mOrderDetailModel: SouvenirOrderDetailBean? = null

    private var mBannerView: SouvenirOrderDetailHeaderView? = null
    private var mContain: SouvenirOrderDetailContainView? = null
    private var mCancelButton: Button? = null
    private var mDeleteButton: Button? = null
    /**
     * Buy-again or rebook button. Its text is set per status, and a click opens the gift detail
     * for the order's productId.
     */
    private var mBay: Button? = null
    /**
     * Invoice button. Its tag holds a Boolean set per status and read back in onWidgetClick.
     */
    private var mInvoice: Button? = null
    private var mPay: Button? = null
    private var mRefund: Button? = null
    private var mLine: View? = null
    private var mBottomBtn: LinearLayout? = null
    /**
     * Released in onDestroy.
     */
    private var mHotelPayManager: HotelPayManager? = null

    override fun bindLayout(): Int {
        return R.layout.activity_order_detail_souvenir
    }

    /**
     * These keys must match the ones the companion starters write.
     */
    override fun initData(bundle: Bundle) {
        mOrderId = bundle.getString("ORDER_NO")
        mMainNo = bundle.getBoolean("IS_MAIN_ORDER")
    }

    /**
     * Registers for EventBus events here, and onDestroy unregisters. All six buttons take this
     * activity as listener, and their ids are matched in onWidgetClick.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        titleBar!!.setCenterTextView("订单详情")
        initPayManager()
        mBannerView = findViewById(R.id.order_detail_banner_view)
        mContain = findViewById(R.id.order_detail_contain)
        mCancelButton = findViewById(R.id.cancel_order)
        mDeleteButton = findViewById(R.id.delete_order)
        mBay = findViewById(R.id.by_again_buy)
        mInvoice = findViewById(R.id.bt_bottom_common)
        mPay = findViewById(R.id.bt_pay)
        mRefund = findViewById(R.id.bt_bottom_refund)

        mLine = findViewById(R.id.view_split_line)
        mBottomBtn = findViewById(R.id.house_bottom_view)

        mCancelButton?.setOnClickListener(this)
        mDeleteButton?.setOnClickListener(this)
        mBay?.setOnClickListener(this)
        mInvoice?.setOnClickListener(this)
        mPay?.setOnClickListener(this)
        mRefund?.setOnClickListener(this)
    }

    /**
     * 支付初始化
     */
    private fun initPayManager() {
        // Called before the views are looked up. Later uses go through ?., so a null instance is
        // skipped.
        mHotelPayManager = HotelPayManager.getInstance(this)
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1001 is handled. Other codes reach only the superclass.
        if (requestCode == 1001) {
            // An empty result array counts as denied and shows the toast.
            if (grantResults.size > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!StringUtils.isEmpty(mPhoneNumber)) {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$mPhoneNumber")
                    intent.data = data
                    startActivity(intent)
                }
            } else {
                ToastUtils.showShort("请打开打电话权限")
            }
        }
    }

    override fun doBusiness() {
        // Clears any running countdown before reloading, so a reload from an event leaves no loop
        // ticking on the replaced model. The new response restarts it if the status is still 1010.
        stopHandlerLoop()
        if (mMainNo) {
            presenter.getSouvenirOrderMainNoDetail(mOrderId!!)
        } else {
            presenter.getSouvenirOrderDetail(mOrderId!!)
        }
        // Pay channels are fetched on every load, alongside the detail.
        reqeustPayWays()
    }

    fun reqeustPayWays() {
        // The result arrives in onGetPayChannelList, or onGetChannelError on failure.
        presenter.getPayChannelList()
    }

    @Subscribe
    fun onCallPhoneEvent(event: CallPhoneEvent?) {
        // A null event or empty number keeps the number recorded before.
        if (event != null && !StringUtils.isEmpty(event.phoneNumber)) {
            mPhoneNumber = event.phoneNumber
        }
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.cancel_order -> {
                // Cancel passes orderNo, while delete and pay use mainOrderNo.
                CancelSouvenirOrderActivity.startActivity(this, mOrderDetailModel?.orderNo)
            }
            R.id.delete_order -> {
                val dialog = ConfirmDialog(this)
                dialog.setMessage(R.string.order_delete_message)
                dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14)
                // Deletion runs only on confirm. Success arrives in deleteSuccess, which leaves
                // the screen.
                dialog.setYesOnclickListener(R.string.delete){
                    presenter.deleteSouvenirOrder(mOrderDetailModel?.mainOrderNo)
                }
                dialog.setNoOnclickListener(R.string.click_wrong, null)
                dialog.show()
            }
            R.id.by_again_buy -> {
                PlayGiftDetailActivity.startActivity(
                    this,
                    mOrderDetailModel?.productId!!
                )
            }
            R.id.bt_bottom_common -> {
                val invoiceType = view?.tag
                // A null or false tag leads to invoice input. A true tag, set only for status
                // 5025, opens the existing invoice.
                if (invoiceType != null && invoiceType as Boolean) {
                    InvoiceDetailActivity.startSouvenirActivity(this,mOrderDetailModel?.id.toString())
                } else {
                    PlayInvoiceInputActivity.startSouvenirActivity(
                        this, mOrderDetailModel?.id.toString(),
                        mOrderDetailModel?.gatheringPrice!!
                    )
                }
            }

            R.id.bt_pay -> {  gotoPay() } //立即支付
            R.id.bt_bottom_refund -> {
                SouvenirRefundListActivity.startActivity(this, mOrderDetailModel?.id.toString())
            }
        }
    }

    /**
     * 立即支付
     */
    private fun gotoPay() {
            // Builds the two entries the pay manager receives: mainOrderNo under orderNo, and the
            // gathering price as its string form under realPrice.
            val orderMaps: MutableMap<String, String> = HashMap()
            orderMaps["orderNo"] = mOrderDetailModel?.mainOrderNo!!
            orderMaps["realPrice"] = "${mOrderDetailModel?.gatheringPrice}"
            payOrder(orderMaps)
    }

    /**
     * 支付
     * @param orderMaps
     */
    private fun payOrder(orderMaps: Map<String, String>) {
        // Stops with a toast when no pay channel is selected in the content view, before the pay
        // manager is touched.
        if (mContain?.getPayWayView()?.getPayChannel() == null) {
            ToastUtils.showShort("请选择支付方式")
            return
        }
        // The listener is set before payNext, so that progress and results come back here.
        // showProgress and dismissProgress drive the submit-type loading HUD.
        mHotelPayManager?.initGiftPayChannel(orderMaps, object : PayResultLisener {
            override fun dismissProgress() {
                dismissProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT)
            }

            override fun onPayFail(orderMap: Map<String, String>) {
                payFail()
            }

            override fun onPaySuccess(orderMap: Map<String, String>) {
                paySuccess(orderMap)
            }

            override fun showProgress() {
                showProgressHUD(DetailsLoadingDialog.TYPE_SUBMIT)
            }

        })

        // Starts payment with the same channel that passed the check above.
        mHotelPayManager?.payNext(mContain?.getPayWayView()?.getPayChannel())
    }

    private fun paySuccess(orderMap: Map<String, String>) {
        // onOrderCancelEvent in this activity subscribes to this event type and reloads the order
        // when it receives it.
        EventBus.getDefault().post(OrderListUpdateEvent())
    }

    private fun payFail() {
        // No dialog is shown once the activity is finishing or destroyed, since its window can no
        // longer host one.
        if (currentActivity.isFinishing || currentActivity.isDestroyed) {
            return
        }
        dismissProgressHUD(DetailsLoadingDialog.TYPE_DETAIL)
        val dialog = ConfirmDialog(this)
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14)
        dialog.setTitle("提示")
        dialog.setMessage("支付被取消，请重新支付")
        // The single button only closes the dialog.
        dialog.setNoOnclickListener(R.string.common_dialog_submit) {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from screens started here.
        mHotelPayManager?.loopOrder()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun onGetChannelError() {
        mContain?.getPayWayView()?.setError()
    }
    /**
     * Only the channel list is used. Both time values are ignored here.
     */
    override fun onGetPayChannelList(mData: List<PayChannelBean>, serverTime: Long, requestTime: Long) {
        mContain?.getPayWayView()?.setData(mData)
    }

    override fun onGetOrderDetailDataSuccess(model: SouvenirOrderDetailBean) {
        mOrderDetailModel = model
        mBannerView?.setData(model)
        mContain?.setData(mOrderDetailModel)
        // 1010 shows the pay countdown, refreshed every second
        if(model?.tourOrderStatusCode==1010){
            // startHandlerLoop stops any earlier loop first, so repeated responses keep at most
            // one loop running.
            startHandlerLoop()
        }
        // Each known status shows a fixed set of buttons. 8010 and any unlisted status hide the
        // whole bottom bar, split line included.
        when (model?.tourOrderStatusCode) {
            // Cancel and pay are shown, the countdown state.
            1010 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.VISIBLE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.GONE
                mPay?.visibility=View.VISIBLE
            }
            // Only cancel is shown.
            7010 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.VISIBLE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.GONE
                mPay?.visibility=View.GONE
            }
            8010 -> {
                mLine?.visibility=View.GONE
                mBottomBtn?.visibility=View.GONE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.GONE
                mPay?.visibility=View.GONE
            }

            // Invoice input and buy again are shown, with the tag false so a click goes to invoice
            // input.
            5024 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.VISIBLE
                mInvoice?.tag=false
                mInvoice?.text="开具发票"
                mBay?.text="再次购买"
                mBay?.visibility=View.VISIBLE
                mPay?.visibility=View.GONE
            }

            // Same buttons as 5024, but the tag is true so a click opens the existing invoice.
            5025 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.VISIBLE
                mInvoice?.text="查看发票"
                mInvoice?.tag=true
                mBay?.visibility=View.VISIBLE
                mBay?.text="再次购买"
                mPay?.visibility=View.GONE
            }

            // Delete and rebook are shown. handleMessage also switches an expired countdown to
            // this status.
            6014 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.VISIBLE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.VISIBLE
                mBay?.text="重新预订"
                mPay?.visibility=View.GONE
            }

            // Like 6014, with the refund button also shown.
            6015 -> {
                mLine?.visibility=View.VISIBLE
                mBottomBtn?.visibility=View.VISIBLE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.VISIBLE
                mRefund?.visibility=View.VISIBLE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.VISIBLE
                mBay?.text="重新预订"
                mPay?.visibility=View.GONE
            }
            else -> {
                mLine?.visibility=View.GONE
                mBottomBtn?.visibility=View.GONE
                mCancelButton?.visibility=View.GONE
                mDeleteButton?.visibility=View.GONE
                mRefund?.visibility=View.GONE
                mInvoice?.visibility=View.GONE
                mBay?.visibility=View.GONE
                mPay?.visibility=View.GONE
            }
        }
    }

    override fun deleteSuccess() {
        // After a delete, returns to the previous screen.
        onBackPressed()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    @Subscribe
    fun onOrderCancelEvent(event: OrderListUpdateEvent) {
        // Reloads both the detail and the pay channels.
        doBusiness()
    }


    override fun onDestroy() {
        // Unregisters and stops the countdown before super.onDestroy, and releases the pay manager
        // after it.
        EventBusUtils.unregister(this)
        stopHandlerLoop()
        super.onDestroy()
        mHotelPayManager?.releaseResource()
    }

    private fun stopHandlerLoop() {
        // The null check makes calls while idle do nothing.
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    private fun startHandlerLoop() {
        stopHandlerLoop()
        mHandler = Handler(this)
        // The first tick runs at once, and each later tick is queued 1000 ms after the one before.
        mHandler?.sendEmptyMessage(MSG_MAIN_UPDATE)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
       mHotelPayManager?.jdPayResult(requestCode, resultCode, data)
    }

    override fun handleMessage(message: Message): Boolean {
        // A tick that arrives after the loop stopped is ignored.
        if (mHandler == null) {
            return false
        }
        val msgId = message.what
        if (msgId == MSG_MAIN_UPDATE) {
            // While getEndTime is above zero, the header redraws its remaining time and the next
            // tick is queued. At zero or below, the loop stops and the stored order is shown again
            // locally as status 6014, without a new server request.
            if (mOrderDetailModel!!.getEndTime() > 0) {
                mBannerView?.notifyDataPayTime()
                mHandler?.sendEmptyMessageDelayed(MSG_MAIN_UPDATE, 1000)
            } else {
                stopHandlerLoop()
                mOrderDetailModel?.tourOrderStatusCode = 6014
                onGetOrderDetailDataSuccess(mOrderDetailModel!!)
            }
        }
        // Always returns false, whether or not the message was handled.
        return false
    }

    companion object {
        /**
         * Message id of the countdown tick, the only id handleMessage acts on.
         */
        val MSG_MAIN_UPDATE = 0x101

        @JvmStatic
        fun startActivity(context: Context, orderNo: String) {
            val intent = Intent(context, SouvenirOrderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("ORDER_NO", orderNo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityMainNo(context: Context, orderNo: String) {
            val intent = Intent(context, SouvenirOrderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("ORDER_NO", orderNo)
            bundle.putBoolean("IS_MAIN_ORDER", true)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): SouvenirOrderDetailPresenter {
        // The presenter gets this activity as its view and reports back through the overridden
        // callbacks.
        return SouvenirOrderDetailPresenter(this)
    }
}
