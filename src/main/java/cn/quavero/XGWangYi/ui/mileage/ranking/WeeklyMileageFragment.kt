/*
 * Shows the weekly mileage ranking, which the shared view model holds as its type 3 list, in a
 * RecyclerView with pull-up load-more. The view model comes from the hosting MileageActivity, so
 * this fragment and the activity work on the same ranking data. onCreateView inflates the root
 * view only once, and onActivityCreated runs the setup only on the first pass. The first load is
 * requested with loadRanking(3, true) and each load-more with loadRanking(3, false). Observers
 * stop the refresh indicators and hand rankItemsType3 to the adapter.
 */
package cn.quavero.XGWangYi.ui.mileage.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.ui.rank.MileageRankAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.ui.mileage.MileageActivity
import cn.quavero.XGWangYi.ui.mileage.MileageViewModel
import kotlinx.android.synthetic.main.fragment_weekly.*
import kotlinx.android.synthetic.main.layout_empty_coin.view.*

class WeeklyMileageFragment:BaseFragment(){
    // Scoped to the hosting activity rather than this fragment, so the instance is shared with
    // MileageActivity; the cast throws if another activity hosts this fragment.
    private val mileageViewModel by lazy { ViewModelProviders.of(activity as MileageActivity).get(MileageViewModel::class.java) }
    // Created on first access and built over the view model's rankItemsType3 list.
    private val adapter by lazy { MileageRankAdapter(mileageViewModel.rankItemsType3, 3) }
    protected fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        recyclerview_week.layoutManager = layoutManager
        recyclerview_week.adapter = adapter
        // Inflated with a null parent and set as the adapter's empty view, with the
        // ranking-is-null tip as its text.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_coin, null)
        emptyView.tv_empty.text = getString(R.string.tip_about_ranking_is_null)
        adapter.emptyView = emptyView
        mileageViewModel.loadRanking(3, true)


    }

    protected fun observeData() {
        // A single callback serves both the first load and load-more, so both indicators are
        // stopped on every emission, including false ones.
        mileageViewModel.loadedType3Live.observe(viewLifecycleOwner, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (it == true) {
                // Load-more is closed once currentPageType3 has reached 10.
                if (mileageViewModel.currentPageType3 >= 10) {
                    refreshLayout.setNoMoreData(true)
                }
                adapter.setNewData(mileageViewModel.rankItemsType3)
            }
        })
        // Passing false opens load-more again, so this flag can undo a setNoMoreData(true) made
        // earlier.
        mileageViewModel.lastPageType3Live.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                refreshLayout.setNoMoreData(true)
            } else {
                refreshLayout.setNoMoreData(false)
            }
        })


    }

    protected fun setListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (activity as MileageActivity).onItemChildClick(adapter as MileageRankAdapter, view, position)
        }
        // Setting addDuration to 0 makes rows added by load-more appear without an add animation;
        // itemAnimator may be null, hence the safe call.
        val animator = recyclerview_week.itemAnimator
        animator?.addDuration = 0
        refreshLayout.setOnLoadMoreListener {
            mileageViewModel.loadRanking(3, false)
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup runs once and then clears firstLoad, so observers and listeners are not registered
        // twice when the view is recreated around the reused rootView.
        if (firstLoad) {
            initViews()
            observeData()
            setListeners()
            firstLoad = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls return the same view hierarchy, so the RecyclerView keeps its adapter and
        // layout manager.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_weekly, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
