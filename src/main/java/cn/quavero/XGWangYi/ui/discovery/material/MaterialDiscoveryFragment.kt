/*
 * Shows material labels as a tabbed ViewPager. A label request goes out through a ListPresenter,
 * the reply fills the tab titles, and setupPager builds one MaterialTypeFragment per tab and
 * restyles the tabs. The first two tabs are the fixed "最新" and "推荐" pages with label id 0. Later
 * tabs map to mDatas from index 1 on, so the first returned label never gets a tab of its own. A
 * label click inside any page moves the pager to that label's tab, and if the first load fails an
 * error layout with a reload action replaces the pager.
 */
package cn.quavero.XGWangYi.ui.discovery.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionLoadListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel
import cn.quavero.XGWangYi.presenter.ListPresenter
import cn.quavero.XGWangYi.ui.discovery.MaterialPagerAdapter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.UserSession
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent

/**
 * The replies to requestMaterialLabels are handled by onDecryptionLoaded and error, the callbacks
 * this fragment implements.
 */
class MaterialDiscoveryFragment : BaseFragment(), DecryptionLoadListener, View.OnClickListener {

    private var presenter: ListPresenter? = null

    private lateinit var tabLayout: TabLayout

    /**
     * Labels from the last successful reply. mDatas[0] is marked checked but has no tab, and
     * mDatas[k] for k ≥ 1 backs tab k + 1.
     */
    private val mDatas = mutableListOf<MaterialLabel>()
    /**
     * Tab titles in pager order: two fixed titles plus every label except the first. For example,
     * labels A, B, C give 最新, 推荐, B, C.
     */
    private val mTabData = mutableListOf<String>()
    /**
     * Pages in the same order and count as mTabData, since the adapter receives both lists
     * together.
     */
    private val fragments = mutableListOf<BaseFragment>()
    private val labIds = ArrayList<Int>()
    /**
     * Values passed to each page under "str-type": 2 only for the recommend tab, 1 for the new tab
     * and every label tab.
     */
    private val typeNew = 1
    private val typeRecommend = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_discovery_material, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any reply arrives, because setupPager and initIndicator read tabLayout,
        // a lateinit property.
        findTabLayout()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    protected fun findTabLayout() {
        tabLayout = requireView().findViewById(R.id.tab_material_label)
    }

    protected fun initData() {
        // Created and attached before the request so requestMaterialLabels finds a non-null
        // presenter. If it were null, the safe call would skip the request without any error.
        presenter = ListPresenter()
        presenter?.attachView(this)
        requestMaterialLabels()
        setRetryListener()
    }

    override fun error(msg: Throwable?) {
        CommonUtils.showRequestError(activity, msg)
        // The error screen appears only while no labels have been loaded. After a success, a
        // failed reload keeps the existing tabs and only shows the request error.
        if (mDatas.size == 0) {
            this.requireView().findViewById<View>(R.id.viewpager_discovery_material).visibility = View.GONE
            this.requireView().findViewById<View>(R.id.ll_top_discovery).visibility = View.GONE
            this.requireView().findViewById<View>(R.id.material_empty_layout).visibility = View.VISIBLE
            this.requireView().findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
            (this.requireView().findViewById<View>(R.id.tv_empty) as TextView).setText(R.string.connect_web_fail)
            (this.requireView().findViewById<View>(R.id.iv_data_empty) as ImageView).setImageResource(R.mipmap.icon_net_error)
            (this.requireView().findViewById<View>(R.id.tv_action) as TextView).setText(R.string.reload)
            this.requireView().findViewById<View>(R.id.tv_action).visibility = View.VISIBLE
        }
    }

    protected fun setRetryListener() {
        this.requireView().findViewById<View>(R.id.tv_action).setOnClickListener {
            // Undoes the visibility changes made in error, then requests the labels again.
            this.requireView().findViewById<View>(R.id.viewpager_discovery_material).visibility = View.VISIBLE
            this.requireView().findViewById<View>(R.id.ll_top_discovery).visibility = View.VISIBLE
            this.requireView().findViewById<View>(R.id.material_empty_layout).visibility = View.GONE
            requestMaterialLabels()
        }
    }

    private fun requestMaterialLabels() {
        val modelData = HttpParameterData.InputParameter()
        modelData.datatype = "GetMatLableList"
        // The request carries the current user's id and login token next to the "GetMatLableList"
        // data type.
        val user = UserSession.getInstance().getCurrentUser(activity)
        modelData.userId = user.userId
        modelData.token = user.loginToken
        presenter?.loadList(modelData)
    }

