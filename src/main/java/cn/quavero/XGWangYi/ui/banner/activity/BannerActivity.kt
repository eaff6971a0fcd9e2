/*
 * Lets the user type up to 35 characters of banner text, style it in a ShowView and hand a rotated
 * screenshot of that view to PreviewActivity. onCreate sets the layout first, then init gets the
 * FontViewModel and links ShowView to its scroll container, then setListener wires the controls.
 * Each edit in the text field goes straight to ShowView through setmShowText, and font choices
 * arrive through the view model's selectedFont LiveData. The size button flips hideFlag and
 * publishes it through the view model's visibility value, while a keyboard watcher shows a tap
 * overlay that dismisses the keyboard.
 */
package cn.quavero.XGWangYi.ui.banner.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ui.util.ScreenshotHelper
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.listener2.SoftKeyboardWatcher
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.ShowView
import java.io.File

class BannerActivity : BaseActivity() {
    private var viewModel: FontViewModel? = null
    /**
     * Holds either View.GONE or View.VISIBLE; the size button flips it and pushes the new value
     * into viewModel.visibility, and it starts as GONE to match the button's unselected state.
     */
    private var hideFlag = View.GONE
    override fun init() {
        viewModel = ViewModelProviders.of(this).get(FontViewModel::class.java)

        val showView = findViewById<ShowView>(R.id.show_view)
        if (showView != null) {
            // ShowView is given the HorizontalScrollView around it; the null check skips this when
            // the layout has no show_view.
            showView.setmHorizontalScrollView(findViewById<HorizontalScrollView>(R.id.horizontal_view))
        }
        findViewById<View>(R.id.banner_edit_text).requestFocus()
        findViewById<View>(R.id.banner_edit_text).isFocusable = true
    }

