/*
 * Shows one unstructured topic in a WebView and can send that rendering to a print preview. The
 * topic arrives as a JSON string in the "content" argument. onViewCreated first switches the
 * WebView to software layering. It then calls initWebView, which sets up the WebView settings,
 * creates the loading dialog, parses the topic and loads its HTML. printTopic and getTopic depend
 * on that setup having run. printTopic shows the dialog and captures the WebView through
 * PrintHelper. Once printing is done, it hides the dialog and opens PreviewActivity.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.UnstructuredTopic
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.PrintHelper
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.LoadingDialog

class WrongBookDetailFragment() : BaseFragment() {
    private var webSettings: WebSettings? = null
    /**
     * This is created in initWebView and stays null until then, so showProgress and hideProgress
     * do nothing before that.
     */
    private var progressDialog: LoadingDialog? = null
    private var topic: UnstructuredTopic? = null
    /**
     * This is read from the "index" argument with a default of 0, and is only logged.
     */
    private var index = 0

    /*  当前详情的item的数值*/

    public fun getTopic(): UnstructuredTopic? {

        // This stays null until initWebView has parsed the arguments.
        return topic
    }

    protected fun initWebView() {

        webSettings = requireView().findViewById<WebView>(R.id.wv_content)!!.settings

        webSettings!!.domStorageEnabled = true
        webSettings!!.javaScriptEnabled = true
        webSettings!!.setSaveFormData(false)
        webSettings!!.useWideViewPort = false
        webSettings!!.javaScriptCanOpenWindowsAutomatically = true

        progressDialog = LoadingDialog(activity)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)

        // Without arguments nothing is parsed or loaded, and topic stays null. A missing "content"
        // string throws at the !! in the log call.
        arguments?.let {
            val content = it.getString("content")
            DebugLog.logInfo("enter ${content!!}")
            index = it.getInt("index", 0)
            topic = JsonUtils.jsonStrToObject(content, UnstructuredTopic::class.java) as UnstructuredTopic
            DebugLog.logInfo(" index  " + index + "   id  " +topic!!.id)
            topic?.let {
                val data: String = QuestionHtmlBuilder.buildUnstructuredHtml(it)
                requireView().findViewById<WebView>(R.id.wv_content)?.loadDataWithBaseURL(
                    null, data, "text/html",
                    "utf-8", null
                )
            }
        }

        requireView().findViewById<WebView>(R.id.wv_content)?.webViewClient =
            MeasuringWebViewClient()

    }

    class MeasuringWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // After each page load, the WebView is measured with UNSPECIFIED specs for both width
            // and height. This lets it compute the size its content wants with no limit from the
            // parent, before the default handling in super runs.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(widthMeasureSpec, heightMeasureSpec)


            super.onPageFinished(view, url)
        }

    }

    fun hideProgress() {

        // This returns early once the fragment is no longer added, so a late print callback leaves
        // the dialog alone.
        if (!isAdded) return

        if (progressDialog != null) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }

    fun showProgress() {

        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                DebugLog.logInfo("showDialog")
                progressDialog!!.show()
            }
        }
    }

    fun printTopic() {
        // Nothing happens when the fragment is not added or has no activity.
        if (!isAdded)
            return
        if (activity != null) {
            showProgress()
            val builder = PrintHelper.PrintBuilder(activity!!)
            builder.setWebView(view?.findViewById<WebView>(R.id.wv_content))
            builder.setAutoScale(true)
            builder.setAutoCrop(true)

            builder.setCallback(object : PrintCallbackAdapter() {
                override fun onPrinted(
                    mTemporaryPrint: TemporaryPrint,
                    isTextImg: Boolean
                ) {
                    // The dialog is dismissed once the picture is ready.
                    hideProgress()
                    // This builds the record sent as "studyPrint": datatype "addprint", moduleId
                    // 6, the current user's id and the topic's examinationId. The examinationId is
                    // null if no topic was parsed.
                    val inputParameter = HttpParameterData.InputParameter()
                    inputParameter.datatype = "addprint"
                    inputParameter.moduleId = 6
                    val user = UserSession.getInstance().getCurrentUser(activity)
                    inputParameter.userId = user.userId
                    inputParameter.examinationId = getTopic()?.examinationId
                    DebugLog.logInfo(
                        " jsonData  " + mTemporaryPrint.toJson()
                    )
                    // PreviewActivity receives type 5, the printed result as JSON in "value",
                    // textImage set to true whatever isTextImg says, and the record built above.
                    val intent = Intent(activity, PreviewActivity::class.java)
                    intent.putExtra("type", 5)
                    intent.putExtra("value", mTemporaryPrint.toJson())
                    intent.putExtra("textImage", true)
                    intent.putExtra("studyPrint", inputParameter.toJson())

                    // The activity is started from the fragment, so its result comes back to this
                    // fragment's onActivityResult with request code 33.
                    startActivityForResult(intent, 33)

                }


            })
            builder.build().start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_photo_search_result, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // This dismisses the dialog if it is still showing. hideProgress skips the dismissal when
        // the fragment is no longer added.
        hideProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.wv_content).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initWebView()
    }
}
