/*
 * Shows the user's learning plans in a pull-to-refresh list, together with a daily time setting,
 * and uses a ViewModel owned by the host activity. Once the view exists, the fragment binds the
 * list and starts a refresh. The refresh listener asks the ViewModel to load data. The learnList
 * observer then either fills the adapter or shows the empty view. Picking a time or giving up a
 * plan goes back to the same ViewModel through updateLearnTime or deleteLearn, and each of these
 * calls receives the shared loading dialog.
 */
package cn.quavero.XGWangYi.ui.questions.mystudy

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.LearnAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.LearnItem
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.utils.dialog.RefreshHelper
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.dialog_two_button.view.tv_dialog_h_cancel
import kotlinx.android.synthetic.main.dialog_two_button.view.tv_dialog_h_sure
import kotlinx.android.synthetic.main.fragment_learning_list.*
import kotlinx.android.synthetic.main.layout_picker_view.view.*

/**
 * Description:已申请加入的
 */
class LearningListFragment : BaseFragment() {
    // The ViewModel is scoped to the activity through ViewModelProviders, so any other code in the
    // same activity that asks for MyStudyViewModel gets this same instance. The cast fails if the
    // fragment sits in any other activity, and because the value is lazy, it must first be read
    // after the fragment is attached.
    private val learningViewModel by lazy { (activity as MyselfLearningActivity).run { ViewModelProviders.of(this)[MyStudyViewModel::class.java] } }
    private val myLearnAdapter by lazy { LearnAdapter(arrayListOf()) }

