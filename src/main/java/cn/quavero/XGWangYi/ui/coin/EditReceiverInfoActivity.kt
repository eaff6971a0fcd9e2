/*
 * Edits a shipping address and saves it through AddressUpdatePresenter, returning the saved
 * address as JSON to the caller on success. init prefills the form from a JSON extra, creates the
 * loading dialog and attaches the presenter. setListener then adds text watchers that keep the
 * submit button's enabled state in step with the required fields. The area is chosen in
 * AddressActivity via request code 54. Submitting builds a ReceiverAddress from the form, sends
 * it, and the presenter's answer comes back in onDecryptionHandled. init runs before setListener,
 * so the prefill triggers no watchers, and init calls updateSubmitButton itself.
 */
package cn.quavero.XGWangYi.ui.coin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.callback.DecryptionHandledListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.coin.ReceiverAddress
import cn.quavero.XGWangYi.presenter.remote.AddressUpdatePresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.ButtonMain
import cn.quavero.gtx.data.BaseData

/**
 * 编辑 收货地址信息
 */
class EditReceiverInfoActivity: BaseActivity(), DecryptionHandledListener {
    /**
     * Created in init. showProgress and hideProgress check both null and showing state, so
     * repeated calls do nothing extra.
     */
    private var progressDialog: Dialog? = null
    var presenter: AddressUpdatePresenter? = null
        private set
    /**
     * Read when the activity object is constructed. Only its userId and loginToken are used, both
     * in the update request.
     */
    val user: User = UserSession.getInstance().getCurrentUser(this)

    /**
     * Starts as the prefilled address, if any. It is replaced on submit by one built from the
     * form, and that replacement is what onDecryptionHandled serializes back to the caller.
     */
    var receiverAddress: ReceiverAddress? = null

    override fun findViewById() {
    }

    override fun reLayout() {

    }

