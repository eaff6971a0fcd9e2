/*
 * Shows a screen that sends a logout request with a cause taken from the launching intent. init
 * reads the "content" and "data" extras and attaches a LogoutPresenter. A click on the logout
 * button builds a "Logout" request from those extras plus the current user's id and token, then
 * passes it to the presenter. The presenter's answer comes back through error or onIntStringHit;
 * both hide the loading dialog, and result code 1 also runs ThirdPartyLogin.logout().
 */
package cn.quavero.XGWangYi.ui.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.callback.IntStringHitListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.presenter.LogoutPresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.ThirdPartyLogin
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.ButtonMain
import cn.quavero.XGWangYi.view.LoadingDialog

class LogoutTipsActivity : BaseActivity(), IntStringHitListener {
    private var progressDialog: LoadingDialog? = null
    private var logoutManager: ThirdPartyLogin? = null

    /**
     * Both stay null when the intent lacks the "content" or "data" extra, and are then sent as
     * null cause fields.
     */
    var content: String? = null
        private set
    var data: String? = null
        private set
    var presenter: LogoutPresenter? = null
        private set

    /**
     * The dialog is dismissed first so that a failed request does not leave the loading indicator
     * on screen.
     */
    override fun error(e: Throwable?) {
        hideProgress()
        CommonUtils.showRequestError(this, e)
    }

    /**
     * Only code 1 leads to ThirdPartyLogin.logout(); any other code is just logged and the dialog
     * closed.
     */
    override fun onIntStringHit(resultCode: Int, result: String?) {
        DebugLog.logInfo(" resultCode $resultCode   result $result")
        hideProgress()
        when (resultCode) {
            1 -> logoutManager?.logout()
        }
    }

    override fun showProgress() {
        // The checks make this a no-op before init has created the dialog, and prevent showing it
        // twice.
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }


    override fun hideProgress() {
        // Likewise dismisses only a dialog that exists and is showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun init() {
        progressDialog = LoadingDialog(this)
        logoutManager = ThirdPartyLogin(this, null)
        content = intent.getStringExtra("content")
        data = intent.getStringExtra("data")
        presenter = LogoutPresenter()
        // Attaches this activity as the presenter's view.
        presenter?.attachView(this)
    }


    override fun findViewById() {}
    override fun reLayout() {
        (findViewById<TextView>(R.id.tv_title) as TextView).setText(R.string.log_out)
    }


    override fun setListener() {
        findViewById<ButtonMain>(R.id.bt_log_out).setOnClickListener {

            val inputParameter = HttpParameterData.InputParameter().apply {
                datatype = "Logout"
                // With no current user, userId and token are sent as null.
                val user = UserSession.getInstance().getCurrentUser(this@LogoutTipsActivity)
                userId = user?.userId
                token = user?.loginToken
                // The qualified this reads the activity's properties instead of the InputParameter
                // that apply made the receiver.
                logoutCauseType = this@LogoutTipsActivity.content
                otherCause = this@LogoutTipsActivity.data
            }

            presenter?.logout(inputParameter)
        }
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, setListener and reLayout, because setListener and
        // reLayout look up views in it.
        setContentView(R.layout.activity_logout_tips)
        init()
        setListener()
        reLayout()
    }


}