    /**
     * The order matters: setContentView must run before init and setListener look up views, and
     * init must create viewModel before setListener, because the `?.` calls there would quietly
     * skip the observers and visibility updates on a null viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.banner_activity)
        init()
        setListener()
        reLayout()
    }

    override fun findViewById() {}
    override fun reLayout() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.print_banner)
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        ivRight.visibility = View.VISIBLE
    }

    override fun setListener() {
        // Observed with this activity as lifecycle owner; null selections are ignored, and for a
        // real one the font file path is the font storage directory plus the font's englishName
        // plus "_OK".
        viewModel?.selectedFont?.observe(this, Observer {
            if (it != null) {
                loadTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + it.englishName + "_OK")
                val showView = findViewById<ShowView>(R.id.show_view)
                if (showView == null) {
                    // A missing show_view is turned into an immediate NullPointerException here
                    // rather than being skipped.
                    throw NullPointerException()
                } else {
                    showView.setmTypeface(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + it.englishName + "_OK")
                }
            }

        })
        findViewById<ImageView>(R.id.img_type_size)?.isSelected = false
        findViewById<View>(R.id.img_type_size)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Toggle: GONE becomes VISIBLE and selects the button, otherwise it goes back to
                // GONE and deselects it.
                if (hideFlag == View.GONE) {
                    hideFlag = View.VISIBLE
                    findViewById<ImageView>(R.id.img_type_size)?.isSelected = true
                } else {
                    hideFlag = View.GONE
                    findViewById<ImageView>(R.id.img_type_size)?.isSelected = false
                }
                viewModel?.visibility?.value = hideFlag
                // Each click is recorded through PropertiesUtil.saveProperty, with the same string
                // for all three arguments.
                PropertiesUtil.saveProperty(
                    this@BannerActivity,
                    "条幅打印_字体",
                    "条幅打印_字体",
                    "条幅打印_字体"
                )
            }
        })
        findViewById<ImageView>(R.id.img_horizontal)?.isSelected = true
        findViewById<View>(R.id.img_horizontal)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ImageView>(R.id.img_horizontal)?.isSelected = true
                // Marks this button selected and the vertical one deselected, passes the
                // companion's orientation name to ShowView, then calls updateWidth so the view can
                // recompute its width after the change.
                findViewById<ShowView>(R.id.show_view)?.setmOrientation(getVertical())
                findViewById<ImageView>(R.id.img_vertical)?.isSelected = false
                findViewById<ShowView>(R.id.show_view).updateWidth()
            }
        })
        findViewById<View>(R.id.img_vertical)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ImageView>(R.id.img_vertical)?.isSelected = true
                // The mirror of the horizontal handler: this button becomes selected, the other
                // deselected, and ShowView gets the companion's other orientation name before
                // updateWidth.
                findViewById<ShowView>(R.id.show_view)?.setmOrientation(getHorizontal())
                findViewById<ImageView>(R.id.img_horizontal)?.isSelected = false
                findViewById<ShowView>(R.id.show_view).updateWidth()
            }
        })
        findViewById<View>(R.id.img_italic)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PropertiesUtil.saveProperty(
                    this@BannerActivity,
                    "条幅打印_斜体",
                    "条幅打印_斜体",
                    "统计条幅打印底部斜体按钮的点击次数"
                )
                DebugLog.logInfo(" how_view.paint.textSkewX " + (findViewById<View>(R.id.show_view) as ShowView).paint.textSkewX + " ")
                // The toggle reads the current skew back from ShowView's paint: exactly -0.3
                // switches to 0 and deselects the button, any other value switches to -0.3 and
                // selects it.
                if ((findViewById<View>(R.id.show_view) as ShowView).paint.textSkewX == -0.3f) {
                    (findViewById<View>(R.id.img_italic) as ImageView).isSelected = false
                    (findViewById<View>(R.id.show_view) as ShowView).setmItalic(0f)
                } else {
                    (findViewById<View>(R.id.img_italic) as ImageView).isSelected = true
                    (findViewById<View>(R.id.show_view) as ShowView).setmItalic(-0.3f)
                }
            }
        })
        findViewById<View>(R.id.banner_hide_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This overlay is only visible while the soft keyboard is up, so tapping it closes
                // the keyboard.
                CommonUtils.hideActivityKeyboard(this@BannerActivity)
            }
        })
        findViewById<View>(R.id.iv_left)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        findViewById<View>(R.id.iv_right)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With an empty field only the toast is shown and nothing is captured.
                if ((findViewById<View>(R.id.banner_edit_text) as EditText).text.toString().length > 0) {
                    val showView = findViewById<ShowView>(R.id.show_view)!!
                    // The captured ShowView bitmap is passed through
                    // BitmapUtils.rotate90AndRecycle; when that yields null, no preview is opened.
                    val capture = BitmapUtils.rotate90AndRecycle(ScreenshotHelper.captureView(showView))
                    if (capture != null) {
                        DebugLog.logInfo(" bitmap  " + capture.width + " ,,, " + capture.height)
                        // The JPEG path is the image storage directory with "1" appended, so every
                        // capture uses the same path; PreviewActivity receives it as "value" with
                        // "type" 1.
                        val path = BitmapUtils.saveJpegPath(capture, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + 1)
                        val it = Intent(this@BannerActivity, PreviewActivity::class.java)
                        it.putExtra("type", 1)
                        it.putExtra("value", path)
                        startActivity(it)
                    }
                } else {
                    showShortToast("请输入内容")
                }
            }
        })
        // Caps the field at 35 characters, so the counter below can never show more than 35.
        findViewById<EditText>(R.id.banner_edit_text)?.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(35))
        findViewById<EditText>(R.id.banner_edit_text)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // After each change the counter text is rebuilt from the already_input_num format with
            // the current length, and the full text is sent to ShowView.
            override fun afterTextChanged(s: Editable) {
                (findViewById<View>(R.id.banner_tv_input) as TextView).text =
                    java.lang.String.format(
                        resources.getString(R.string.already_input_num), s.length
                    )
                DebugLog.logInfo(
                    " afterTextChanged   " + s.toString() + "  ,  " + (findViewById<View>(R.id.banner_tv_input) as TextView).text
                )
                (findViewById<View>(R.id.show_view) as ShowView).setmShowText(s.toString())
            }
        })
        // Ties the overlay's visibility to the keyboard: VISIBLE on show, GONE on hide.
        SoftKeyboardWatcher.attachTo(this, object : SoftKeyboardWatcher.OnSoftKeyboardChangeListener {
            override fun onKeyboardShown(height: Int) {
                findViewById<View>(R.id.banner_hide_view).visibility = View.VISIBLE
            }

            override fun onKeyboardHidden(height: Int) {
                findViewById<View>(R.id.banner_hide_view).visibility = View.GONE
            }
        })
    }

    /**
     * Supplies the two orientation name strings that the orientation buttons pass to
     * ShowView.setmOrientation.
     */
    companion object Orientation {
        private val horizontalName: String = "horizantal"
        private val verticalName: String = "vertical"

        fun getHorizontal(): String = horizontalName
        fun getVertical(): String = verticalName
    }

    /**
     * A null path fails at the `!!` in the log line; an empty path or a path to a file that does
     * not exist skips Typeface.createFromFile.
     */
    private fun loadTypeface(path: String?) {
        DebugLog.logInfo("字体路径setTypeface:" + path!!)
        val typeface: Typeface = Typeface.DEFAULT
        if (path.length > 0) {
            val file = File(path)
            if (file.exists()) {
                Typeface.createFromFile(file)
            }
        }
    }
}
