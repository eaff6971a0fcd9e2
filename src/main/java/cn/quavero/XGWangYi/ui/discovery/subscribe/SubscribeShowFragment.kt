/*
 * Shows subscription categories as a tab bar above a ViewPager of SubscribeTypeFragment pages,
 * loaded through SubscribeTypePresenter for the current user. onViewCreated binds the views,
 * attaches the presenter, requests the category list and registers a local broadcast receiver that
 * can trigger the same request later. The presenter answers through onTopicSelected or error. On
 * success the fragment rebuilds its titles and pages, links the TabLayout to the pager and swaps
 * each tab for a custom view whose highlight follows the selection. If a request fails before
 * anything has loaded, an error layout replaces the tabs, and its action button requests the list
 * again.
 */
package cn.quavero.XGWangYi.ui.discovery.subscribe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType
import cn.quavero.XGWangYi.h.b.subscription.SubscribeTypePresenter
import cn.quavero.XGWangYi.callback.TopicListener
import cn.quavero.XGWangYi.ui.discovery.MaterialPagerAdapter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.UserSession

import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent

/**
 * Implements TopicListener so the presenter can deliver the category list to onTopicSelected and
 * failures to error. The progress callbacks do nothing.
 */
class SubscribeShowFragment : BaseFragment(), TopicListener {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var presenter: SubscribeTypePresenter? = null
    /**
     * Tab titles in page order: the two fixed tabs, then one entry for each loaded category after
     * the first. titles, subscribeTypes and fragments must stay aligned by index, because tabs,
     * pages and label ids are all looked up by position.
     */
    private var titles = mutableListOf<String>()
    /**
     * Holds the server's category list. error treats a size of zero as meaning nothing has loaded
     * yet.
     */
    private var subscribeTypes = mutableListOf<SubscribeType>()
    private var fragments = mutableListOf<BaseFragment>()
    /**
     * Values written under the "str-type" argument key for each page. Category pages reuse typeNew
     * together with a nonzero label id.
     */
    private val typeNew = 1
    private val typeRecommend = 2
    /**
     * The "expand_subscription" action added to the filter also reaches this receiver, but only
     * the load action matches, so only that action reloads categories for the current user.
     */
    private var labelReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val user = UserSession.getInstance().getCurrentUser(mContext)
            if (intent.action == "com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL") {
                presenter?.loadSubscribeTypes(user.userId, user.loginToken)
            }
        }
    }

    /**
     * Inflates one custom tab view per title and installs it on the tab at the same position. It
     * must run after the TabLayout has created tabs from the adapter, or getTabAt returns null and
     * nothing is installed.
     */
    private fun setupTabViews() {
        for (index in titles.indices) {
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.item_discovery_subscribe, null, false)
            val tab = tabView.findViewById<TextView>(R.id.tv_type_name_subscribe)
            val icon = tabView.findViewById<ImageView>(R.id.iv_label_image_subscribe)
            // The first two tabs show an icon and use a 4dp text margin. Category tabs hide the
            // icon and use a 10dp margin.
            when (index) {
                0 -> {
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(R.mipmap.ioc_discover_new)
                    // The cast relies on the label's parent in item_discovery_subscribe being a
                    // LinearLayout.
                    val lp = tab.layoutParams as LinearLayout.LayoutParams
                    lp.marginStart = DensityUtils.dip2px(mContext, 4F)
                    tab.layoutParams = lp
                    tab.text = titles[0]
                    tabLayout?.getTabAt(index)?.setCustomView(tabView)
                }
                1 -> {
                    icon.visibility = View.VISIBLE
                    icon.setImageResource(R.mipmap.ioc_discover_recommend)
                    val lp = tab.layoutParams as LinearLayout.LayoutParams
                    lp.marginStart = DensityUtils.dip2px(mContext, 4F)
                    tab.layoutParams = lp
                    tab.text = titles[1]
                    tabLayout?.getTabAt(index)?.setCustomView(tabView)
                }
                else -> {
                    icon.visibility = View.GONE
                    val lp = tab.layoutParams as LinearLayout.LayoutParams
                    lp.marginStart = DensityUtils.dip2px(mContext, 10F)
                    tab.layoutParams = lp
                    tab.text = titles[index]
                    tabLayout?.getTabAt(index)?.setCustomView(tabView)
                }
            }
        }
        // Tab 0 is styled as selected here because the pager starts on page 0. The selection
        // listener only restyles tabs on later selection changes.
        val tab0 = tabLayout?.getTabAt(0)?.customView
        val selectBg0 = tab0?.findViewById<RelativeLayout>(R.id.item_select_subscribe)
        val tvName0 = tab0?.findViewById<TextView>(R.id.tv_type_name_subscribe)
        selectBg0?.setBackgroundResource(R.drawable.button_select_home)
        tvName0?.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_1BCFC8
            )
        )
    }

    /**
     * Builds one page per title, attaches the adapter, decorates the tabs, and hooks selection
     * styling and analytics.
     */
    private fun setupViewPager() {
        // Cleared first because each successful load calls this again with a freshly rebuilt
        // titles list.
        fragments.clear()
        for (index in titles.indices) {
            when (index) {
                0 -> {
                    fragments.add(
                        SubscribeTypeFragment().apply {
                            arguments = Bundle().apply {
                                putInt("str-type", typeNew)
                                putInt("str-labId", 0)
                            }
                        })
                }
                1 -> {
                    fragments.add(
                        SubscribeTypeFragment().apply {
                            arguments = Bundle().apply {
                                putInt("str-type", typeRecommend)
                                putInt("str-labId", 0)
                            }
                        })
                }
                else -> {
                    // 从第三个标签起对应 subscribeTypes[index - 1]
                    fragments.add(
                        SubscribeTypeFragment().apply {
                            arguments = Bundle().apply {
                                putInt("str-type", typeNew)
                                // The offset is one because titles skip subscribeTypes[0]. With
                                // types A, B, C the titles are 最新, 推荐, B, C, so page 2 gets B's id
                                // and page 3 gets C's.
                                putInt("str-labId", subscribeTypes[index - 1].getID())
                            }
                        })
                }
            }
        }
        // Passing false turns off automatic tab refresh when the adapter's data set changes.
        tabLayout?.setupWithViewPager(viewPager, false)
        viewPager?.adapter = childFragmentManager.let {
            MaterialPagerAdapter(
                fragments,
                it,
                titles
            )
        }
        // Selects page 0 to match the highlight that setupTabViews gives tab 0.
        viewPager?.currentItem = 0

        // 设置标签视图样式
        setupTabViews()

        // 添加 TabSelectedListener 来处理样式切换
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Restyles every tab against the chosen one. Only the two fixed tabs, at positions 0
            // and 1, log an analytics event.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { updateTabStyles(it) }
                if (tab != null) {
                    if (tab.position == 0) {
                        MobclickAgent.onEvent(mContext, "find_dingNewTab")
                    }
                    if (tab.position == 1) {
                        MobclickAgent.onEvent(mContext, "find_dingRecommendTab")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Registered with the activity's LocalBroadcastManager, so only in-process broadcasts reach
     * labelReceiver. onDestroyView unregisters it.
     */
    private fun registerLabelReceiver() {
        val intentFilter = IntentFilter("com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL")
        intentFilter.addAction("expand_subscription")
        LocalBroadcastManager
            .getInstance(requireActivity())
            .registerReceiver(labelReceiver, intentFilter)
    }

    /**
     * Must run before initData and bindListeners, which use rootView as set by onCreateView.
     */
    fun bindViews() {
        tabLayout = rootView.findViewById(R.id.tab_subscribe_label)
        viewPager = rootView.findViewById(R.id.viewpager_discovery_subscribe)
    }

    /**
     * This is the reload button that error shows. It restores the tab bar and pager, hides the
     * empty layout and requests the categories again.
     */
    fun bindListeners() {
        rootView.findViewById<TextView>(R.id.tv_action)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    rootView.findViewById<LinearLayout>(R.id.ll_top_discovery_subscribe).apply {
                        visibility = View.VISIBLE
                    }
                    rootView.findViewById<ViewPager>(R.id.viewpager_discovery_subscribe).apply {
                        visibility = View.VISIBLE
                    }
                    rootView.findViewById<View>(R.id.subscribe_empty_layout).apply {
                        visibility = View.GONE
                    }

                    val user = UserSession.getInstance().getCurrentUser(mContext)
                    presenter?.loadSubscribeTypes(user.userId, user.loginToken)
                }
            })
    }

    /**
     * The presenter is attached before loadSubscribeTypes so that its callback has a view to
     * report to.
     */
    fun initData() {
        presenter = SubscribeTypePresenter()
        presenter?.attachView(this)
        val user = UserSession.getInstance().getCurrentUser(mContext)
        presenter?.loadSubscribeTypes(user.userId, user.loginToken)
        registerLabelReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_subscribe_show, container, false)
        return rootView
    }

    /**
     * Unregisters through the same activity's manager so that broadcasts no longer trigger loads
     * once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager
            .getInstance(requireActivity())
            .unregisterReceiver(labelReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        initData()
        bindListeners()
    }

    /**
     * Walks every tab position. The tab matching tab.position gets the selected background and
     * green text, and every other tab gets the unselected background and the colo_time color.
     */
    private fun updateTabStyles(tab: TabLayout.Tab) {
        for (index in 0..titles.size - 1) {
            val tabView = tabLayout?.getTabAt(index)?.customView
            val selectBg = tabView?.findViewById<RelativeLayout>(R.id.item_select_subscribe)
            val tvName = tabView?.findViewById<TextView>(R.id.tv_type_name_subscribe)
            if (index == tab.position) {
                selectBg?.setBackgroundResource(R.drawable.button_select_home)
                tvName?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.green_1BCFC8
                    )
                )
            } else {
                selectBg?.setBackgroundResource(R.drawable.button_unselect_home)
                tvName?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colo_time
                    )
                )
            }
        }
    }

    /**
     * Always shows the request error. Only when no categories have loaded does it replace the tabs
     * and pager with the network-error layout and a visible reload action, so an error after a
     * successful load leaves the existing pages in place.
     */
    override fun error(e: Throwable?) {
        CommonUtils.showRequestError(activity, e)
        if (subscribeTypes.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_top_discovery_subscribe).apply {
                visibility = View.GONE
            }

            requireView().findViewById<ViewPager>(R.id.viewpager_discovery_subscribe).apply {
                visibility = View.GONE
            }

            requireView().findViewById<View>(R.id.subscribe_empty_layout).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.layout_empty).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_empty).apply {
                setText(R.string.connect_web_fail)
            }
            requireView().findViewById<ImageView>(R.id.iv_data_empty).apply {
                setImageResource(R.mipmap.icon_net_error)
            }
            requireView().findViewById<TextView>(R.id.tv_action).apply {
                setText(R.string.reload)
            }
            requireView().findViewById<TextView>(R.id.tv_action).apply {
                visibility = View.VISIBLE
            }
        }
        // The top tab bar is hidden only when nothing has loaded yet, so existing pages keep it.
        if (subscribeTypes.size == 0) view?.findViewById<LinearLayout>(R.id.ll_top_discovery_subscribe)?.visibility = View.GONE
    }


    /**
     * Success callback from the presenter. A null payload throws NullPointerException, and a code
     * of zero or less is ignored.
     */
    override fun onTopicSelected(data: HttpReturnData.DecryptionData?) {
        data ?: throw NullPointerException()

        if (data.code > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_top_discovery_subscribe).apply {
                visibility = View.VISIBLE
            }
            subscribeTypes.clear()
            subscribeTypes.addAll(data.msTypeList)
            // The first category is marked checked and gets no tab of its own. An empty msTypeList
            // makes this get(0) throw.
            subscribeTypes.get(0).isCheck = true
            titles.clear()
            titles.add("最新")
            titles.add("推荐")
            // Index 0 is skipped, so a list of four types yields five titles: the two fixed ones
            // plus types 1 to 3.
            subscribeTypes.toMutableList().let {
                for (index in 1..it.size - 1) {
                    titles.add(it[index].typeName)
                }
            }
            // Rebuilds the pages and tabs from the new titles.
            setupViewPager()
        }
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

}