    override fun onDecryptionLoaded(data: HttpReturnData.DecryptionData?) {
        // setupPager runs after every reply, including a null one, a code other than 1 or an empty
        // list. In those cases mDatas and mTabData keep their previous contents, so the pager is
        // rebuilt from them, or is empty on the first load.
        if (data != null) {
            if (data.code == 1) {
                this.requireView().findViewById<View>(R.id.ll_top_discovery).visibility = View.VISIBLE
                val typeList = data.materiallableList
                if (typeList != null && typeList.isNotEmpty()) {
                    mDatas.clear()
                    mDatas.addAll(typeList)
                    mTabData.clear()
                    mTabData.add("最新")
                    mTabData.add("推荐")
                    for (i in mDatas.indices) {
                        mTabData.add(mDatas[i].lableName)
                    }
                    // Removing index 2 drops the first label's name, so that label gets no tab.
                    // The list is non-empty at this point, so index 2 always exists.
                    mTabData.removeAt(2)
                    if (mDatas.size > 0) {
                        mDatas[0].setCheck(true)
                    }
                }
            }
        }
        setupPager()
    }

    private fun setupPager() {
        fragments.clear()
        labIds.clear()
        for (i in 1 until mDatas.size) {
            labIds.add(mDatas[i].lableId)
        }
        // Builds one page per title so that fragments matches mTabData in length and order.
        for (i in mTabData.indices) {
            when (i) {
                0 -> {
                    val fragment = MaterialTypeFragment()
                    val data = Bundle()
                    data.putInt("str-type", typeNew)
                    data.putInt("str-labId", 0)
                    fragment.setArguments(data)
                    fragment.setOnLabelClickListener(object : MaterialTypeFragment.OnLabelClickListener {
                        // Maps a label id chosen inside a page to its tab: label mDatas[i] sits on
                        // tab i + 1, so B at i = 1 jumps to tab 2. An id that matches only
                        // mDatas[0], or no label at all, leaves the pager where it is. The move is
                        // also skipped when that tab is already selected.
                        override fun onLabelClick(id: Int) {
                            for (i in 1 until mDatas.size) {
                                if (id == mDatas[i].lableId) {
                                    if (tabLayout.getSelectedTabPosition() != i + 1) {
                                        this@MaterialDiscoveryFragment.requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).setCurrentItem(i + 1)
                                    }
                                }
                            }
                        }
                    })
                    fragments.add(fragment)
                }
                1 -> {
                    val fragment = MaterialTypeFragment()
                    val data = Bundle()
                    data.putInt("str-type", typeRecommend)
                    data.putInt("str-labId", 0)
                    fragment.setArguments(data)
                    fragment.setOnLabelClickListener(object : MaterialTypeFragment.OnLabelClickListener {
                        // Same label-to-tab mapping as the listener on the new tab.
                        override fun onLabelClick(id: Int) {
                            for (i in 1 until mDatas.size) {
                                if (id == mDatas[i].lableId) {
                                    if (tabLayout.getSelectedTabPosition() != i + 1) {
                                        this@MaterialDiscoveryFragment.requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).setCurrentItem(i + 1)
                                    }
                                }
                            }
                        }
                    })
                    fragments.add(fragment)
                }
                else -> {
                    val fragment = MaterialTypeFragment()
                    val data = Bundle()
                    data.putInt("str-type", typeNew)
                    // Tab i ≥ 2 shows mTabData[i], which is mDatas[i - 1].lableName, so the page
                    // gets that same label's id.
                    data.putInt("str-labId", mDatas[i - 1].lableId)
                    fragment.setArguments(data)
                    fragment.setOnLabelClickListener(object : MaterialTypeFragment.OnLabelClickListener {
                        override fun onLabelClick(id: Int) {
                            for (i in 1 until mDatas.size) {
                                if (id == mDatas[i].lableId) {
                                    if (tabLayout.getSelectedTabPosition() != i + 1) {
                                        this@MaterialDiscoveryFragment.requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).setCurrentItem(i + 1)
                                    }
                                }
                            }
                        }
                    })
                    fragments.add(fragment)
                }
            }
        }
        // Binding before setAdapter lets TabLayout create its tabs from the adapter titles when
        // the adapter is set. The false argument means later data changes in the adapter do not
        // refresh the tabs.
        tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material), false)
        requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).setAdapter(
            this@MaterialDiscoveryFragment.childFragmentManager.let {
                MaterialPagerAdapter(
                    fragments,
                    it,
                    mTabData
                )
            }
        )
        requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).setCurrentItem(0)
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipes.
        requireView().findViewById<ViewPager>(R.id.viewpager_discovery_material).offscreenPageLimit = 3
        // Must follow setAdapter, because it replaces the views of tabs that exist only once the
        // adapter is set.
        initIndicator()
        // The listener is added after tab 0 is already selected, so tab 0 gets its selected style
        // from initIndicator rather than from updateTabStyles.
        requireView().findViewById<TabLayout>(R.id.tab_material_label).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 0) {
                        // Analytics events are sent only for the two fixed tabs.
                        MobclickAgent.onEvent(mContext, "find_newTab")
                    }
                    if (tab.position == 1) {
                        MobclickAgent.onEvent(mContext, "find_recommendTab")
                    }
                    updateTabStyles(tab)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }

    /**
     * 初始化指示器
     */
    private fun initIndicator() {
        for (i in mTabData.indices) {
            // Each tab gets a freshly inflated custom view; the safe calls on getTabAt skip any
            // index that has no tab.
            val inflater = LayoutInflater.from(requireContext())
            val container: View = inflater.inflate(R.layout.item_discovery_material, null, false)
            val tvTypeName: TextView = container.findViewById(R.id.tv_type_name)
            val ivLabelImage: ImageView = container.findViewById(R.id.iv_label_image)
            when (i) {
                0 -> {
                    //最新
                    ivLabelImage.visibility = View.VISIBLE
                    ivLabelImage.setImageResource(R.mipmap.ioc_discover_new)
                    // The cast requires tv_type_name's parent in item_discovery_material to be a
                    // LinearLayout. The text gets a 4 dp start margin next to the icon on the
                    // fixed tabs and 10 dp with the icon hidden on label tabs.
                    val params = tvTypeName.layoutParams as LinearLayout.LayoutParams
                    params.marginStart = DensityUtils.dp2px(mContext, 4f)
                    tvTypeName.layoutParams = params
                    tvTypeName.text = mTabData[0]
                    tabLayout.getTabAt(i)?.customView = container
                }
                1 -> {
                    //推荐
                    ivLabelImage.visibility = View.VISIBLE
                    ivLabelImage.setImageResource(R.mipmap.ioc_discover_recommend)
                    val params = tvTypeName.layoutParams as LinearLayout.LayoutParams
                    params.marginStart = DensityUtils.dp2px(mContext, 4f)
                    tvTypeName.layoutParams = params
                    tvTypeName.text = mTabData[1]
                    tabLayout.getTabAt(i)?.customView = container
                }
                else -> {
                    ivLabelImage.visibility = View.GONE
                    val params = tvTypeName.layoutParams as LinearLayout.LayoutParams
                    params.marginStart = DensityUtils.dp2px(mContext, 10f)
                    tvTypeName.layoutParams = params
                    tvTypeName.text = mTabData[i]
                    tabLayout.getTabAt(i)?.customView = container
                }
            }
        }
        // Styles tab 0 as selected by hand, matching setCurrentItem(0) in setupPager.
        val selectedItemView: RelativeLayout? =
            tabLayout.getTabAt(0)?.customView?.findViewById(R.id.item_select)
        val selectedItemText: TextView? =
            tabLayout.getTabAt(0)?.customView?.findViewById(R.id.tv_type_name)
        selectedItemView?.setBackgroundResource(R.drawable.button_select_home)
        selectedItemText?.setTextColor(ContextCompat.getColor(mContext, R.color.green_1BCFC8))
    }


    /**
     * Restyles every tab, not only the ones that changed, so exactly one tab keeps the selected
     * background and green text.
     */
    private fun updateTabStyles(selectedTab: TabLayout.Tab) {
        // 更新所有标签的样式
        for (i in 0 until mTabData.size) {
            val tab = tabLayout.getTabAt(i)
            val itemView = tab?.customView?.findViewById<RelativeLayout>(R.id.item_select)
            val textView = tab?.customView?.findViewById<TextView>(R.id.tv_type_name)
            // 根据选中状态设置样式
            if (i == selectedTab.position) {
                // 选中状态
                itemView?.setBackgroundResource(R.drawable.button_select_home)
                textView?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.green_1BCFC8
                    )
                )
            } else {
                itemView?.setBackgroundResource(R.drawable.button_unselect_home)
                textView?.setTextColor(ContextCompat.getColor(mContext, R.color.colo_time))
            }
        }
    }

    /**
     * Clicks are handled by the listeners set in setRetryListener and setupPager; this
     * implementation does nothing.
     */
    override fun onClick(v: View?) {}
}
