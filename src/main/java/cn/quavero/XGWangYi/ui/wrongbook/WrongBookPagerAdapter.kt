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
     * The super cache is keyed by position, so after a list change it can hold a different
     * fragment under this position's tag. That fragment is removed first, so super adds the
     * list's fragment under the tag instead.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 获取 adapter 已缓存的 fragment（tag 与 FragmentPagerAdapter 的一致）
        val fragment = fragmentManager.findFragmentByTag("android:switcher:${container.id}:${getItemId(position)}")
        // 与列表中当前位置的 fragment 不一致时先移除
        if (fragment != null && fragment !== fragments[position]) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
        return super.instantiateItem(container, position)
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
