package cn.quavero.XGWangYi.ui.wrongbook

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages come from a shared mutable list. After the list changes, notifyDataSetChanged relies on
 * the three overrides below to keep the pager in step with it.
 */
class WrongBookPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val fragments: MutableList<WrongBookFragment>
) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Fragments that were removed from the list, or that are not added, return POSITION_NONE so
     * the pager destroys them.
     */
    override fun getItemPosition(fragmentObject: Any): Int {
        val fragment = fragmentObject as Fragment
        return if (fragment.isAdded && fragments.contains(fragmentObject)) {
            fragments.indexOf(fragmentObject)
        } else {
            POSITION_NONE
        }
    }

    /**
     * The super cache is keyed by position, so after a list change it can return a different
     * fragment. In that case the list's fragment is added instead. commit() runs asynchronously.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 获取 adapter 已缓存的 fragment
        val fragment = super.instantiateItem(container, position) as Fragment
        // 列表中当前位置对应的 fragment
        val itemFragment = fragments[position]
        if (fragment === itemFragment) { // 缓存的 fragment 与列表一致，直接返回
            return fragment
        }
        // 不一致时添加列表中的 fragment
        fragmentManager.beginTransaction().add(container.id, itemFragment).commit()
        return itemFragment
    }

    /**
     * Fragments no longer in the list are removed outright. The rest go through the default
     * handling.
     */
    override fun destroyItem(container: ViewGroup, position: Int, fragmentObject: Any) {
        val fragment = fragmentObject as Fragment
        if (!fragments.contains(fragment)) { // 已不在列表中的 fragment 直接移除
            fragmentManager.beginTransaction().remove(fragment).commit()
        } else {
            super.destroyItem(container, position, fragment)
        }
    }
}
