/*
 * Price range filter panel. setData wires a RangeBarView so that every drag rewrites the
 * description label and rebuilds a FilterPriceBean. Releasing the thumb reports that bean to the
 * caller's PriceChangLisener. The bean is null when both thumbs sit at the bounds, which means no
 * price limit. The view also shares state with PlayCommFilterNewActivity.mCachePriceBean: it shows
 * the cached name on setData and copies each new point position into the cache.
 */
package com.beldavik.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.beldavik.R
import com.beldavik.model.FilterPriceBean
import com.beldavik.model.RangeBarPointBean
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity

class PlayCommPriceFilterView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {
    private var mBrandName: String? = null

    private var mBrandTitleTv: TextView? = null
    var mDescTv: TextView? = null
    var mFilterPriceBean:FilterPriceBean? = null

    private var rangeLl: LinearLayout? = null
    private var priceDescTv: TextView? = null


    private var mRangeBarView: RangeBarView? = null

    /**
     * Inflating at construction finds the child views before setData or setRangeBarPoint can use
     * them.
     */
    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_play_comm_pricefilter, this, true)
        rangeLl = findViewById(R.id.range_ll)
        priceDescTv = findViewById(R.id.price_desc_tv)
        mBrandTitleTv = findViewById(R.id.brand_title)
        mRangeBarView = findViewById(R.id.view_range_bar)
        mDescTv = findViewById(R.id.desc_tv)
    }

    fun setData(minPrice: Int, maxPrice: Int, sliceValue: Int, priceChangLisener: PriceChangLisener) {
        // Restores the label of a range chosen earlier, before any drag happens.
        if (PlayCommFilterNewActivity.mCachePriceBean !=null){
            mDescTv?.text = PlayCommFilterNewActivity.mCachePriceBean?.name
        }
        val minPriceText = "¥$minPrice"
        val maxPriceText = "¥$maxPrice+"

        mRangeBarView?.setData(minPriceText, maxPriceText, minPrice, maxPrice, sliceValue, object : RangeBarView.OnMoveValueListener {
            override fun onMoveValue(leftValue: Int, rightValue: Int, rangeBarPointBean: RangeBarPointBean) {
                // The label has four cases. The full range shows "不限". A left thumb at the minimum
                // uses range_lower with the right value. A right thumb at the maximum uses
                // range_up with the left value. Any other position uses range_mid.
                if (leftValue == minPrice && rightValue == maxPrice) {
                    mDescTv?.text = "不限"
                } else if (leftValue == minPrice) {
                    mDescTv?.let { textview ->
                        textview.text = String.format(mContext.getString(R.string.range_lower), rightValue)
                    }
                } else if (rightValue == maxPrice) {
                    mDescTv?.let { textview ->
                        textview.text = String.format(mContext.getString(R.string.range_up), leftValue)
                    }
                } else {
                    mDescTv?.let { textview ->
                        textview.text = String.format(mContext.getString(R.string.range_mid), Math.min(leftValue, rightValue), Math.max(leftValue, rightValue))
                    }
                }
                if (leftValue == minPrice && rightValue == maxPrice) {
                    mFilterPriceBean = null
                } else {
                    // The bean's name is the label text that was just set above.
                    var name = mDescTv?.text.toString()
                    mFilterPriceBean = FilterPriceBean()
                    mFilterPriceBean?.let {
                        it.name = name
                        // Values are stored times 100. With leftValue 50, rightValue 200 and
                        // maxPrice 500, min is 5000 and max is 20000. When the larger value equals
                        // maxPrice, max becomes Integer.MAX_VALUE, which makes the range
                        // open-ended.
                        it.min = Math.min(leftValue, rightValue) * 100
                        val maxValue = Math.max(leftValue, rightValue)
                        it.max = if (maxValue == maxPrice) Integer.MAX_VALUE else maxValue * 100
                        it.rangeBarPointBean = rangeBarPointBean
                        // The shared cache gets the new point only if a cached bean already
                        // exists.
                        PlayCommFilterNewActivity.mCachePriceBean?.rangeBarPointBean = rangeBarPointBean
                    }
                }
            }

            override fun onUpValue(leftValue: Int, rightValue: Int, rangeBarPointBean: RangeBarPointBean) {
                // Reports only on release. It sends the bean built by the last onMoveValue and
                // ignores its own arguments.
                priceChangLisener.onChanged(mFilterPriceBean)
            }

        })
    }

    fun setRangeBarPoint(rangeBarPointBean: RangeBarPointBean?){
        // Moves the thumbs to saved positions, for example the cached rangeBarPointBean.
        mRangeBarView?.setRangeBarPoint(rangeBarPointBean)
    }
    interface PriceChangLisener {

        fun onChanged(priceFilterBean: FilterPriceBean?)
    }

}
