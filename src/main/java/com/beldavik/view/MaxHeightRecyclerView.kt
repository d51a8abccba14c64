package com.beldavik.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldavik.R

class MaxHeightRecyclerView : RecyclerView {


    private var mMaxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // Index 0 is the first attribute of the styleable; without it the default 0 is kept, which
        // means no limit.
        mMaxHeight = array.getLayoutDimension(0, mMaxHeight)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // A value of 0 or less leaves the parent's height spec unchanged.
        if (mMaxHeight > 0) {
            // AT_MOST lets the list shrink to its content but never grow past the maximum; a
            // bounded parent spec keeps its mode and is capped at the smaller of the two sizes.
            val mode = View.MeasureSpec.getMode(heightSpec)
            val size = View.MeasureSpec.getSize(heightSpec)
            heightSpec = if (mode == View.MeasureSpec.UNSPECIFIED) {
                View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST)
            } else {
                View.MeasureSpec.makeMeasureSpec(minOf(size, mMaxHeight), mode)
            }
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    /**
     * Takes effect on the next measure pass; this does not call requestLayout itself.
     */
    fun setMaxHeight(maxHeight: Int) {
        mMaxHeight = maxHeight
    }
}
