/*
 * Shows an unstructured topic, passed as JSON in the "content" extra, as HTML in wv_unstructured.
 * The preview button builds a PrintHelper over that web view and shows a non-cancelable loading
 * dialog. When onPrinted fires, it hides the dialog and opens PreviewActivity with the print
 * result. onCreate fixes the order: set the layout, bind, init, then reLayout and setListener.
 * onDestroy cancels any print still running.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.UnstructuredTopic
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.PrintHelper
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.view.LoadingDialog
import kotlinx.android.synthetic.main.activity_unstrcutured_topic_detail.*

class UnstructuredTopicDetailActivity : BaseActivity() {
    private var printHelper: PrintHelper? = null
    private var loadingDialog: LoadingDialog? = null
    // Passed unchanged to PreviewActivity as the "studyPrint" extra.
    private var studyPrint: String? = null


    // hideLoading and showLoading check isShowing, so repeated calls do not dismiss or show the
    // dialog twice. Both do nothing before init creates the dialog.
    private fun hideLoading() {
        loadingDialog?.run {
            if (isShowing) dismiss()
        }
    }

    private fun showLoading() {
        loadingDialog?.run {
            if (!isShowing) show()
        }
    }

    override fun init() {
        val content = intent.getStringExtra("content")
        studyPrint = intent.getStringExtra("studyPrint")
        // A missing or blank payload finishes the activity before parsing, but onCreate still goes
        // on to call reLayout and setListener.
        if (content.isNullOrBlank()) {
            finish()
            return
        }

        val topic = JsonUtils.jsonStrToObject(content, UnstructuredTopic::class.java) as UnstructuredTopic
        wv_unstructured!!.settings.run {
            domStorageEnabled = true //允许使用离线缓存
            javaScriptEnabled = true //允许加载脚本

            saveFormData = false
            useWideViewPort = false
            javaScriptCanOpenWindowsAutomatically = true
        }

        loadingDialog = LoadingDialog(this)
        loadingDialog?.run {
            setCanceledOnTouchOutside(false)
            // The user cannot dismiss the dialog, so only hideLoading in onPrinted closes it.
            setCancelable(false)
        }

        wv_unstructured.loadDataWithBaseURL(null, QuestionHtmlBuilder.buildUnstructuredHtml(topic), "text/html", "utf-8", null)
    }

    override fun findViewById() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_unstrcutured_topic_detail)

        ButterKnife.bind(this)
        init()
        reLayout()
        setListener()

    }

    override fun onDestroy() {
        super.onDestroy()
        // printHelper stays null until the preview button is first tapped.
        printHelper?.cancel()
    }

    override fun reLayout() {
        tv_title.setText(R.string.other_topic)


        iv_right.setImageResource(R.drawable.button_preview_selector)
        iv_right.visibility = View.VISIBLE


    }

    override fun setListener() {
        iv_right.setOnClickListener {
            setupPrinter()
        }

        iv_left.setOnClickListener {
            finish()
        }
    }

    // Each tap builds a new PrintHelper and replaces the stored reference, so onDestroy cancels
    // only the most recent one.
    private fun setupPrinter() {
        showLoading()

        val builder = PrintHelper.PrintBuilder(this)
        builder.apply {
            setWebView(wv_unstructured)
            setAutoScale(true)
            setLongImage(true)

            setCallback(object : PrintCallbackAdapter() {
                override fun onPrinted(mTemporaryPrint: TemporaryPrint, isTextImg: Boolean) {

                    hideLoading()
                    val intent = Intent(this@UnstructuredTopicDetailActivity,
                        PreviewActivity::class.java)
                    // PreviewActivity receives type 5, the serialized print result, the text-image
                    // flag and studyPrint, and is started with request code 33.
                    intent.putExtra("type", 5)
                    intent.putExtra("value", mTemporaryPrint.toJson())
                    intent.putExtra("textImage", true)
                    intent.putExtra("studyPrint", studyPrint)
                    startActivityForResult(intent, 33)

                }


            })
        }
        printHelper = builder.build()
        printHelper!!.start()
    }
}
