/*
 * Provides a screen where the user types text across up to five page items in a vertical list,
 * styles it with font, bold, italic, underline and size controls, and picks a paper length. It
 * then renders each page to a rotated JPEG for preview. Edits flow from LandscapeTextAdapter
 * through the OnPrintProgressListener callback into textItems, and updatePageNumbers renumbers the
 * list and posts a delayed redraw through UIHandler. Size and paper-length changes collapse all
 * pages back into one item before the adapter redraws. Fonts come from a cached list plus an
 * optional FontPresenter fetch, and a missing font is downloaded and then marked ready by a file
 * with an "_OK" suffix.
 */
package cn.quavero.XGWangYi.ui.print

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.LandscapeTextAdapter
import cn.quavero.XGWangYi.adapter3.NotebookFontAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.NotebookEditText.Font
import cn.quavero.XGWangYi.entity.NotebookEditText.LandscapeText
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.listener2.OnPrintProgressListener
import cn.quavero.XGWangYi.presenter.FontPresenter
import cn.quavero.XGWangYi.callback.FontListener
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DownloadTaskFactory
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.SoftInputHelper
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.LandscapeEditText
import cn.quavero.XGWangYi.view.MySelectTextView
import cn.quavero.XGWangYi.view.NumTipSeekBar
import cn.quavero.XGWangYi.view.SwitchMain

import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

class LandscapeTextActivity : BaseActivity(), FontListener {
    /**
     * Left empty; each view is looked up with findViewById(id) at the point of use instead.
     */
    override fun findViewById() {

    }

    /**
     * lateinit and assigned in init, so touching it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFontAdapter: NotebookFontAdapter
    /**
     * Index into fontList that refreshFontStates treats as the selected font when it rebuilds the
     * check marks.
     */
    private var selectedFontIndex: Int = 0

    /**
     * The page model handed to the adapter. It starts as one focused item numbered 1, and the edit
     * listener keeps its size between one and five.
     */
    private val textItems by lazy { arrayListOf(LandscapeText(1, true)) }
    /**
     * Holds the shared style flags (bold, italic, underline, fontName, proportion) that apply to
     * every page it draws.
     */
    val landscapeTextAdapter by lazy { LandscapeTextAdapter(textItems) }

    val mLoadDialog by lazy {
        DialogFactory.createLoadingDialog(this)
    }
    /**
     * Set by cancelFontDownloads, so download callbacks that arrive after cancellation return
     * without touching the views.
     */
    private var isDestroying: Boolean = false
    private var isPrinting: Boolean = false
    /**
     * A blank NewFontInfo entry sits at index 0, ahead of any stored or remote fonts, both here
     * and in onFontChanged.
     */
    private val fontList by lazy { arrayListOf<NewFontInfo>(NewFontInfo()) }
    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first touches
     * this property.
     */
    private val mUiHandler by lazy { UIHandler(this) }
    val presenter by lazy { FontPresenter() }

