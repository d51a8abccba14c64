/*
 * Pages one HotelAroundOperationFragment per tab bean, created from that bean's pois and titled
 * with its titleName.
 */
package com.beldavik.module.explore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.beldavik.adapter.SarrsMovieStatePagerAdaper
import com.beldavik.model.HotelAroundOprationTabBean
import com.beldavik.module.explore.fragment.HotelAroundOperationFragment

class HotelAroundOprationAdapter(fm: FragmentManager, tabs: ArrayList<HotelAroundOprationTabBean>) : SarrsMovieStatePagerAdaper(fm) {

    private var datas :List<HotelAroundOprationTabBean> = ArrayList()

    init {
        this.datas = tabs
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Fragment {
        val bean = datas[position]
        return HotelAroundOperationFragment.newInstance(bean.pois)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return datas[position].titleName
    }

    /**
     * Returning POSITION_NONE makes the pager drop every existing page on notifyDataSetChanged, so
     * all fragments are recreated.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
