/*
 * Shows the user's collections on two pages of a ViewPager, material collections first and
 * subscription collections second. Two header views act as tabs. Tapping a header moves the pager,
 * and onPageSelected sets which header is checked, so the highlight follows the current page.
 * onCreate sets the layout, then builds the pages and headers in initViews, then wires the clicks
 * in setListener.
 */
package cn.quavero.XGWangYi.ui.mine

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.daily.WrongBookPagerAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.ui.discovery.MaterialWaterfallFragment
import cn.quavero.XGWangYi.ui.discovery.SubscribeCollectListFragemnt
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity() {

    private val materialCollectionFragment = MaterialWaterfallFragment()
    private val subscribeCollectionFragment = SubscribeCollectListFragemnt()
    // Page order in this list sets the positions 0 and 1 that the page listener and the header
    // clicks depend on.
    private val fragments: MutableList<BaseFragment> = ArrayList()

    private fun initViews() {
        // Clearing first means a second initViews call does not add the pages twice.
        fragments.clear()
        fragments.add(materialCollectionFragment)
        fragments.add(subscribeCollectionFragment)

        with(in_material_collection) {
            // Both headers get the same line sizes, given in dp and converted to pixels.
            setLineSize(DensityUtils.dp2px(mContext, 5f), DensityUtils.dp2px(mContext, 9f))
            setText(R.string.material_collection)
            // This starting state matches page 0, which is selected below without animation.
            setCheckInHome(true)
        }
        with(in_subscription_collection) {
            setLineSize(DensityUtils.dp2px(mContext, 5f), DensityUtils.dp2px(mContext, 9f))
            setText(R.string.subscribe_collection)
            setCheckInHome(false)
        }
        with(viewpager_collection) {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Only positions 0 and 1 are handled, which covers the two pages in fragments.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            in_material_collection.setCheckInHome(true)
                            in_subscription_collection.setCheckInHome(false)
                        }
                        1 -> {
                            in_material_collection.setCheckInHome(false)
                            in_subscription_collection.setCheckInHome(true)
                        }
                    }
                }
            })
            adapter = WrongBookPagerAdapter(supportFragmentManager, fragments)
            // With only two pages, a limit of 2 keeps both fragments alive while the other page is
            // shown.
            offscreenPageLimit = 2
            setCurrentItem(0, false)
            setScroll(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)
        initViews()
        setListener()
    }

    override fun init() {}
    override fun reLayout() {}
    override fun setListener() {
        iv_collection_back.setOnClickListener { finish() }
        // The smooth scroll fires onPageSelected, which updates which header is checked.
        in_material_collection.setOnClickListener { viewpager_collection.setCurrentItem(0, true) }
        in_subscription_collection.setOnClickListener { viewpager_collection.setCurrentItem(1, true) }
    }

    override fun findViewById() {}
}
