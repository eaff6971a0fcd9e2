/*
 * Shows the user's coin level, a daily sign-in strip and a list of coin tasks. On creation it
 * builds a fixed eight-entry sign-in list, registers itself as the view of two presenters, and
 * asks IntegralInfoPresenter for the task and sign data, which arrives in onSignLoaded and
 * refreshes both lists and the level views. Tapping a task either claims its reward through
 * TaskRewardPresenter, answered in onChangeResult, or opens another screen with request code 52.
 * Both a successful claim and any return from such a screen fetch the task list again. A shared
 * Handler auto-dismisses the success dialog and is cleared in onDestroy.
 */
package cn.quavero.XGWangYi.ui.coin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.coin.adapter.SignInAdapter
import cn.quavero.XGWangYi.coin.adapter.TaskAdapter
import cn.quavero.XGWangYi.entity.coin.CoinTask
import cn.quavero.XGWangYi.entity.coin.SignIn
import cn.quavero.XGWangYi.entity.coin.UserSign
import cn.quavero.XGWangYi.mvp.callback.coin.ChangeCallback
import cn.quavero.XGWangYi.mvp.callback.coin.SignCallback
import cn.quavero.XGWangYi.presenter.remote.IntegralInfoPresenter
import cn.quavero.XGWangYi.presenter.remote.TaskRewardPresenter
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.ui.home.AnalysisOfLearningActivity
import cn.quavero.XGWangYi.ui.mileage.MileageActivity
import cn.quavero.XGWangYi.ui.questions.SubjectListActivity
import cn.quavero.XGWangYi.ui.user.UserInfoActivity
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookActivity
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.LoadingDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.math.abs

/**
 * 咕币等级
 */
class CoinActivity : BaseActivity(), SignCallback, ChangeCallback {
    /**
     * Task list adapter; it is built in init over taskList, which is later changed in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private var adapter: TaskAdapter? = null

    private var signAdapter: SignInAdapter? = null

    /**
     * Fetches the task and sign data; its results come back through onSignLoaded.
     */
    private var taskPresenter: IntegralInfoPresenter? = null
    /**
     * Claims a task reward; its result comes back through onChangeResult with the claimed task id.
     */
    private var coinInfoPresenter: TaskRewardPresenter? = null

    private var progressDialog: LoadingDialog? = null

    /**
     * init must run before setListener, because setListener attaches the task click listener
     * through adapter?.; if adapter were still null, the listener would be skipped silently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin)
        setStatusBar(this)

        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        // Clearing the state list animator stops the AppBarLayout from animating its elevation
        // shadow.
        appBarLayout.stateListAnimator = null

        // Registered here and removed in onDestroy; some task clicks call finishPendingActivities
        // on the same application object.
        mApplication.addPendingActivity(this)
        init()
        setListener()
        reLayout()
    }

    /**
     * resultCode and data are ignored, so any return from a screen started with code 52 refreshes
     * the list, even a cancelled one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 52 is the request code of the screens opened from the task list
        if(requestCode == 52) {
            requestTaskList()
        }
    }

    /**
     * Filled once by buildSignList; its index is chosen in updateSignUi and its check flags are
     * rewritten there.
     */
    private var signList = ArrayList<SignIn>()

    /**
     * Used only for the delayed dialog dismiss; onDestroy removes every pending callback on it.
     */
    private val handler = Handler()

    /**
     * Appends to signList rather than replacing it, so it must run only once (from init). The loop
     * adds (5,1), (7,2), (9,3), (11,4), (13,5) and (15,6), then (20,7) and (30,30), giving eight
     * entries for the indices 0 to 7 that updateSignUi uses.
     */
    private fun buildSignList(): ArrayList<SignIn> {
        for (i in 0..5) {
            val signIn = SignIn(5 + i * 2, i + 1, false)
            signList.add(signIn)
        }
        val signIn1 = SignIn(20, 7, false)
        val signIn2 = SignIn(30, 30, false)
        signList.add(signIn1)
        signList.add(signIn2)

        return signList
    }

    /**
     * Forwards clicks to the given listener and turns off the underline ClickableSpan draws by
     * default, so the link shows only the colour span.
     */
    inner class ClickListenerSpan(private val mListener: View.OnClickListener) : ClickableSpan() {

        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * Bound to the highlighted mall text in reLayout.
     */
    private var mallClickListener: View.OnClickListener = View.OnClickListener {
        startActivity(WebMallActivity::class.java)
    }


    /**
     * The sign strip uses a 4-column grid, so its eight entries form two rows. The presenters get
     * their view set before requestTaskList, so the first response has somewhere to go.
     */
    override fun init() {
        progressDialog = LoadingDialog(this)

        signAdapter = SignInAdapter(buildSignList(), this)
        findViewById<RecyclerView>(R.id.rv_sign).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_sign).adapter = signAdapter

        adapter = TaskAdapter(this, taskList)
        findViewById<RecyclerView>(R.id.rv)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv)?.adapter = adapter

