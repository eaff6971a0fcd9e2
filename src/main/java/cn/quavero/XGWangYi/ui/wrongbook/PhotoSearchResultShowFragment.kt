/*
 * Renders one question or answer passed as JSON in the fragment arguments, choosing a parser and
 * an HTML builder by "topic_data_type". loadContent must run before setupWebView, because
 * setupWebView loads answerHtml into wv_content straight away. For types 2, 4, 7 and 8, a second
 * HTML string goes into wv_temp, which captureTempBitmap can later turn into a bitmap. Each time
 * wv_content finishes a page, JavaScript is injected to fit images and tables, and for type 1 to
 * hide the answer. The host can change the zoom later through setTextSize, which uses the
 * webSettings that setupWebView stores.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.graphics.Bitmap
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
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionCollect
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import kotlinx.android.synthetic.main.fragment_photo_search_result.*

class PhotoSearchResultShowFragment : BaseFragment() {
    // Chooses the parse path in loadContent: 1, 2, 4, 7 and 8 are handled, and any other value
    // leaves answerHtml null.
    private var topicDataType: Int = 0
    // HTML for wv_content, taken from the stored answer for type 1 or from element 0 of the
    // builder result for the other types.
    private var answerHtml: String? = null
    private var questionCollect: QuestionCollect? = null

    private var fromActivity: String? = null
    // Defaults to 1 when the argument is absent; a value of 0 makes type 4 use the body-only
    // builder.
    private var answerShow: Int = 1

    // Null until setupWebView runs, so setTextSize can only change the zoom after the view is set
    // up.
    private var webSettings: WebSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_photo_search_result, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wv_content.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        readArguments()
        disableLongClick()
    }

    fun readArguments() {
        // The fragment must be created with an arguments Bundle; otherwise this throws a
        // NullPointerException.
        val arguments = arguments!!

        topicDataType = arguments.getInt("topic_data_type")
        fromActivity = arguments.getString("fromActivity")
        answerShow = arguments.getInt("ANSWER_SHOW", 1)

        loadContent(arguments)

        setupWebView(arguments)
    }

    private fun setupWebView(arguments: Bundle) {
        // The value is used as a textZoom percentage, so the default of 100 shows text at normal
        // size and 150 would enlarge it by half.
        val textSize = arguments.getInt("text_size", 100)
        webSettings = wv_content!!.settings

        webSettings?.domStorageEnabled = true //允许使用离线缓存
        webSettings?.javaScriptEnabled = true //允许加载脚本

        webSettings?.saveFormData = false
        webSettings?.useWideViewPort = false
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.textZoom = textSize

        wv_content?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        wv_content?.isLongClickable = false
        wv_content?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                //判断图片大小，将其缩放到，和屏幕  一样宽
                fitWebContent()


                // The three script snippets are loaded first so that hideAnswer() is already
                // defined when the next call runs.
                if (topicDataType == 1) {
                    // 隐藏答案
                    view.loadUrl(QuestionHtmlBuilder.getClassJs + QuestionHtmlBuilder.hideAnswerJs + QuestionHtmlBuilder.hideTopicJs)
                    view.loadUrl("javascript:hideAnswer();")
                }
            }
        }

        wv_content?.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null)
    }

    private fun loadContent(arguments: Bundle) {
        val contentJson = arguments.getString("content")

        // Each builder returns a pair of HTML strings: element 0 is shown in wv_content and
        // element 1 is rendered in wv_temp.
        when (topicDataType) {
            1 -> {
                questionCollect = JsonUtils.jsonStrToObject(contentJson, QuestionCollect::class.java) as QuestionCollect

                cleanAnswerHtml()

            }
            2 -> {
                val topic = JsonUtils.jsonStrToObject(contentJson, PhotoSearchResponse::class.java) as PhotoSearchResponse

                val html = QuestionHtmlBuilder.buildPhotoSearchHtml(activity, topic, true)
                answerHtml = html[0]
                wv_temp.loadDataWithBaseURL(null, html[1], "text/html", "utf-8", null)
            }

            4 -> {

                val topic = JsonUtils.jsonStrToObject(contentJson, QuestionResponse::class.java) as QuestionResponse

                // The nullable String equals returns false for a null fromActivity. For example,
                // answerShow = 1 with the fragment opened from WrongBookFragment still selects the
                // body-only HTML.
                if (answerShow == 0 || fromActivity.equals(WrongBookFragment::class.java.simpleName)) {
                    val html = QuestionHtmlBuilder.buildQuestionBodyHtml(requireActivity(), topic, true)
                    answerHtml = html[0]
                    wv_temp.loadDataWithBaseURL(null, html[1], "text/html", "utf-8", null)
                } else {
                    val html = QuestionHtmlBuilder.buildQuestionHtml(requireActivity(), topic, true)
                    answerHtml = html[0]
                    wv_temp.loadDataWithBaseURL(null, html[1], "text/html", "utf-8", null)
                }
            }

            7 -> {

                val topic = JsonUtils.jsonStrToObject(contentJson, QuestionInfoResponse::class.java) as QuestionInfoResponse

                val html = QuestionHtmlBuilder.buildQuestionInfoHtml(requireActivity(), topic, true)
                answerHtml = html[0]

                wv_temp.loadDataWithBaseURL(null, html[1], "text/html", "utf-8", null)


                val topic2 = JsonUtils.jsonStrToObject(contentJson, QuestionInfoResponse::class.java) as QuestionInfoResponse

                val html2 = QuestionHtmlBuilder.buildQuestionInfoHtml(requireActivity(), topic2, true)
                answerHtml = html2[0]

                wv_temp.loadDataWithBaseURL(null, html2[1], "text/html", "utf-8", null)                    }

            8 -> {

                val topic = JsonUtils.jsonStrToObject(contentJson, QuestionInfoResponse::class.java) as QuestionInfoResponse

                val html = QuestionHtmlBuilder.buildQuestionInfoHtml(requireActivity(), topic, true)
                answerHtml = html[0]

                wv_temp.loadDataWithBaseURL(null, html[1], "text/html", "utf-8", null)
            }
        }
    }


    // Each replace is case-sensitive (ignoreCase = false) and matches only the exact attribute
    // text, inserting inline black-text styles into the stored answer HTML.
    private fun cleanAnswerHtml() {
        questionCollect?.run {
            answerHtml = answer_html_content
            answerHtml = answerHtml?.replace(
                """class="questionResult"""",
                """class="questionResult" style="color:#000;font-size:18px !important;font-weight:bold !important;"""",
                false
            )

            answerHtml = answerHtml?.replace(
                """class="Green_block clearfix"""",
                """class="Green_block clearfix" style="color:#000;"""",
                false
            )

            // This runs after the "Green_block clearfix" rewrite, and its pattern needs the
            // closing quote right after Green_block, so already rewritten tags are not matched.
            // For example, class="Green_block" becomes class="Green_block clearfix"
            // style="color:#000; ".
            answerHtml = answerHtml?.replace(
                """class="Green_block"""",
                """class="Green_block clearfix" style="color:#000; """",
                false
            )
        }
    }


    fun disableLongClick() {
        wv_content.setOnLongClickListener(NoOpLongClickListener)
    }

    // Returning true marks every long press as handled, so the WebView's own long-press handling
    // never starts.
    private object NoOpLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?) = true
    }


    fun setTextSize(textSize: Int) {
        // Skips the call when the zoom already matches. When webSettings is still null, nothing
        // changes but the value is still logged.
        if (webSettings != null && webSettings!!.textZoom == textSize) {
            return
        }
        webSettings?.textZoom = textSize
        DebugLog.logInfo("zoom $textSize")
    }

    private fun fitWebContent() {
        // Each script walks every img or table element and caps its width at 100% of the container
        // with auto height. It runs again after every page finish.
        wv_content?.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()")
        wv_content?.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('table'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()")

    }

    fun captureTempBitmap(): Bitmap? {
        val webView = wv_temp
        val viewHeight = webView.height

        // wv_temp has zero height until it has been laid out, and in that case no capture is
        // attempted and null is returned.
        if (viewHeight > 0) {
            return BitmapUtils.captureView(webView)
        }
        return null
    }

}
