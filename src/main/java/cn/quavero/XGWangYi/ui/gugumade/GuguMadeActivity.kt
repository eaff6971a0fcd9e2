/*
 * Lists the signed-in user's laser-carving orders and turns each row's action button into the next
 * step: opening the carving screen, a live stream, a replay, or a phone check that ties an unbound
 * order to this account. Every request is an InputParameter that carries a datatype, the user id
 * and the login token, and is handed to the presenter. Results come back through the VoteListener
 * callbacks. The fields orderId and colorType remember the row last tapped, while needRefresh and
 * pendingOrderId decide what onResume reloads. init must run before setListener because the
 * listener setup uses the lateinit adapter.
 */
package cn.quavero.XGWangYi.ui.gugumade

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.gugumade.GuguMadeOrderAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.guguMade.GuguMadeOrder
import cn.quavero.XGWangYi.mvp.presenter.GuguMadePresenter
import cn.quavero.XGWangYi.callback.VoteListener
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.ui.radiumcarving.RadiumCarvingActivity
import cn.quavero.XGWangYi.ui.video.MediaPlayerActivity
import cn.quavero.XGWangYi.ui.video.StreamMediaPlayActivity
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.SoftInputHelper
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.DismissKeyboardDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_gugu_made.*

class GuguMadeActivity : BaseActivity(), VoteListener {
    // Created on first use; init attaches this activity as its view before any request is sent.
    private val guguMadePresenter: GuguMadePresenter by lazy {
        GuguMadePresenter()
    }

    // Assigned in init; setListener registers the item-child listener on it, so it must run after
    // init.
    private lateinit var orderAdapter: GuguMadeOrderAdapter

    // Read from the session once on first access, so a change to the session user afterwards is
    // not seen by this screen.
    private val user: User by lazy {
        UserSession.getInstance().getCurrentUser(mContext)
    }

    private val mDialog: Dialog by lazy {
        DialogFactory.createLoadingDialog(mContext)
    }

