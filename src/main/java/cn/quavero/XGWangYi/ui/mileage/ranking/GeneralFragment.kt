/*
 * Shows the type 1 mileage ranking, held by a MileageViewModel shared through the hosting
 * MileageActivity, as a paged list inside a refresh layout. Setup runs once from
 * onActivityCreated: the list and empty view are wired and the first page is requested, then
 * LiveData observers stop the spinners, push the type 1 list into the adapter and switch load-more
 * on or off. Row child clicks go to the activity, and each load-more asks the view model for
 * another page.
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
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.ui.mileage.MileageActivity
import cn.quavero.XGWangYi.ui.mileage.MileageViewModel
import cn.quavero.XGWangYi.ui.rank.MileageRankAdapter

import kotlinx.android.synthetic.main.fragment_general.*
import kotlinx.android.synthetic.main.layout_empty_coin.view.*

class GeneralFragment : BaseFragment() {
    // Scoped to the activity, so this fragment and its sibling share one view model; the cast
    // throws if the host is not a MileageActivity.
    private val mileageViewModel by lazy {
        ViewModelProviders.of(activity as MileageActivity).get(MileageViewModel::class.java)
    }
    // Built over the view model's type 1 list, which setNewData hands back to the adapter after
    // every successful load.
    private val adapter by lazy {
        MileageRankAdapter(mileageViewModel.rankItemsType1,1)
    }

    fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerview_general.layoutManager = layoutManager
        recyclerview_general.adapter = adapter
        // Inflated without a parent; the adapter shows it in place of rows while the list is
        // empty.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_coin, null)
        emptyView.tv_empty.text = this.getString(R.string.tip_about_ranking_is_null)
        adapter.emptyView = emptyView
        // Initial request; the load-more listener calls the same method with false instead.
        mileageViewModel.loadRanking(1,true)


    }

    fun observeViewModel() {
        // Spinners stop on every emission, including false or null, but rows are refreshed only on
        // true.
        mileageViewModel.loadedType1Live.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                t?.let {
                    if (it) {
                        // at least 10 pages loaded
                        if (mileageViewModel.currentPageType1 >= 10) {
                            // For example, at page 10 load-more is turned off even if the
                            // last-page flag said more exist; a later false from that flag turns
                            // it back on.
                            refreshLayout.setEnableLoadMore(false)
                        }
                        adapter.setNewData(mileageViewModel.rankItemsType1)
                    }
                }
            }
        })
        mileageViewModel.lastPageType1Live.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // A null value counts like false and re-enables load-more.
                if (t == true){
                    refreshLayout.setEnableLoadMore(false)
                }else{
                    refreshLayout.setEnableLoadMore(true)
                }
            }
        })
    }

    fun setListeners() {
        // The activity handles child clicks for both ranking tabs, so the adapter is passed along
        // with the view and position.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            (activity as MileageActivity).onItemChildClick(baseQuickAdapter as MileageRankAdapter,view,position)
        }
        val itemAnimator = recyclerview_general.itemAnimator
        if (itemAnimator != null) {
            // zero duration for the item animator
            itemAnimator.setChangeDuration(0L)
        }
        refreshLayout.setOnLoadMoreListener {
            mileageViewModel.loadRanking(1,false)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag keeps observers and listeners from being registered twice if this runs again on
        // the same instance.
        if (firstLoad) {
            initRecyclerView()
            observeViewModel()
            setListeners()
            firstLoad = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A root view that is already held is returned as is, so the views wired during setup are
        // reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_general, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
