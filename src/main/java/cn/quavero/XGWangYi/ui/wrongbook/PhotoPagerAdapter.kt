package cn.quavero.XGWangYi.ui.wrongbook

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m

class PhotoPagerAdapter(fm: FragmentManager, private val fragments: List<PhotoSearchResultShowFragment>) : m(fm) {
    override fun a(): Int {
        return fragments.size
    }

    /**
     * Returns the list's own fragment instances; position must be below fragments.size.
     */
    override fun c(position: Int): Fragment {
        return fragments[position]
    }
}
