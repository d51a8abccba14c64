/*
 * Lets the user cancel a souvenir order by showing fixed notes, a grid of refund reasons and a
 * free-text reason field capped at 300 characters with a live count. The order number comes in
 * through the "ORDER_NO" extra read in initData, and initView then builds the notes, the grid and
 * the input. Tapping a grid item stores a reason code in mSelectorPosition, and the cancel button
 * sends the order number, that code and the typed text to CancelOrderPresenter. Presenter
 * callbacks drive the loading and progress states, and on success the activity posts
 * OrderListUpdateEvent and closes.
 */
package com.beldavik.module.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.beldavik.R
import com.beldavik.base.MvpBaseActivity
import com.beldavik.module.hotel.widget.PolicyView
import com.beldavik.module.member.adapter.GridViewRefundAdapter
import com.beldavik.module.member.event.OrderListUpdateEvent
import com.beldavik.module.member.presenter.CancelOrderPresenter
import com.beldavik.module.member.view.ICancelOrderView
import com.beldavik.util.CommonUtils
import com.beldavik.util.ToastUtils

import org.greenrobot.eventbus.EventBus

class CancelSouvenirOrderActivity : MvpBaseActivity<ICancelOrderView, CancelOrderPresenter>(), ICancelOrderView {

    private var mOrderId: String? = null
    /**
     * Stays -1 until a grid item is tapped; the cancel handler treats any negative value as "no
     * reason chosen".
     */
    private var mSelectorPosition: Int = -1 //选中的position
    private var mReasionEt: EditText? = null
    private var mList: ArrayList<String>? = null
    /**
     * Each entry becomes one PolicyView row in initMustKnow, shown in array order.
     */
    internal var mOrderdesc = arrayOf("1、 订单取消后无法恢复", "2、 支付前取消无任何影响")

    override fun createPresenter(): CancelOrderPresenter {
        return CancelOrderPresenter(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_cancel_souvenir_order
    }

    override fun initData(bundle: Bundle) {
        // The key must match the one written by startActivity in the companion; if it is absent,
        // mOrderId stays null and is passed on as null.
        mOrderId = bundle.getString("ORDER_NO")

    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        findView<View>(R.id.back).setOnClickListener(this)
        findView<View>(R.id.tv_misoperation).setOnClickListener(this)
        findView<View>(R.id.tv_cancel).setOnClickListener(this)

        val tvBody = findViewById<TextView>(R.id.body_layout_title)
        tvBody!!.text = "取消说明（个人原因）"

        initMustKnow()
        initReasonGrid()
        initInput()
    }

    override fun doBusiness() {

    }

    private fun initInput() {
        mReasionEt = findView(R.id.et_reasion)
        mReasionEt?.let {
            it.setHint(R.string.refund_msg)
        }

        val tvMax = findView<TextView>(R.id.tv_max)
        tvMax.setText("0/300")
        // LengthFilter caps the raw text, including whitespace, at 300 characters, while the
        // counter below shows only the trimmed length.
        mReasionEt?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(300))
        mReasionEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // count the characters without leading and trailing whitespace
                val content = mReasionEt?.getText().toString()
                val result = StringBuilder()
                var strart = 0
                var foristStart = false
                var end = content.length - 1
                // All-whitespace text pushes strart past end and appends nothing, and empty text
                // skips the loop because end is -1; both cases show "0/300".
                while (strart <= end) {
                    var isEmpty = content[if (foristStart == false) strart else end] <= ' '
                    if (foristStart == false) {
                        if (isEmpty) {
                            strart++
                        } else {
                            foristStart = true
                        }
                    } else {
                        if (isEmpty) {
                            end--
                        } else {
                            break
                        }
                    }
                }
                result.append(content, strart, end + 1)

                tvMax.setText("${result.length}/300")
            }
        })
    }


    private fun initMustKnow() {
        val bodyLayout = findView<LinearLayout>(R.id.body_layout)
        for (s in mOrderdesc) {
            val policyView = PolicyView(this)
            policyView.setContent(s!!)
            policyView.setContentSize(15)
            policyView.isShowPointView(false)
            bodyLayout.addView(policyView)
        }
    }


    private fun initReasonGrid() {
        mList = CommonUtils.getRefundList()
        val gridView = findView<GridView>(R.id.vertical_grid_view)
        val adapter = GridViewRefundAdapter(mActivity, mList)
        gridView.adapter = adapter
        // The grid position indexes the list from CommonUtils.getRefundTypeList(), so the stored
        // value is that list's entry for the tapped reason, not the position itself.
        gridView.setOnItemClickListener { parent, view, position, id ->
            adapter.changeState(position)
            mSelectorPosition = CommonUtils.getRefundTypeList()[position]
        }
        initInput()
    }


    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            // A negative value means no reason has been picked yet, so the user gets a toast and
            // nothing is sent.
            R.id.tv_cancel -> mSelectorPosition?.let {
                if (it < 0) {
                    ToastUtils.showShort("请选择取消原因！")
                } else {
                    mReasionEt?.clearFocus()
                    val presenterE = presenter
                    // The full untrimmed text is sent, not the trimmed text that the counter
                    // measures.
                    presenterE.cancelSouvenirOrder(mOrderId, mSelectorPosition, mReasionEt?.getText().toString())
                }
            }
            R.id.tv_misoperation -> finish()
            else -> {
            }
        }
    }

    override fun onCompleted(type: Int) {

        // Type 1 uses the page-level loading state, and any other type uses the progress HUD for
        // that type; showProgress below makes the same split.
        if (1 == type) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }

    override fun onError(e: Throwable, type: Int) {
        ToastUtils.showLong(e.message)
    }

    override fun showProgress(type: Int) {
        if (1 == type) {
            loading()
        } else {
            showProgressHUD(type)
        }
    }

    override fun onCancelOrderSuccess() {
        ToastUtils.showLong("订单取消成功!")
        // Subscribers to OrderListUpdateEvent get the chance to reload their order lists before
        // this screen closes.
        EventBus.getDefault().post(OrderListUpdateEvent())
        finish()
    }

    companion object {


        /**
         * Packs the order number under "ORDER_NO", the key initData reads back.
         */
        fun startActivity(context: Context, orderNo: String?) {
            val intent = Intent(context, CancelSouvenirOrderActivity::class.java)
            val bundle = Bundle()
            bundle.putString("ORDER_NO", orderNo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