    /**
     * Attaches the presenter first so that onFontChanged can be delivered. It then resets all five
     * style switches to unchecked and installs the page list and the font list.
     */
    override fun init() {
        presenter.attachView(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle!!.text = getString(R.string.landscape_text)


        findViewById<SwitchMain>(R.id.sm_font).setIcons(R.drawable.icon_font_check, R.drawable.icon_font_uncheck)
        findViewById<SwitchMain>(R.id.sm_font).isCheck = false
        findViewById<SwitchMain>(R.id.sm_bold).setIcons(R.drawable.icon_bold_check, R.drawable.icon_bold_uncheck)
        findViewById<SwitchMain>(R.id.sm_bold).isCheck = false
        findViewById<SwitchMain>(R.id.sm_italics).setIcons(R.mipmap.ico_italic_check, R.mipmap.ico_italic_uncheck)
        findViewById<SwitchMain>(R.id.sm_italics).isCheck = false
        findViewById<SwitchMain>(R.id.sm_underline).setIcons(R.drawable.icon_underline_check, R.drawable.icon_underline_uncheck)
        findViewById<SwitchMain>(R.id.sm_underline).isCheck = false
        findViewById<SwitchMain>(R.id.sm_size).setIcons(R.drawable.icon_size_check, R.drawable.icon_size_uncheck)
        findViewById<SwitchMain>(R.id.sm_size).isCheck = false
        findViewById<RecyclerView>(R.id.rv_landscape).layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        findViewById<RecyclerView>(R.id.rv_landscape).adapter = landscapeTextAdapter
        // Seeds the seek bar from the adapter's current proportion, so the control and the
        // rendered text size agree.
        findViewById<NumTipSeekBar>(R.id.nts_notebook_size).setSelectProgress(landscapeTextAdapter.proportion)
        // With no cached font data the list keeps only the blank entry, and refreshFontStates is
        // not run.
        val font = PreferenceStore.getNewFont(mContext)
        font?.let {
            fontList.addAll(font.items)
            refreshFontStates()
        }
        // A remote fetch is only requested while UserSession.hasNewVersion is false and a network
        // is available. onFontChanged sets that flag after a successful fetch.
        if (!UserSession.hasNewVersion && CommonUtils.isNetworkAvailable(mContext)) {
            DebugLog.logInfo("getFont")
            presenter.getRemoteFontList()
        }
        // Each font cell gets one seventh of the screen width by integer division; for example,
        // 1080 px gives 154 px.
        mFontAdapter = NotebookFontAdapter(fontList, CommonUtils.getScreenWidth(this) / 7)
        findViewById<RecyclerView>(R.id.rv_font).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_font).adapter = mFontAdapter
        // Only the highlight is set here. applyPaperSize is not called, so the adapter keeps
        // whatever item width it already has.
        findViewById<MySelectTextView>(R.id.tv_A6).isSelected = true
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.ico_preview)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
    }

    /**
     * Order matters: init needs the content view for its lookups, and setListener uses
     * mFontAdapter, which init assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landscape_text)
        init()
        setListener()
        reLayout()
    }

    /**
     * cancelFontDownloads raises isDestroying before cancelling, so late taskEnd callbacks skip
     * their view updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        cancelFontDownloads()
    }

    /**
     * Only wires the size seek bar. Each reported progress change merges all pages into one item
     * at the new proportion.
     */
    override fun reLayout() {
        findViewById<NumTipSeekBar>(R.id.nts_notebook_size).setOnProgressChangeListener(object : NumTipSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(progress: Int) {
                mergeTextsWithSize(progress)
            }
        })
    }

    /**
     * Registers click handlers for the toolbar, style switches, paper-length options and preview,
     * plus the adapter and font callbacks. Most switch handlers also record a usage property
     * through PropertiesUtil.
     */
    override fun setListener() {
        //Back
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonUtils.hideActivityKeyboard(this@LandscapeTextActivity)
                finish()
            }
        })
        //设置字体
        findViewById<SwitchMain>(R.id.sm_font).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The font and size panels exclude each other: opening one unchecks the other
                // switch and hides its panel. Both handlers always hide the paper-width panel.
                findViewById<SwitchMain>(R.id.sm_font).isCheck = !findViewById<SwitchMain>(R.id.sm_font).isCheck
                if (findViewById<SwitchMain>(R.id.sm_size).isCheck) {
                    findViewById<SwitchMain>(R.id.sm_size).isCheck = false
                    findViewById<LinearLayout>(R.id.ll_size).visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.ll_width).visibility = View.GONE
                if (findViewById<SwitchMain>(R.id.sm_font).isCheck){
                    findViewById<LinearLayout>(R.id.ll_font).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_font).visibility = View.GONE
                }
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_字体", "横向文本_字体", "统计打印->横向文本->底部字体的点击次数")
            }
        })
        //设置加粗
        findViewById<SwitchMain>(R.id.sm_bold).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<SwitchMain>(R.id.sm_bold).isCheck = !findViewById<SwitchMain>(R.id.sm_bold).isCheck
                // Bold, italic and underline are adapter-wide flags covering all pages, so each
                // toggle redraws the whole list.
                landscapeTextAdapter.bold = findViewById<SwitchMain>(R.id.sm_bold).isCheck
                landscapeTextAdapter.notifyDataSetChanged()
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_加粗", "横向文本_加粗", "统计打印->横向文本->底部加粗的点击次数")
            }
        })
        //设置斜体
        findViewById<SwitchMain>(R.id.sm_italics).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<SwitchMain>(R.id.sm_italics).isCheck = !findViewById<SwitchMain>(R.id.sm_italics).isCheck
                landscapeTextAdapter.italic = findViewById<SwitchMain>(R.id.sm_italics).isCheck
                landscapeTextAdapter.notifyDataSetChanged()
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_斜体", "横向文本_斜体", "统计打印->横向文本->底部斜体的点击次数")
            }
        })
        //设置下划线
        findViewById<SwitchMain>(R.id.sm_underline).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<SwitchMain>(R.id.sm_underline).isCheck = !findViewById<SwitchMain>(R.id.sm_underline).isCheck
                landscapeTextAdapter.underlined = findViewById<SwitchMain>(R.id.sm_underline).isCheck
                landscapeTextAdapter.notifyDataSetChanged()
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_下划线", "横向文本_下划线", "统计打印->横向文本->底部下划线的点击次数")
            }
        })
        //设置字号
        findViewById<SwitchMain>(R.id.sm_size).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<SwitchMain>(R.id.sm_size).isCheck = !findViewById<SwitchMain>(R.id.sm_size).isCheck
                if (findViewById<SwitchMain>(R.id.sm_font).isCheck) {
                    findViewById<SwitchMain>(R.id.sm_font).isCheck = false
                    findViewById<LinearLayout>(R.id.ll_font).visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.ll_width).visibility = View.GONE
                if (findViewById<SwitchMain>(R.id.sm_size).isCheck){
                    findViewById<LinearLayout>(R.id.ll_size).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_size).visibility = View.GONE
                }
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_字号", "横向文本_字号", "统计打印->横向文本->底部字号的点击次数")
            }
        })
        //纸张设置
        findViewById<TextView>(R.id.tv_width_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles the paper-width panel. When opening it, any open font or size panel is
                // closed first, so only one bottom panel shows.
                if (findViewById<LinearLayout>(R.id.ll_width).visibility == View.GONE) {
                    if (findViewById<SwitchMain>(R.id.sm_font).isCheck) {
                        findViewById<SwitchMain>(R.id.sm_font).isCheck = false
                        findViewById<LinearLayout>(R.id.ll_font).visibility = View.GONE
                    }
                    if (findViewById<SwitchMain>(R.id.sm_size).isCheck) {
                        findViewById<SwitchMain>(R.id.sm_size).isCheck = false
                        findViewById<LinearLayout>(R.id.ll_size).visibility = View.GONE
                    }
                    findViewById<LinearLayout>(R.id.ll_width).visibility = View.VISIBLE
                } else
                    findViewById<LinearLayout>(R.id.ll_width).visibility = View.GONE
                PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向文本_纸张设置", "横向文本_纸张设置", "统计打印->横向文本->底部纸张设置入口的点击次数")
            }
        })
        findViewById<ImageView>(R.id.iv_size_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Steps the seek bar selection by one from its current value.
                findViewById<NumTipSeekBar>(R.id.nts_notebook_size).setSelectProgress(findViewById<NumTipSeekBar>(R.id.nts_notebook_size).getSelectProgress() - 1)
            }
        })
        findViewById<ImageView>(R.id.iv_size_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<NumTipSeekBar>(R.id.nts_notebook_size).setSelectProgress(findViewById<NumTipSeekBar>(R.id.nts_notebook_size).getSelectProgress() + 1)
            }
        })
        findViewById<TextView>(R.id.tv_custom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCustomWidthDialog()
            }
        })
        findViewById<MySelectTextView>(R.id.tv_A4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the length that is already highlighted is ignored, so the pages are not
                // merged again for no change.
                if (!findViewById<MySelectTextView>(R.id.tv_A4).isSelected) {
                    applyPaperSize(4)
                    PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向纸张设置_纸长详情", "横向纸张设置_纸长详情", "A4")
                }
            }
        })
        findViewById<MySelectTextView>(R.id.tv_A5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!findViewById<MySelectTextView>(R.id.tv_A5).isSelected) {
                    applyPaperSize(5)
                    PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向纸张设置_纸长详情", "横向纸张设置_纸长详情", "A5")
                }
            }
        })

        findViewById<MySelectTextView>(R.id.tv_A6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!findViewById<MySelectTextView>(R.id.tv_A6).isSelected) {
                    applyPaperSize(6)
                    PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向纸张设置_纸长详情", "横向纸张设置_纸长详情", "A6")
                }
            }
        })
        findViewById<MySelectTextView>(R.id.tv_A7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!findViewById<MySelectTextView>(R.id.tv_A7).isSelected) {
                    applyPaperSize(7)
                    PropertiesUtil.saveProperty(this@LandscapeTextActivity, "横向纸张设置_纸长详情", "横向纸张设置_纸长详情", "A7")
                }
            }
        })

        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                previewPrint()
            }
        })

        // Adapter callbacks edit textItems. Action 0 deletes the page at position, 1 inserts an
        // empty page after it, and 2 carries overflow content to the next page. Requests beyond
        // one or five pages show a toast instead.
        landscapeTextAdapter.setOnTextPrintHListener(object : OnPrintProgressListener {
            override fun onPrintProgress(action: Int, position: Int, content: String) {
                // 打印当前选中的项目位置
                DebugLog.logInfo("pos "+position)
                when (action) {
                    0 -> {
                        if (textItems.size > 1) {
                            textItems.removeAt(position)
                            updatePageNumbers(position, 0)
                        } else {
                            showShortToast(R.string.least_one_data)
                        }
                    }

                    1 -> {
                        if (textItems.size < 5) {
                            // The page number passed here is provisional. updatePageNumbers
                            // renumbers every item from 1 and moves focus to the new page.
                            textItems.add(position + 1, LandscapeText(position + 1, false))
                            updatePageNumbers(position + 1, 1)
                        } else {
                            showShortToast(R.string.most_five_data)
                        }
                    }

                    2 -> {
                        DebugLog.logInfo("  >>>>  PAGE_OUT")
                        // With room, a new page holding content is inserted after position. With
                        // five pages already, content replaces the next page's text when there is
                        // one; for example, overflow from page 3 of 5 overwrites page 4. Overflow
                        // from the last page is refused and the list redrawn.
                        if (textItems.size < 5) {
                            textItems.add(position + 1, LandscapeText((position + 1) + 1, false, content))
                            updatePageNumbers(position + 1, 2)
                        } else {
                            if (position < textItems.size - 1) {
                                textItems[position + 1].content = content
                                updatePageNumbers(position + 1, 2)
                            } else {
                                showShortToast(R.string.most_five_data)
                                landscapeTextAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        })

        // A tap on the font already in use does nothing. A ready font (state 3) is applied and
        // checked at once, and a font in state 1 is downloaded when the network is available.
        // Fonts in any other state, such as 2 while downloading, are ignored.
        mFontAdapter.setOnItemChildClickListener { adapter, view, position ->
            var isSelectFont = false
            val mFontInfo = fontList[position]
            DebugLog.logInfo("mFontInfo " + mFontInfo.iconUrl + "   " + mFontInfo.iconUrlCheck)
            if (landscapeTextAdapter.fontName == mFontInfo.englishName) {
                return@setOnItemChildClickListener
            }
            if (mFontInfo.stateFont == 3) {
                landscapeTextAdapter.fontName = mFontInfo.englishName
                landscapeTextAdapter.notifyDataSetChanged()
                isSelectFont = true
            } else if (mFontInfo.stateFont == 1) {
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    enqueueFontDownload(mFontInfo)
                } else {
                    showShortToast(R.string.network_error)
                }
            }
            // The check mark only moves for a font applied here. A downloaded font is checked by
            // taskEnd once its file is complete.
            if (isSelectFont) {
                markSelectedFont(mFontInfo)
            }
        }

    }

    /**
     * 合拼item
     */
    private fun mergeTextsWithSize(proportion: Int) {
        // A size change invalidates the current page split. The keyboard is hidden, then all page
        // contents are joined in order into a single focused page 1; for example, pages "ab" and
        // "cd" become one page "abcd".
        CommonUtils.hideActivityKeyboard(this)
        var textAll = ""
        for (landscapeText in textItems){
            textAll += landscapeText.content
        }
        textItems.clear()
        textItems.add(LandscapeText(1, true, textAll))
        landscapeTextAdapter.proportion = proportion
        landscapeTextAdapter.notifyDataSetChanged()
    }

    /**
     * Same merge as mergeTextsWithSize, but the value goes to setItemWidth instead of proportion.
     */
    private fun mergeTextsWithLineCount(width: Int) {
        CommonUtils.hideActivityKeyboard(this)
        var textAll = ""
        for (landscapeText in textItems){
            textAll += landscapeText.content
        }
        textItems.clear()
        textItems.add(LandscapeText(1, true, textAll))
        landscapeTextAdapter.setItemWidth(width)
        landscapeTextAdapter.notifyDataSetChanged()
    }

    /**
     * 选择纸张长度
     */
    private fun applyPaperSize(sizeCode: Int) {
        // Highlights exactly one of the four length options and copies its label into
        // tv_width_select. It then merges the pages with a fixed value per code: 4→21, 5→15, 6→11,
        // 7→8. Any other code does nothing.
        when (sizeCode) {
            4 -> {
                findViewById<MySelectTextView>(R.id.tv_A4).isSelected = true
                findViewById<MySelectTextView>(R.id.tv_A5).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A6).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A7).isSelected = false
                findViewById<TextView>(R.id.tv_width_select).setText(findViewById<MySelectTextView>(R.id.tv_A4).text)
                mergeTextsWithLineCount(21)
            }

            5 -> {
                findViewById<MySelectTextView>(R.id.tv_A4).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A5).isSelected= true
                findViewById<MySelectTextView>(R.id.tv_A6).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A7).isSelected = false
                findViewById<TextView>(R.id.tv_width_select).setText(findViewById<MySelectTextView>(R.id.tv_A5).text)
                mergeTextsWithLineCount(15)
            }

            6 -> {
                findViewById<MySelectTextView>(R.id.tv_A4).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A5).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A6).isSelected = true
                findViewById<MySelectTextView>(R.id.tv_A7).isSelected = false
                findViewById<TextView>(R.id.tv_width_select).setText(findViewById<MySelectTextView>(R.id.tv_A6).text)
                mergeTextsWithLineCount(11)
            }

            7 -> {
                findViewById<MySelectTextView>(R.id.tv_A4).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A5).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A6).isSelected = false
                findViewById<MySelectTextView>(R.id.tv_A7).isSelected = true
                findViewById<TextView>(R.id.tv_width_select).setText(findViewById<MySelectTextView>(R.id.tv_A7).text)
                mergeTextsWithLineCount(8)
            }
        }
    }

    /**
     * 刷新字体文件的下载状态
     */
    private fun refreshFontStates() {
        // A font counts as downloaded (state 3) when its marker file exists: the English name plus
        // "_OK" in the font directory. Otherwise it is state 1. Every check mark is cleared before
        // one is set again.
        fontList.forEach { fontInfo ->
            val state = FileUtils.getStorageDir(StoragePaths.fontDir) + fontInfo.englishName + "_OK"
            fontInfo.stateFont = if (File(state).exists()) 3 else 1
            fontInfo.setCheck(false)
        }
        if (fontList.size > 0) {
            // A ready selected font is checked. Otherwise the entry at index 0 is forced to state
            // 3 and checked, so a usable choice is marked.
            if (selectedFontIndex < fontList.size) {
                if (fontList[selectedFontIndex].stateFont == 3) {
                    fontList[selectedFontIndex].setCheck(true)
                } else {
                    fontList[0].stateFont = 3
                    fontList[0].setCheck(true)
                }
            } else {
                fontList[selectedFontIndex].stateFont = 3
                fontList[selectedFontIndex].setCheck(true)
            }
        }
    }

    /**
     * 设置纸张宽度弹窗提示
     */
    private fun showCustomWidthDialog() {
        // NumberInputWatcher rewrites the typed value as the user enters it, and tv_finish applies
        // it.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_width, null, false)
        val bottomDialog = DialogFactory.createBottomDialog(this, view, true)
        view.findViewById<EditText>(R.id.edt_number).addTextChangedListener(NumberInputWatcher(view))
        view.findViewById<TextView>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val value = view.findViewById<EditText>(R.id.edt_number).text.toString()
                // A blank entry keeps the dialog open and shows a toast. Otherwise all four
                // presets lose their highlight, the label shows the value with "cm", and the pages
                // are merged using the number as the item width.
                if (!value.isBlank()) {
                    findViewById<TextView>(R.id.tv_width_select).text = value + "cm"
                    findViewById<MySelectTextView>(R.id.tv_A4).isSelected = false
                    findViewById<MySelectTextView>(R.id.tv_A5).isSelected = false
                    findViewById<MySelectTextView>(R.id.tv_A6).isSelected = false
                    findViewById<MySelectTextView>(R.id.tv_A7).isSelected = false
                    mergeTextsWithLineCount(value.toInt())
                    bottomDialog.dismiss()
                } else {
                    showShortToast(getString(R.string.length_is_not_null))
                }
            }
        })
        // The keyboard request runs 200 ms later, after bottomDialog.show() below, so the field is
        // on screen when it runs.
        view.findViewById<EditText>(R.id.edt_number).postDelayed(KeyboardShowRunnable(view.findViewById<EditText>(R.id.edt_number)), 200)
        bottomDialog.show()
    }

    /**
     * Holds the field and asks SoftInputHelper to show the keyboard for it when the posted delay
     * expires.
     */
    private class KeyboardShowRunnable(private val editText: EditText) : Runnable {
        override fun run() {
            SoftInputHelper.showKeyboard(editText)
        }
    }

    /**
     * 打印预览
     */
    fun previewPrint() {
        // Blocks a second preview while one is marked as running.
        if (isPrinting) {
            return
        }
        if (textItems.isNotEmpty()) {
            var content = ""
            textItems.forEach {
                // A single-character page with empty tempContent contributes that empty
                // tempContent, mirroring the placeholder rule in buildTemporaryPrint. Such a page
                // therefore adds no text to the emptiness test.
                content += if (it.content.length == 1 && it.tempContent.isEmpty()) {
                    it.tempContent
                } else {
                    it.content
                }
            }
            if (content.isEmpty()) {
                showShortToast(R.string.please_input)
                return
            }
            // The loading dialog is shown on the main thread, buildTemporaryPrint runs on an IO
            // thread, and the result comes back on the main thread. There it opens PreviewActivity
            // with request code 33. Both the success and error handlers dismiss the dialog and
            // dispose the subscription.
            isPrinting = true
            mLoadDialog.show()
            var disposable: Disposable? = null
            disposable = Observable.create<TemporaryPrint> { emitter ->
                val plan = buildTemporaryPrint()
                // A null plan means rendering stopped. buildTemporaryPrint has already dismissed
                // the dialog and shown a toast on that path, so nothing is emitted.
                if (plan != null) {
                    emitter.onNext(plan)
                }

            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        val previewIntent = Intent(this, PreviewActivity::class.java)
                        previewIntent.putExtra("type", 7)
                        previewIntent.putExtra("value", it.toJson())
                        previewIntent.putExtra("textImage", true)
                        startActivityForResult(previewIntent, 33)
                        mLoadDialog.dismiss()
                        disposable?.dispose()
                    }, Consumer {
                        mLoadDialog.dismiss()
                        disposable?.dispose()
                    })
            isPrinting = false
        }
    }


    /**
     * Renumbers every page from 1 in list order and gives focus only to position. The redraw is
     * posted 100 ms later after any pending one is removed, so a burst of edits yields one redraw.
     * Nothing is posted while the RecyclerView is computing a layout, because notifying it then
     * throws IllegalStateException.
     */
    private fun updatePageNumbers(position: Int, action: Int) {
        textItems.forEachIndexed { index, info ->
            info.setPageNumber(index + 1)
            info.setFocus(index == position)
        }
        if (!findViewById<RecyclerView>(R.id.rv_landscape).isComputingLayout) {
            mUiHandler.removeMessages(0)
            val msg = Message.obtain()
            msg.what = 0
            // arg1 carries the action, so UIHandler scrolls to the page in arg2 only for inserts
            // and overflows, not deletions.
            msg.arg1 = action
            msg.arg2 = position
            mUiHandler.sendMessageDelayed(msg, 100)
        }
    }

    /**
     * Renders each page off screen. Each item gets a fresh view holder from the adapter, is bound
     * with refresh, and is measured at the RecyclerView's exact width with unbounded height. The
     * text field's drawing cache is rotated 90 degrees, saved as a JPEG named by the page index in
     * the text image directory, and its path collected. Pages with blank text produce no image, so
     * the path list can be shorter than the page count.
     */
    fun buildTemporaryPrint(): TemporaryPrint? {
        val bitmaps = arrayListOf<Bitmap>()
        val fileImages = arrayListOf<String>()
        val size = landscapeTextAdapter.itemCount
        for (i in 0 until size) {
            val holder = landscapeTextAdapter.createViewHolder(findViewById<RecyclerView>(R.id.rv_landscape), landscapeTextAdapter.getItemViewType(i))
            //防止未激活焦点, 静态显示占位符
            val text = landscapeTextAdapter.data[i].content
            val textHolder = landscapeTextAdapter.data[i].tempContent
            // Single-character content with empty tempContent is replaced by that empty
            // tempContent before binding. Such a page becomes blank and is skipped below.
            if (!TextUtils.isEmpty(text) && text.length == 1 && (TextUtils.isEmpty(textHolder) || textHolder.isEmpty())) {
                landscapeTextAdapter.data[i].content = textHolder
                landscapeTextAdapter.refresh(holder, landscapeTextAdapter.data[i])
            } else {
                landscapeTextAdapter.refresh(holder, landscapeTextAdapter.data[i])
            }
            val textStr = landscapeTextAdapter.data[i].content
            if (!textStr.isNullOrBlank()) {
                val view = holder.itemView
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        findViewById<RecyclerView>(R.id.rv_landscape).width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                val etLandscapeText = holder.itemView.findViewById<LandscapeEditText>(R.id.et_text_print_content)
                etLandscapeText.isDrawingCacheEnabled = true
                etLandscapeText.buildDrawingCache()
                val drawingCache = etLandscapeText.drawingCache
                // Width times height times two; for example, a 1000 x 3000 view gives 6,000,000.
                // It is logged here next to the platform's scaled maximum drawing cache size.
                val returnSum = etLandscapeText.width * etLandscapeText.height * 2
                val scaledMaximumDrawingCacheSize = ViewConfiguration.get(mContext).scaledMaximumDrawingCacheSize
                DebugLog.logError("drawingCache:  " + returnSum + "   " + scaledMaximumDrawingCacheSize)
                if (drawingCache != null) {
                    val imageBit = BitmapUtils.rotateBitmap(drawingCache, 90)
                    BitmapUtils.saveJpegToUri(imageBit, FileUtils.getStorageDir(StoragePaths.textImageDir) + "" + i)//保存图片
                    bitmaps.add(imageBit)
                    fileImages.add(FileUtils.getStorageDir(StoragePaths.textImageDir) + i)
                } else {
                    // A null cache with the estimate over the limit aborts the whole render.
                    // Because this runs on an IO thread, the dialog is dismissed and the toast
                    // shown through runOnUiThread, then null is returned. A null cache under the
                    // limit only skips that page.
                    val returnSum = etLandscapeText.width * etLandscapeText.height * 2
                    val scaledMaximumDrawingCacheSize = ViewConfiguration.get(mContext).scaledMaximumDrawingCacheSize
                    if (returnSum > scaledMaximumDrawingCacheSize) {
                        this@LandscapeTextActivity.runOnUiThread {
                            mLoadDialog.dismiss()
                            showShortToast("当前机型不支持该长度，请减小长度值")
                        }
                        return null
                    }
                }
            }
        }
        val temporaryPrint = TemporaryPrint()
        temporaryPrint.setPicturesPath(fileImages)
        return temporaryPrint
    }

    /**
     * Runs the list redraws posted by updatePageNumbers. The WeakReference lets the activity be
     * collected while messages are queued, and each branch checks for a cleared reference.
     */
    class UIHandler(landscapeTextActivity: LandscapeTextActivity) : Handler() {
        private val activityRef = WeakReference<LandscapeTextActivity>(landscapeTextActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            when (msg.what) {
                0 -> {
                    // Exceptions from redrawing or scrolling are caught and printed, so a late
                    // message does not crash the app.
                    try {
                        activity?.landscapeTextAdapter?.notifyDataSetChanged()
                        if (msg.arg1 != 0 && activity != null) {
                            activity.findViewById<RecyclerView>(R.id.rv_landscape)?.scrollToPosition(msg.arg2)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                1 -> {
                    if (activity != null && activity.mLoadDialog.isShowing) {
                        activity.mLoadDialog.show()
                    }
                }
                // Dismisses the loading dialog only when it is showing.
                2 -> {
                    if (activity != null && activity.mLoadDialog.isShowing) {
                        activity.mLoadDialog.dismiss()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The identity comparison (===) checks exactly the passed entry, even if another entry were
     * equal by equals(). The font strip is then redrawn.
     */
    private fun markSelectedFont(fontInfo: NewFontInfo) {
        fontList.indices.forEach { i -> fontList[i].setCheck(fontInfo === fontList[i]) }
        mFontAdapter.notifyDataSetChanged()
    }

    /**
     * Tasks are kept so cancelFontDownloads can cancel them when the screen is destroyed.
     */
    private val downloadTaskList by lazy { ArrayList<DownloadTask>() }
    /**
     * Builds a download of fileUrl into the font directory under the font's English name. The
     * state goes from 1 to 2 on start, then to 3 on completion or back to 1 on any other end
     * cause.
     */
    private fun enqueueFontDownload(fontInfo: NewFontInfo) {
        val task = DownloadTaskFactory.createDownloadTask(fontInfo.fileUrl, FileUtils.getStorageDir(StoragePaths.fontDir), fontInfo.englishName, false, object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                fontInfo.stateFont = 2
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                if (currentOffset != totalLength) {
                    // Computed in Long before narrowing; for example, 512 of 2048 bytes gives 25.
                    // The tick where offset equals total is skipped, and taskEnd handles
                    // completion.
                    fontInfo.progress = (currentOffset * 100 / totalLength).toInt()
                    mFontAdapter.notifyDataSetChanged()
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                if (isDestroying) {
                    return
                }
                // The finished file is renamed with the "_OK" suffix, the marker refreshFontStates
                // looks for, and the font becomes the adapter's current one.
                if (cause == EndCause.COMPLETED) {
                    fontInfo.stateFont = 3
                    markSelectedFont(fontInfo)
                    FileUtils.moveFile(FileUtils.getStorageDir(StoragePaths.fontDir) + fontInfo.englishName,
                        FileUtils.getStorageDir(StoragePaths.fontDir) + fontInfo.englishName + "_OK")
                    landscapeTextAdapter.fontName = fontInfo.englishName
                    landscapeTextAdapter.notifyDataSetChanged()
                } else {
                    fontInfo.stateFont = 1
                    mFontAdapter.notifyDataSetChanged()
                }
            }
        })
        downloadTaskList.add(task)
    }

    /**
     * Raises isDestroying before cancelling, so taskEnd callbacks caused by the cancellation
     * return early. With no tasks the flag stays false.
     */
    private fun cancelFontDownloads() {
        if (downloadTaskList.size > 0) {
            isDestroying = true
            for (i in downloadTaskList.indices) {
                val downloadTask = downloadTaskList[i]
                downloadTask.cancel()
            }
            downloadTaskList.clear()
        }
    }

    /**
     * Rewrites the custom length while it is typed. A leading digit above 5, or a 5 followed by a
     * nonzero digit, becomes "50", and a lone "0" becomes "1". For example, "73" and "51" both
     * become "50". The rewritten "50" passes both checks, so setText does not loop.
     */
    class NumberInputWatcher(private val view: View?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s?.let {
                if (s.isBlank()) {
                    return
                } else if (s.length > 1) { //判断长度
                    if (s[0].toString().toInt() > 5) {
                        view!!.findViewById<EditText>(R.id.edt_number).setText("50")
                        view!!.findViewById<EditText>(R.id.edt_number).setSelection(0, s.length)
                    } else if (s[0].toString().toInt() > 4 && s[1].toString().toInt() > 0) {
                        view!!.findViewById<EditText>(R.id.edt_number).setText("50")
                        view!!.findViewById<EditText>(R.id.edt_number).setSelection(0, s.length)
                    }
                } else if (s.length == 1 && s.toString().toInt() == 0) {
                    view!!.findViewById<EditText>(R.id.edt_number).setText("1")
                    view!!.findViewById<EditText>(R.id.edt_number).setSelection(0, s.length)
                }
            }
        }

    }

    /**
     * Called after a remote font fetch. The result is stored and UserSession.hasNewVersion is set,
     * so init skips later fetches. fontList is then rebuilt as the blank entry plus the stored
     * items before their states are refreshed. A null font leaves the list unchanged.
     */
    override fun onFontChanged(fontState: Int, font: Font?) {
        hideProgress()
        if (font != null) {
            PreferenceStore.saveFont(this, font)
            UserSession.hasNewVersion = true
            fontList.clear()
            fontList.add(NewFontInfo())
            PreferenceStore.getNewFont(this).let {
                fontList.addAll(it.items)
                refreshFontStates()
                mFontAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Empty, so a failed fetch leaves the cached font list in place.
     */
    override fun error(error: Throwable?) {

    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    companion object
}
