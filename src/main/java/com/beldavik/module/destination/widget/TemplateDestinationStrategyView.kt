/*
 * A LinearLayout that looks up its child RecyclerView, strategy_rv, once its XML children have
 * been inflated. Nothing else is configured here.
 */
package com.beldavik.module.destination.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.beldavik.R

/**
 * 模版组件_目的地指南页列表
 */
class TemplateDestinationStrategyView @JvmOverloads constructor(context:Context?, attrs:AttributeSet? = null, defStyleAttr:Int = 0)
			:LinearLayout(context, attrs, defStyleAttr) {

	private var mStrategyRv: RecyclerView? = null

	override fun onFinishInflate() {
		// This runs after the XML children are added, so the lookup succeeds only if strategy_rv
		// is declared inside this view in the layout. Otherwise the field stays null.
		mStrategyRv = findViewById(R.id.strategy_rv)
		super.onFinishInflate()
	}

}