    // orderId and colorType are copied from the tapped row so openRadiumCarving can use them
    // later, including after the phone-match callback returns.
    private var orderId = 0
    private var colorType = 0
    // Order id from the last successful search; onResume repeats that search once and clears it,
    // and loadOrders clears it too.
    private var pendingOrderId = ""
    // Set before leaving for another screen so the list is reloaded on return.
    private var needRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gugu_made)

        init()
        setListener()
        loadOrders()
    }

    override fun onResume() {
        super.onResume()
        // A pending search takes precedence; in that branch needRefresh stays true, so a later
        // resume without a pending search reloads the full list.
        when {
            pendingOrderId.isNotBlank() -> {
                searchLaserOrder(pendingOrderId)
                pendingOrderId = ""
            }
            needRefresh -> {
                loadOrders()
                needRefresh = false
            }
        }
    }

    override fun init() {
        guguMadePresenter.attachView(this)

        tv_title.text = getString(R.string.custom_design)
        rv_order.layoutManager = LinearLayoutManager(this@GuguMadeActivity).apply {
            orientation = RecyclerView.VERTICAL
        }

        // Starts empty; every callback replaces its contents through setNewData.
        orderAdapter = GuguMadeOrderAdapter(ArrayList())
        rv_order.adapter = orderAdapter

    }

    override fun setListener() {
        et_order.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Consumed only for the search action with non-blank text; returning false
                // otherwise leaves the key to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_order.text.toString().isNotBlank()) {
                        //隐藏软键盘
                        SoftInputHelper.hideKeyboard(v)
                        searchLaserOrder(et_order.text.toString())
                        return true
                    }
                }
                return false
            }
        })
        tv_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (et_order.text.toString().isNotBlank()) {
                    searchLaserOrder(et_order.text.toString())
                }
                // Recorded on every tap, including taps with blank text that send no search.
                PropertiesUtil.saveProperty(this@GuguMadeActivity,"咕咕定制_搜索","","")
            }

        })

        iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        orderAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {

                // -1 is the position reported for a view no longer bound to an item.
                if (position == -1) return
                if(!CommonUtils.isServiceAvailable(this@GuguMadeActivity)) return

                val order = adapter.getItem(position) as GuguMadeOrder

                orderId = order.id
                colorType = order.colorType

                // The action is picked by comparing the button's text with string resources, so
                // the adapter must label buttons with exactly these strings and the clicked child
                // must be a TextView.
                val operate = (view as TextView).text

                if (operate == getString(R.string.make_pic)) {
                    // Set before branching, so even the toast path reloads the list on the next
                    // resume.
                    needRefresh = true
                    // If the account phone equals the orderer number, carving opens directly.
                    // Otherwise an unbound order (blank userId) asks for the phone, an order bound
                    // to this user opens carving, and one bound to someone else shows a toast.
                    if (user.userPhone != order.ordererNumber) {
                        if (order.userId.isBlank()) {
                            // On a successful match, onVoteCounted opens carving with the orderId
                            // and colorType saved above.
                            showCheckPhoneDialog(order.orderId)
                        } else if (order.userId == user.userId) {
                            openRadiumCarving()
                        } else {
                            showShortToast(getString(R.string.the_order_is_bound))
                        }
                    } else {
                        openRadiumCarving()
                    }
                } else if (operate == getString(R.string.laser_carving)) {
                    if (order.videoLiveUrl.isNullOrBlank()) {
                        showShortToast("暂未获取到播放地址")
                    } else {
                        needRefresh = true
                        // The player gets the live URL and the device colour type of this order.
                        val intent = Intent(this@GuguMadeActivity, StreamMediaPlayActivity::class.java)
                        intent.putExtra("data", order.videoLiveUrl)
                        intent.putExtra("DeviceColor", order.colorType)
                        startActivity(intent)
                    }
                } else if (operate == getString(R.string.watch_laser_video)) {
                    if (order.videoReplayUrl.isNullOrBlank()) {
                        showShortToast("暂未获取到播放地址")
                    } else {
                        needRefresh = true

                        DebugLog.logError("url : "+order.videoReplayUrl +" ")

                        // The replay URL is passed under two extra keys, "data" and
                        // "videoReplayUrl".
                        var intent = Intent(this@GuguMadeActivity, MediaPlayerActivity::class.java)
                        intent.putExtra("data", order.videoReplayUrl)
                        intent.putExtra("videoReplayUrl", order.videoReplayUrl)
                        this@GuguMadeActivity.startActivity(intent)
                    }
                } else if (operate == getString(R.string.video_uploading)) {
                    showShortToast(getString(R.string.wait_vedio_uploading))
                }
            }


        })

        tv_go_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@GuguMadeActivity, WebActivity::class.java)
                // ApiUrls.host is applied to the address before it reaches WebActivity, and the
                // page title comes from a string resource.
                intent.putExtra("url", ApiUrls.host("https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.646b687dPkBWuu&id=618591113450"))
                intent.putExtra("name", getString(R.string.i_want_made))
                startActivity(intent)

                PropertiesUtil.saveProperty(this@GuguMadeActivity,"咕咕定制_我要定制","","")
            }

        })

        iv_guide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@GuguMadeActivity, WebActivity::class.java)
                intent.putExtra("url", ApiUrls.host("https://guide.example/Study/ShoppingLaser.html"))
                intent.putExtra("name", getString(R.string.custom_description))
                startActivity(intent)

                PropertiesUtil.saveProperty(this@GuguMadeActivity,"咕咕定制_帮助banner入口","","")
            }

        })

        // Pull-to-refresh reloads the full list; onVoteCast and error both end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadOrders()
            }

        })
    }

    /**
     * 加载我的列表
     */
    private fun loadOrders() {
        // Cleared so a pending search from before is not replayed over the fresh full list on the
        // next resume.
        pendingOrderId = ""
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "GetMyLaserOrder"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        guguMadePresenter.getMyLaserOrder(inputParameter)
    }

    /**
     * 进入雷雕
     */
    private fun openRadiumCarving() {
        // Returning from carving triggers a list reload in onResume.
        needRefresh = true

        val intent = Intent(this@GuguMadeActivity, RadiumCarvingActivity::class.java)
        intent.putExtra("OrderIdKey", orderId)
        intent.putExtra("colorType", colorType)
        startActivity(intent)
    }

    /**
     * 显示验证手机号码的弹窗
     */
    private fun showCheckPhoneDialog(targetOrderId: String) {
        // setCancelable(false) blocks the back key, but setCanceledOnTouchOutside(true) still lets
        // an outside touch close the dialog.
        val dialog = DismissKeyboardDialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.dialog_check_phone)
        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        //弹出键盘
        dialog.findViewById<EditText>(R.id.edit_content).postDelayed({
            // The 200 ms delay gives the dialog window time to attach before the keyboard is
            // requested for the field.
            SoftInputHelper.showKeyboard(dialog.findViewById<EditText>(R.id.edit_content))
        }, 200)

        dialog.findViewById<TextView>(R.id.tv_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The typed text is sent as is, blank included; the outcome arrives in
                // onVoteCounted.
                matchLaserOrder(dialog.findViewById<EditText>(R.id.edit_content).text.toString(), targetOrderId)
                dialog.dismiss()
            }

        })
        dialog.findViewById<TextView>(R.id.tv_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.findViewById<EditText>(R.id.edit_content).setText("")
            }
        })
        // Runs on every way the dialog closes (confirm, cancel or outside touch), so the keyboard
        // is always hidden.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                //隐藏软键盘
                SoftInputHelper.hideKeyboard(dialog.findViewById<EditText>(R.id.edit_content))
            }
        })

    }

    /**
     * 搜索定制订单
     */
    private fun searchLaserOrder(laserOrderId: String) {
        // A successful result replaces the list with just the matching order (see
        // onVoteRetracted).
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "SearchLaserOrder"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.orderId = laserOrderId
        guguMadePresenter.getLaserOrderList(inputParameter)
    }

    /**
     * 提交订购人号码匹配订单
     */
    private fun matchLaserOrder(ordererNumber: String, targetOrderId: String) {
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "MatchLaserOrder"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.orderId = targetOrderId
        inputParameter.ordererNumber = ordererNumber
        guguMadePresenter.submitLaserOrder(inputParameter)
    }

    // No layout adjustment is needed for this screen.
    override fun reLayout() {

    }

    // Views come from synthetic properties, so there is nothing to look up here.
    override fun findViewById() {

    }

    // The single lazily built loading dialog is shown and cancelled in pairs by the presenter.
    override fun showProgress() {
        mDialog.show()
    }

    override fun hideProgress() {
        mDialog.cancel()
    }


    // Code 1 means the phone matched, so carving opens with the orderId and colorType kept from
    // the last tapped row; -4 reports a wrong phone number, and any other code a service error.
    override fun onVoteCounted(data: HttpReturnData.DecryptionData?) {
        if (null == data) return
        when (data.code) {
            1 -> {


                openRadiumCarving()


            }
            -4 -> showShortToast(getString(R.string.phone_number_error))
            else -> {
                showShortToast(getString(R.string.service_request_error))
            }
        }

        // This second check only logs the returned order's contact number.
        if (data.code == 1) {
            val bean = data.laserOrder
            DebugLog.logError("ddd" + bean.contactNumber)
        }
    }

    override fun onVoteCast(data: HttpReturnData.DecryptionData?) {
        // The refresh animation stops before the null and code checks, so it also ends when the
        // request fails.
        refreshLayout.finishRefresh()
        if (null != data && data.code == 1) {
            refreshLayout.resetNoMoreData()
            val datas = data.laserOrders
            // Replaces the whole list with the returned orders; for a non-1 code the list is left
            // unchanged.
            orderAdapter.setNewData(datas)
            DebugLog.logError("music: "+data.musicUrl)
        }
    }

    override fun onVoteRetracted(data: HttpReturnData.DecryptionData?) {
        if (null != data) {
            if (data.code == 1) {
                // Kept so that coming back from a child screen repeats this search in onResume
                // instead of showing the full list.
                pendingOrderId = data.laserOrder.orderId
                orderAdapter.setNewData(arrayOf(data.laserOrder).asList())
            } else {
                // Any non-1 code is treated as not found, and the list is emptied.
                showShortToast(getString(R.string.order_not_exist))
                orderAdapter.setNewData(ArrayList<GuguMadeOrder>())
            }

        }

    }


    // Only the refresh state is reset; the list keeps whatever it showed before the failed
    // request.
    override fun error(t: Throwable?) {
        refreshLayout.finishRefresh()
        refreshLayout.resetNoMoreData()
    }
}