    /**
     * Failure path from the presenter: shows the request error instead of a result.
     */
    override fun error(e: Throwable?) {
        CommonUtils.showRequestError(this, e)
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // The button starts disabled and only updateSubmitButton changes it.
        findViewById<ButtonMain>(R.id.btn_create_subscription).setBtnEnable(false)
        val text = findViewById<TextView>(R.id.tv_info_hint).text
        val spannable = SpannableStringBuilder(text).apply {
            // Colors from index 14 up to two characters before the end of the hint. The hint
            // therefore needs at least 16 characters or setSpan throws. For example, a
            // 20-character hint colors indices 14 to 17.
            setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_F85F0B)),
                    14,
                    text.length - 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_info_hint).text = spannable
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.edt_address_title)
        // With no extra or an empty one, the form stays blank and the button stays disabled.
        val jsonstr = intent.getStringExtra(WebMallActivity.receiverInfoExtra)
        if (!TextUtils.isEmpty(jsonstr)) {
            receiverAddress = BaseData.jsonStrToObject(jsonstr, ReceiverAddress::class.java) as ReceiverAddress
            if (receiverAddress != null) {
                findViewById<EditText>(R.id.edt_name).setText(receiverAddress?.consignee)
                findViewById<EditText>(R.id.edt_number).setText(receiverAddress?.contactNumber)
                findViewById<EditText>(R.id.edt_qq).setText(receiverAddress?.qq)
                // Province, city and counties are joined with single spaces, which is the
                // separator the submit handler splits on.
                findViewById<TextView>(R.id.edt_area).text = receiverAddress?.province + " " + receiverAddress?.city + " " + receiverAddress?.counties
                findViewById<EditText>(R.id.edt_details_area).setText(receiverAddress?.detailedAddress)
                updateSubmitButton()
            }
        }
        progressDialog = DialogFactory.createLoadingDialog(this)
        presenter = AddressUpdatePresenter()
        // Passes this activity as the presenter's view; it implements DecryptionHandledListener
        // and the progress and error callbacks.
        presenter?.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reveiverinfo)
        init()
        setListener()
        reLayout()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        // The four required fields each re-run updateSubmitButton after every edit. The QQ field
        // has no watcher, so it does not affect whether the button is enabled.
        findViewById<EditText>(R.id.edt_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        })
        findViewById<EditText>(R.id.edt_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<TextView>(R.id.edt_area).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.edt_details_area).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Shared by the area text and its icon. Request code 54 is the one onActivityResult
        // accepts.
        val listener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivityForResult(Intent(mContext, AddressActivity::class.java), 54)
            }
        }
        findViewById<TextView>(R.id.edt_area).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_area).setOnClickListener(listener)
        findViewById<ButtonMain>(R.id.btn_create_subscription).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checks the required fields again so a click never submits an incomplete form.
                if (updateSubmitButton()) {
                    // Splits on single spaces: "A B C" gives province A, city B and counties C,
                    // while "A B" leaves counties empty.
                    val area = findViewById<TextView>(R.id.edt_area).text.toString().split(" ")
                    val province = area[0]
                    val city = area[1]
                    val counties = if (area.size > 2) area[2].toString() else ""
                    receiverAddress = ReceiverAddress(
                            findViewById<EditText>(R.id.edt_name).text.toString(),
                            findViewById<EditText>(R.id.edt_number).text.toString(),
                            findViewById<EditText>(R.id.edt_qq).text.toString(),
                            province, city, counties,
                            findViewById<EditText>(R.id.edt_details_area).text.toString())

                    val parameter = HttpParameterData.InputParameter()
                    // The datatype string selects the server operation, and the country is always
                    // sent as a fixed value regardless of the form.
                    parameter.datatype = "UpdateUserAdress"
                    parameter.userId = user.userId
                    parameter.token = user.loginToken
                    parameter.consignee = receiverAddress?.consignee
                    parameter.QQ = receiverAddress?.qq
                    parameter.contactNumber = receiverAddress?.contactNumber
                    parameter.country =  "中国"
                    parameter.province = receiverAddress?.province
                    parameter.city = receiverAddress?.city
                    parameter.counties = receiverAddress?.counties
                    parameter.detailedAddress = receiverAddress?.detailedAddress
                    DebugLog.logMessage("${parameter.country}parameter${parameter.toJson()}")
                    // The call returns before the save completes; success or failure is reported
                    // later in onDecryptionHandled or error.
                    presenter?.updateUserAddress(parameter)
                }
            }
        })
    }

    /**
     * Enables the button only when name, number, area and detailed address are all non-empty. It
     * returns the button's resulting state, which the submit handler uses as its guard.
     */
    fun updateSubmitButton(): Boolean{
        val flag = !TextUtils.isEmpty(findViewById<EditText>(R.id.edt_name).text) &&
                !TextUtils.isEmpty(findViewById<EditText>(R.id.edt_number).text) &&
                !TextUtils.isEmpty(findViewById<TextView>(R.id.edt_area).text) &&
                !TextUtils.isEmpty(findViewById<EditText>(R.id.edt_details_area).text)

        findViewById<ButtonMain>(R.id.btn_create_subscription).setBtnEnable(flag)
        return findViewById<ButtonMain>(R.id.btn_create_subscription).isBtnEnabled
    }

    override fun onDecryptionHandled(decryptionData: HttpReturnData.DecryptionData?) {
        // A code above zero counts as success: the address JSON goes back under the same extra key
        // this screen reads on start, so the caller can pass it in again. A code of zero or below
        // keeps the screen open and shows the server's result text.
        if (decryptionData?.code!! > 0) {
            val data = Intent().apply {
                DebugLog.logMessage("保存地址成功：${receiverAddress?.toJson()}")
                putExtra(WebMallActivity.receiverInfoExtra, receiverAddress?.toJson())
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            showShortToast("保存地址失败:${decryptionData?.result}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles results for request 54 that carry data; resultCode is not checked. An empty
        // selectArea leaves the current area unchanged.
        if (requestCode == 54 && data != null) {
            val selectArea = data.getStringExtra("selectArea")
            DebugLog.logMessage("EditReceiverInfoActivity+onActivityResult " + selectArea)
            if (TextUtils.isEmpty(selectArea)) {
            } else {
                // Setting the text fires the area watcher, so the submit button is re-evaluated
                // with the new area.
                findViewById<TextView>(R.id.edt_area).text = selectArea
            }
        }
    }

    override fun showProgress() {
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    override fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

}
