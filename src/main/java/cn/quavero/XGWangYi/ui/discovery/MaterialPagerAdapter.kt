/*
 * Supplies a fixed list of fragments to a paging adapter, taking each page's title from labList at
 * the same index.
 */
package cn.quavero.XGWangYi.ui.discovery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.quavero.XGWangYi.base.BaseFragment

/**
 * 素材资料页面适配器
 */
class MaterialPagerAdapter(private val fragmentList: List<BaseFragment>, fragmentManager: FragmentManager, private val labList: List<String>) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * labList must be at least as long as fragmentList, or the title lookup for a later page
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return labList[position]
    }
}