    // This is created on first use and handed to the ViewModel calls, which receive it as their
    // dialog argument.
    private val mDialog by lazy { DialogFactory.createLoadingDialog(context) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_learning_list, container, false)
        return mRootView
    }

    // The three steps run here because the synthetic view properties they use resolve against the
    // layout inflated in onCreateView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setListeners()
        observeLiveData()
    }

    fun setupViews() {
        // This is a placeholder label. The learnTime observer replaces it as soon as a time value
        // arrives.
        tv_time.text = getString(R.string.everyday_print_time) +":"+"         "
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_learn.layoutManager = layoutManager
        rv_learn.adapter = myLearnAdapter
        // Starting a refresh fires the listener set in setListeners, and that listener makes the
        // first loadLearnList call.
        refreshLayout.autoRefresh()
        tv_empty.text = getString(R.string.learn_myself_empty_tip)
    }

    fun setListeners() {
        tv_modify.setOnClickListener {
            // A stored value such as "07:30" splits into ["07", "30"], so first() gives the hour
            // and last() gives the minute. Splitting a non-null string never yields an empty list,
            // so the default 06:00 picker opens only when learnTime has no value.
            val toSplit = learningViewModel.learnTime.value?.split(":")
            if (toSplit.isNullOrEmpty()) {
                showTimePicker()
            } else {
                showTimePicker(toSplit.first(), toSplit.last())
            }
            MobclickAgent.onEvent(mContext, "selfTestBank_modifyTime");
        }

        myLearnAdapter.setOnItemChildClickListener { adapter, view, position ->
            MobclickAgent.onEvent(mContext, "selfTestBank_myStudyListClick");
            // A negative position is ignored, so no item is read from the adapter.
            if (position >= 0) {
                // Only the state label with flag 1 opens the give-up dialog. Clicks on that label
                // with any other flag do nothing.
                if (view.id == R.id.tv_learn_state) {
                    val learnItem = adapter.getItem(position) as LearnItem
                    if (learnItem.flag == 1) {
                        showGiveUpDialog(learnItem.learnId, learnItem.learnedDayCount)
                    }
                } else {
                    // Any other child click stores the item's learnName as currentTime and posts
                    // its learnId to the shared ViewModel's LiveData.
                    val learnItem = adapter.getItem(position) as LearnItem
                    learningViewModel.currentTime = learnItem.learnName
                    learningViewModel.learnId.value = learnItem.learnId
                }
            }
        }
        RefreshHelper.bindScrollChecker(refreshLayout, rv_learn)
        refreshLayout.setOnRefreshListener {
            // The empty view is hidden first so the refresh layout stays visible while loading. A
            // refresh passes true to loadLearnList, while load-more passes false.
            showEmptyView(false)
            learningViewModel.loadLearnList(true, UserSession.getInstance().getCurrentUser(context).userId)
        }
        refreshLayout.setOnLoadMoreListener {
            learningViewModel.loadLearnList(false, UserSession.getInstance().getCurrentUser(context).userId)
        }
    }

    fun observeLiveData() {
        // setNewData replaces the adapter's whole list, so every emission must contain all rows to
        // show. A null or empty emission switches to the empty view and leaves the adapter's
        // previous items in place.
        learningViewModel.learnList.observe(viewLifecycleOwner, { leanItemList ->
            RefreshHelper.finishAll(refreshLayout)
            if (leanItemList == null || leanItemList.isEmpty()) {
                showEmptyView(true)
            } else {
                showEmptyView(false)
                myLearnAdapter.setNewData(leanItemList)
            }
        })

        learningViewModel.learnTime.observe(viewLifecycleOwner, { time ->
            time?.let { tv_time.text = getString(R.string.everyday_print_time) + "："+ it }
        })

        // A toast appears only when the network is unavailable. Any other error just ends the
        // refresh state.
        learningViewModel.errorType.observe(viewLifecycleOwner, { throwable ->
            throwable?.let {
                RefreshHelper.finishAll(refreshLayout)
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    showToast(getString(R.string.network_error))
                }
            }
        })
    }

    // The list container and the empty view are always shown one at a time, never together.
    private fun showEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            refreshLayout.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        } else {
            refreshLayout.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGiveUpDialog(learnId: Int, learnDays: Int) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null)
        // The hint is built from string resources, with learnDays placed between them, for example
        // 12 days gives "…12…了" followed by the question.
        dialogView.findViewById<TextView>(R.id.tv_dialog_hint).text =
            getString(R.string.already_study_some_days) + learnDays.toString() + getString(R.string.day_) + "了\n " + getString(R.string.ask_give_up_learning)
        val dialog = DialogFactory.createCenteredDialogWithMargin(activity, dialogView, true, 100)

        // The tv_dialog_h_cancel button runs deleteLearn for this learnId and then closes the
        // dialog. The tv_dialog_h_sure button only dismisses it.
        dialogView.tv_dialog_h_cancel.setOnClickListener {
            learningViewModel.deleteLearn(
                learnId,
                UserSession.getInstance().getCurrentUser(context).userId, mDialog
            )
            dialog.dismiss()
        }
        dialogView.tv_dialog_h_sure.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // The hours and mins variables start from the arguments, or 06:00 if none are given. The wheel
    // listeners change them, and submit reads them. For example, selecting hour index 2 and minute
    // index 6 produces "08:30". The choices are limited to 06 through 22 for hours and steps of
    // five for minutes.
    private fun showTimePicker(hour: String = "06", min: String = "00") {
        var hours = hour
        var mins = min
        val minArray = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
        val hourArray = arrayOf(
            "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22"
        )
        val view = LayoutInflater.from(context).inflate(R.layout.layout_picker_view, null)
        val dialog = DialogFactory.createBottomDialog(activity, view, true)

        view.tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        view.tv_submit.setOnClickListener {
            val time = hours + ":" + mins
            // The time is sent without checking whether it differs from the current value. The
            // displayed label updates only when learnTime emits.
            learningViewModel.updateLearnTime(time, UserSession.getInstance().getCurrentUser(context).userId, mDialog)
            dialog.dismiss()
        }

        view.wheelview.apply {
            setTextSize(33f)
            setDividerColor(ContextCompat.getColor(this@LearningListFragment.context as Context, R.color.white))
            setItemsVisibleCount(3)
            setCyclic(false)
            // The wheel starts at the position of the passed-in hour within hourArray.
            currentItem = hourArray.indexOf(hours)
            adapter = object : WheelAdapter<Any?> {
                override fun getItemsCount(): Int {
                    return hourArray.size

                }

                override fun getItem(index: Int): Any {
                    return hourArray[index]
                }

                override fun indexOf(o: Any?): Int {
                    return hourArray.indexOf(o)
                }
            }
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    hours = hourArray[index]
                }
            })
        }

        val wheelview1 = view.wheelview1
        wheelview1.setTextSize(33f)
        wheelview1.setDividerColor(ContextCompat.getColor(context as Context, R.color.white))
        // The passed-in minute is matched as a string against minArray, so it has to match an
        // entry such as "05" exactly.
        wheelview1.currentItem = minArray.indexOf(mins)
        wheelview1.setItemsVisibleCount(3)
        wheelview1.setCyclic(false)
        wheelview1.adapter = object : WheelAdapter<Any?> {
            override
            fun getItemsCount(): Int {
                return minArray.size
            }

            override fun getItem(index: Int): Any {
                return minArray[index]
            }

            override fun indexOf(o: Any?): Int {
                return minArray.indexOf(o)
            }
        }
        wheelview1.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                mins = minArray[index]
            }
        })
        // The dialog is shown only after both wheels are configured, so it opens with both
        // starting positions already set.
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