        coinInfoPresenter = TaskRewardPresenter()
        coinInfoPresenter?.setView(this)

        taskPresenter = IntegralInfoPresenter()
        taskPresenter?.setView(this)
        requestTaskList()
    }

    private val taskList = ArrayList<CoinTask>()

    /**
     * Reads the current user on each call, so later calls pick up a refreshed token. It is called
     * from init, from onActivityResult with code 52, and after a successful claim.
     */
    private fun requestTaskList() {
        val userSession = UserSession.getInstance().getCurrentUser(this)
        taskPresenter?.fetchIntegralInfo(
            userSession.userId,
            userSession.loginToken,
            CommonUtils.getDeviceId(this),
            CommonUtils.getVersionCode(this),
            CommonUtils.getAccountName(this), IpUtils.getIpAddress(this)
        )
        DebugLog.logInfo(" versionCode " + CommonUtils.getVersionCode(this))
    }

    /**
     * Detaching the presenters keeps late responses from reaching a destroyed activity. Passing
     * null to removeCallbacksAndMessages drops every pending runnable, including the dialog
     * dismiss.
     */
    override fun onDestroy() {
        super.onDestroy()

        taskPresenter?.detachView()
        coinInfoPresenter?.detachView()
        handler.removeCallbacksAndMessages(null)

        mApplication.removePendingActivity(this)
    }

    /**
     * The check keeps repeated calls from showing the dialog twice. If the dialog is null, the
     * comparison is false and nothing happens.
     */
    override fun showProgress() {
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    /**
     * Views are looked up by id with findViewById<T> wherever they are used, so this hook has
     * nothing to do.
     */
    override fun findViewById() {
    }

    override fun hideProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    override fun error(e: Throwable?) {
        CommonUtils.showRequestError(this, e)
    }


    /**
     * The progress dialog is hidden for every code, but the UI changes only when the code is 1.
     * With code 1, both taskList and data must be non-null, or the !! throws. The list is refilled
     * in place so the adapter keeps its reference.
     */
    override fun onSignLoaded(code: Int, data: UserSign?, taskList: ArrayList<CoinTask>?, isServerSign: Boolean) {
        hideProgress()

        if (code == 1) {
            this.taskList.clear()
            this.taskList.addAll(taskList!!)
            adapter?.notifyDataSetChanged()

            updateSignUi(data!!, isServerSign, data.isSign)
        }
    }

    /**
     * The level texts and progress bar are always updated first, and the available coins are also
     * saved to the session's printFrequency. The sign strip changes only when a valid index exists
     * and isSign is true.
     */
    private fun updateSignUi(data: UserSign?, isServerSign: Boolean, isSign: Boolean) {
        if (data == null) return
        val user = UserSession.getInstance()
        user.printFrequency = data.availableIntegral


        findViewById<TextView>(R.id.tv_level).text = data.level
        findViewById<TextView>(R.id.tv_level_name).text = data.levelName
        findViewById<TextView>(R.id.tv_level_trip).text = data.distanceLevel
        findViewById<TextView>(R.id.tv_count_coin).text = data.availableIntegral.toString()
        findViewById<TextView>(R.id.tv_empirical_value).text = getString(R.string.str_division, data.score, data.levelScore)
        findViewById<TextView>(R.id.tv_cumulative_sign_in).text = getString(R.string.cumulative_sign_in, data.totalDayCount, data.signDayCount)
        findViewById<ProgressBar>(R.id.level_progressbar).max = data.levelScore
        findViewById<ProgressBar>(R.id.level_progressbar).progress = data.score

        val index: Int
        // Maps consecutive days to a strip entry: days 1–6 map to indices 0–5, days 7–29 all map
        // to 6, and 30 or more maps to 7. For example, 12 days gives index 6, the (20,7) entry. A
        // count of 0 or less gives -1, and the method stops before touching the strip.
        if (data.signDayCount < 7) {
            index = data.signDayCount - 1
        } else if (data.signDayCount >= 7 && data.signDayCount <= 29) {
            index = 6
        } else {
            index = 7
        }

        if (index < 0) {
            return
        }

        if (isSign) {
            val sign: String = getString(R.string.str_sign, data.signDayCount, signList[index].coinCount)
            val spanString = SpannableString(sign)

            val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_F85F0B))

            // The offsets rely on the formatted str_sign text. The colour starts 6 characters
            // after the day digits and runs one character past the coin digits; with 3 days and a
            // two-digit coin count, it covers 7 to 10. If the text is shorter than that, setSpan
            // throws.
            spanString.setSpan(span, data.signDayCount.toString().length + 6, data.signDayCount.toString().length + 7 + signList[index].coinCount.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_sign).text = spanString
            // Entries up to index are checked and all later ones are cleared, so a count that
            // falls back also unchecks earlier days.
            for (i in 0.until(signList.size)) {
                signList[i].isCheck = i <= index
            }
            signAdapter?.notifyDataSetChanged()

            // The pop-up appears only when the server reports the sign-in as new; an already
            // signed day just updates the strip. The colour starts at fixed offset 9 of daily_sign
            // and covers the coin digits.
            if (isServerSign) {
                val coinCount: Int = signList[index].coinCount
                val success: SpannableString = SpannableString(getString(R.string.daily_sign, coinCount))

                success.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_F85F0B)), 9, coinCount.toString().length + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                showSignSuccessDialog(coinCount, success)
            }
        }
    }

    /**
     * Offsets 15 to 21 are fixed positions in str_exchange, so the colour span and the click span
     * cover the same characters. The click span only receives taps because LinkMovementMethod is
     * set below.
     */
    override fun reLayout() {
        val exchange: SpannableString = SpannableString(getString(R.string.str_exchange))
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_F85F0B))
        // Highlight the mall link part of the text and make it clickable
        exchange.setSpan(span, 15, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        exchange.setSpan(ClickListenerSpan(mallClickListener), 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_exchange).text = exchange
        //设置TextView组件的点击跳转行为
        findViewById<TextView>(R.id.tv_exchange).movementMethod = LinkMovementMethod.getInstance()
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The offset is 0 when expanded and grows negative while collapsing. Once more
                // than 10% is collapsed, the toolbar turns white with dark icons. For example,
                // offset -50 with scroll range 400 gives 0.125, which selects the white style.
                val v = abs(i * 1.0f)
                if (v / appBarLayout.totalScrollRange > 0.1) {
                    changStatusIconCollor(true)
                    findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.black))
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_rules).setTextColor(Color.BLACK)
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ico_left_black)
                } else {
                    changStatusIconCollor(false)
                    val window = window
                    val decorView = window.decorView
                    // This assignment replaces all system UI flags with layout-fullscreen each
                    // time the expanded branch runs.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.TRANSPARENT)
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.tv_rules).setTextColor(Color.WHITE)
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ico_left_white)
                }
            }
        })
        // Must run after setContentView so view_empty exists.
        adjustEmptyViewHeight()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(itemClickListener)
        findViewById<LinearLayout>(R.id.ll_coin_detail).setOnClickListener(itemClickListener)
        findViewById<TextView>(R.id.tv_rules).setOnClickListener(itemClickListener)
        findViewById<LinearLayout>(R.id.ll_coin_detail).setOnClickListener(itemClickListener)

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                DebugLog.logInfo(" onChildItemClick  -------------------- " + taskList[position].taskId)
                val task = taskList[position]
                val taskId = task.taskId
                // Task ids 24 and 25 can only be claimed. For the other listed ids, a claimable
                // task (isReceive) is claimed; otherwise, if it is not yet done, the user is sent
                // to where it can be done. Fulfilled but unclaimable tasks, and ids not listed, do
                // nothing.
                if (taskId == 24 || taskId == 25) {
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    }
                } else if (taskId == 2 || taskId == 1) { //个人资料
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        // Request code 52 makes onActivityResult refresh the task list when this
                        // screen returns.
                        startActivityForResult(
                            Intent(
                                this@CoinActivity,
                                UserInfoActivity::class.java
                            ), 52
                        )
                    }
                } else if (taskId == 3 || taskId == 4 || taskId == 8 || taskId == 9 || taskId == 14 || taskId == 11 || taskId == 13 || taskId == 10 || taskId == 15 || taskId == 12 || taskId == 16 || taskId == 18 || taskId == 17 ) {
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        // For this group, pending activities are finished and the task id is
                        // posted on the "TASK_ID" bus, so whatever observes that key handles the
                        // navigation.
                        mApplication.finishPendingActivities()

                        LiveEventBus.get<Int>("TASK_ID").post(taskId)
                    }
                } else if (taskId == 5) { //分析学情
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        startActivityForResult(
                            Intent(
                                this@CoinActivity,
                                AnalysisOfLearningActivity::class.java
                            ), 52
                        )
                    }
                } else if (taskId == 6) { //去做错题
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        startActivityForResult(
                            Intent(
                                this@CoinActivity,
                                WrongBookActivity::class.java
                            ), 52
                        )
                    }
                } else if (taskId == 7) {
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        startActivityForResult(
                            Intent(
                                this@CoinActivity,
                                SubjectListActivity::class.java
                            ), 52
                        )
                    }
                } else if (taskId == 19) { // 记录公里数
                    if (task.isReceive) {
                        requestReceiveTask(taskId)
                    } else if (!task.isFulfill) {
                        startActivityForResult(
                                Intent(
                                        this@CoinActivity,
                                        MileageActivity::class.java
                                ), 52
                        )
                    }
                }
            }
        })
    }

    /**
     * The task id travels with the request so onChangeResult can find the claimed task and its
     * reward.
     */
    private fun requestReceiveTask(rewardTaskId: Int) {
        val userSession = UserSession.getInstance().getCurrentUser(this)
        coinInfoPresenter?.receiveReward(
            userSession.userId,
            userSession.loginToken,
            CommonUtils.getDeviceId(this),
            CommonUtils.getVersionCode(this),
            CommonUtils.getAccountName(this),
            IpUtils.getIpAddress(this),
            rewardTaskId
        )
    }

    /**
     * Dispatches on the clicked view's id. The rules and coin-detail branches also store a named
     * counter through PropertiesUtil before or after opening their screen.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener {
        val i = it.id
        if (i == R.id.tv_rules) {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("name", getString(R.string.rules_explain))
            // The rules page is a fixed path appended to the base URL from ApiUrls and opened in
            // WebActivity under the rules title.
            intent.putExtra("url", ApiUrls.getBaseUrl() + "Study/ShoppingRule.html")
            DebugLog.logInfo("  url  " + ApiUrls.getBaseUrl() + "Study/ShoppingRule.html")
            startActivity(intent)

            PropertiesUtil.saveProperty(
                this@CoinActivity, "咕币等级_规则说明", "咕币等级_规则说明",
                "统计点击我的页面->咕币等级->规则说明的次数"
            )
        } else if (i == R.id.ll_coin_detail) {
            PropertiesUtil.saveProperty(
                this@CoinActivity, "咕币等级_咕币明细", "咕币等级_咕币明细",
                "统计点击我的页面->咕币等级->咕币明细的次数"
            )
            startActivity(CoinDetailActivity::class.java)
        } else if (i == R.id.iv_back) {
            finish()
        }
    }

    /**
     * Sizes the spacer to the status bar height so content sits below the see-through status bar;
     * a height of 0 or less leaves the layout value as it is.
     */
    private fun adjustEmptyViewHeight() {
        val height = CommonUtils.getStatusBarHeight(this)
        if (height > 0) {
            val params = findViewById<View>(R.id.view_empty).layoutParams
            params.height = height
            findViewById<View>(R.id.view_empty).layoutParams = params
        }
    }

    /**
     * The dialog closes itself after 1500 ms. The isFinishing and isDestroyed check avoids
     * dismissing into a window that is gone, and onDestroy's handler cleanup also drops the
     * pending dismiss.
     */
    private fun showSignSuccessDialog(coinCount: Int, success: SpannableString) {
        val view = layoutInflater.inflate(R.layout.dailog_sign_success, null)
        val tvSign = view.findViewById<TextView>(R.id.tv_number)
        tvSign.text = success

        val dialog = DialogFactory.createCenteredDialogWithMargin(this, view, true, 0)
        dialog.show()

        handler.postDelayed({
            if (!isFinishing && !isDestroyed) {
                dialog.dismiss()
            }
        }, 1500)
    }

    /**
     * Only code 1 reacts; other codes show nothing. The shown amount uses the task values from
     * before the refetch. For example, done 3, received 1 and reward 10 give (3 - 1) × 10 = 20.
     * Only the first matching task is used, and the list is refetched even when no task matches.
     */
    override fun onChangeResult(code: Int, t: String?, rewardTaskId: Int) {
        if (code == 1) {
            for (i in 0.until(taskList.size)) {
                if (rewardTaskId == taskList[i].taskId) {
                    val item = taskList[i]
                    val receiveCount = (item.doneTaskCount - item.receiveedCount) * item.rewardIntegral
                    DebugLog.logInfo("receiveCount " + receiveCount + "  " + item.receiveedCount + "  task.doneTaskCount   " + item.doneTaskCount)

                    val spanString = SpannableString(getString(R.string.all_task_down, receiveCount))
                    val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_F85F0B))

                    // Offset 7 is a fixed position in the all_task_down text; the colour covers
                    // exactly the digits of the amount.
                    spanString.setSpan(span, 7, receiveCount.toString().length + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    showSignSuccessDialog(receiveCount, spanString)
                    break
                }
            }
            requestTaskList()
            DebugLog.logInfo("领取成功")
        }
    }
}
