/*
 * Wraps a Material TabLayout in a FrameLayout and gives each tab a custom view: a text label plus
 * an indicator line, both styled from XML attributes. addTab inflates that view and keeps it in
 * customViews at the same index as its tab. On selection, the built-in listener recolours every
 * tab and logs an analytics event for the first three positions. setupWithViewpager adds a second
 * listener that moves the ViewPager and applies the same recolouring through a weak reference. The
 * tabs drive the pager, but no pager listener is registered here.
 */
package cn.quavero.XGWangYi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import cn.quavero.XGWangYi.R
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference

class SmartTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The inner TabLayout from smart_tab_layout. It is public, so callers can reach it directly.
     */
    val tabLayout: TabLayout

    private var indicatorColor: Int = 0

    private var selectedTextColor: Int = 0

    private var unselectedTextColor: Int = 0

    private var indicatorHeight: Int = 0

    private var indicatorWidth: Int = 0

    private var tabMode: Int = TabLayout.MODE_FIXED

    private var tabTextSize: Int = 0

    private val tabTitles: ArrayList<String> = arrayListOf()

    private val customViews: ArrayList<View> = arrayListOf()

    /**
     * A read-only view of customViews, used by FixTabSelectedListener to restyle the tabs.
     */
    val customViewList: List<View> get() = customViews

    init {
        // Must come before inflation, because tabMode and the colours are used while the TabLayout
        // is configured below.
        readStyleAttrs(context, attrs)

        val view = LayoutInflater.from(context).inflate(R.layout.smart_tab_layout, this, true)
        tabLayout = view.findViewById(R.id.smart_tab_view)
        tabLayout.run {
            // Any value other than MODE_FIXED, including the attribute default read in
            // readStyleAttrs, makes the tabs scrollable.
            tabMode = if (this@SmartTabLayout.tabMode == TabLayout.MODE_FIXED) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
            setBackgroundResource(R.color.transparent)
            setTabRippleColorResource(R.color.transparent)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    Log.d("tab", "position: ${tab?.position}")
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Walks every tab, not only the changed ones, so exactly one tab ends up
                    // highlighted. Tabs without a custom view are skipped through the null-safe
                    // calls.
                    val size = tabLayout.tabCount
                    for (i in 0 until size) {
                        val t = tabLayout.getTabAt(i)
                        val root = t?.customView
                        val title = root?.findViewById<TextView>(R.id.tv_tab_text)
                        val line = root?.findViewById<View>(R.id.tab_line)

                        if (tab != null && i == tab.position) {
                            // Only positions 0 to 2 send an analytics event; other positions are
                            // restyled without logging.
                            when (i) {
                                0 -> MobclickAgent.onEvent(context, "mileage_weekListTap")
                                1 -> MobclickAgent.onEvent(context, "mileage_monthListTap")
                                2 -> MobclickAgent.onEvent(context, "mileage_allListTap")
                            }
                            title?.setTextColor(selectedTextColor)
                            line?.setBackgroundColor(indicatorColor)
                            line?.visibility = View.VISIBLE
                        } else {
                            title?.setTextColor(unselectedTextColor)
                            line?.visibility = View.INVISIBLE
                        }
                    }
                }
            })
        }
    }

    private fun readStyleAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout)
        indicatorColor = ta.getColor(0,
                ContextCompat.getColor(context, R.color.black_333333))
        unselectedTextColor = ta.getColor(4, Color.parseColor("#999999"))
        selectedTextColor = ta.getColor(3, ContextCompat.getColor(context, R.color.black_333333))

        // The indicator defaults are raw pixel values, not dp. The text size default is 15sp.
        indicatorHeight = ta.getDimensionPixelSize(1, 1)
        indicatorWidth = ta.getDimensionPixelSize(2, 0)
        tabTextSize = ta.getDimensionPixelSize(5,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, context.resources.displayMetrics).toInt())
        // Maps to scrollable in init unless the XML asks for MODE_FIXED.
        tabMode = ta.getInt(6, 2)
        ta.recycle()
    }

    fun addOnTabSelectedListener(onTabSelectedListener: TabLayout.OnTabSelectedListener) {
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
    }

    fun setupWithViewpager(viewPager: ViewPager) {
        // Adds a listener and leaves the existing one in place. Both restyle the same custom
        // views, and this one also changes the pager page.
        tabLayout.addOnTabSelectedListener(FixTabSelectedListener(viewPager, this))
    }

    fun addTab(tab: String) {
        // tabTitles and customViews are appended together, so list index i matches tab position i.
        tabTitles.add(tab)

        customViews.add(createTabView(context, tab, indicatorWidth, indicatorHeight, tabTextSize))

        val t = tabLayout.newTab()
        val v = customViews.last()
        t.setCustomView(v)
        tabLayout.addTab(t)
    }

    private fun createTabView(context: Context, text: String?, indicatorWidth: Int, indicatorHeight: Int, txtSize: Int): View {
        // Inflated without a parent. The view is attached only when setCustomView hands it to the
        // new tab.
        val view = LayoutInflater.from(context).inflate(R.layout.mileage_tab_layout, null)

        val tabText = view.findViewById<TextView>(R.id.tv_tab_text)

        // The indicator keeps its layout size unless a positive width is set. The height then
        // comes from the attribute, which defaults to 1 px.
        if (indicatorWidth > 0) {
            val indicator = view.findViewById<View>(R.id.tab_line)
            indicator.run {
                val lp = layoutParams
                lp.width = indicatorWidth
                lp.height = indicatorHeight
                layoutParams = lp
            }
        }
        // tabTextSize is already in pixels, so it is applied as COMPLEX_UNIT_PX to avoid scaling
        // it twice.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize.toFloat())
        tabText.text = text

        return view
    }

    open class FixTabSelectedListener(private val viewPager: ViewPager, tabLayoutRef: SmartTabLayout) : TabLayout.OnTabSelectedListener {
        /**
         * Holds the SmartTabLayout weakly. If it is collected, selection still moves the pager but
         * skips the restyling.
         */
        private val tabLayoutRef = WeakReference(tabLayoutRef)

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Throws if the TabLayout ever reports a null tab.
            viewPager.currentItem = tab!!.position

            val layout = tabLayoutRef.get()
            layout?.run {
                val list = this.customViewList
                // Before any addTab call there is nothing to restyle.
                if (list.isEmpty()) {
                    return
                }
                val size = list.size
                for (i in 0 until size) {
                    val view = list[i]
                    val title = view.findViewById<TextView>(R.id.tv_tab_text)
                    val indicator = view.findViewById<View>(R.id.tab_line)
                    if (tab != null && i == tab.position) {
                        title.setTextColor(this.selectedTextColor)
                        indicator.setBackgroundColor(this.indicatorColor)
                        indicator.visibility = View.VISIBLE
                    } else {
                        title.setTextColor(this.unselectedTextColor)
                        indicator.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
}
