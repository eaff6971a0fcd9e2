/*
 * Hosts a table editor that builds a TableView inside ll_painting once the first layout pass gives
 * the available size. The user can then change rows and columns (1 to 8), horizontal or vertical
 * orientation, and outer and inner border colors and line styles through radio groups and popups.
 * Each setting is kept in a field and also pushed to the TableView when one exists, so buildTable
 * can configure a fresh view with the current values. Export hides editing aids, captures the
 * table's rectangle from ll_painting as a JPEG and hands the file path to NotebookActivity or
 * PreviewActivity. bindViews must run before buildTable because it assigns paintingLayout.
 */
package cn.quavero.XGWangYi.ui.table.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.ui.print.NotebookActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils

import com.example.tableview.view.FramePopup
import com.example.tableview.view.LinePopup
import com.example.tableview.view.TableView
import com.umeng.analytics.MobclickAgent

import app.ui.util.ActivityHelper
import app.ui.util.KeyboardUtils
import app.ui.util.ScreenshotHelper
import app.ui.util.StatusBarHelper

/**
 * 表格
 */
class FormActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null until the first pre-draw callback runs buildTable. Every setter call goes through ?.,
     * so settings chosen before that are only stored in the fields below and reach the view later
     * through configure.
     */
    private var tableView: TableView? = null
    /**
     * Container that the TableView is added to and captured from. It is assigned in bindViews, so
     * any use before that call in onCreate throws.
     */
    private lateinit var paintingLayout: ConstraintLayout

    private var orientation = 0   // 0-水平 1-垂直
    /**
     * Size given to the TableView, read in the pre-draw listener: the height is the bottom edge of
     * ll_edit_layout and the width is the width of checkScrollView. Both stay 0 until that first
     * pre-draw.
     */
    private var layoutHeight = 0
    private var layoutWidth = 0

    /**
     * Option view currently highlighted in the inner-line popup. The highlight moves by clearing
     * this view's background and painting the newly chosen one.
     */
    private var innBorderView: ImageView? = null
    /**
     * Option view currently highlighted in the outer-frame popup; it is tracked the same way as
     * innBorderView.
     */
    private var wideBorderView: View? = null

    /**
     * Grid size, kept between 1 and 8 by onClick. It starts at 2 rows by 4 columns, matching the
     * counters that bindViews writes to the labels.
     */
    private var colCount = 4
    private var rowCount = 2
    /**
     * Hex color strings passed to TableView as they are; the radio groups replace them with black
     * or one of three greys.
     */
    private var innBorderColor = "#0B0C0C"
    private var wideBorderColor = "#0B0C0C"
    /**
     * False only after the no-frame option (position 11); options 12 to 15 set it back to true.
     */
    private var wideBorderEnabled = true
    /**
     * Line style codes: inner types 1 to 10 and outer types 13 to 15 equal the popup positions.
     * The defaults match the options highlighted when each popup first opens.
     */
    private var innBorderType = 1
    private var wideBorderType = 13

    /**
     * Lets the pre-draw listener build the table on its first call only.
     */
    private var needsInit = true

    override fun init() {
        TODO("not implemented")
    }

    override fun setListener() {
        TODO("not implemented")
    }

    override fun findViewById() {
        TODO("not implemented")
    }

    override fun reLayout() {
        TODO("not implemented")
    }

    /**
     * Single click handler for every button bound in bindViews, chosen by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Row plus: at the cap of 8 the button is made unclickable and the count stays the
            // same; otherwise the count grows and the grid is resized. Example: at 8, a tap leaves
            // 8 and disables plus; a minus tap then re-enables plus and gives 7.
            R.id.iv_row_add -> {
                // Any tap here means the count will be above the floor, so minus can work again.
                findViewById<ImageView>(R.id.iv_row_reduce).isClickable = true
                if (rowCount >= 8) {
                    findViewById<ImageView>(R.id.iv_row_add).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.iv_row_add).isClickable = true
                    ++rowCount
                    findViewById<TextView>(R.id.tv_row_count).text = rowCount.toString()
                    tableView?.setGridSize(rowCount, colCount)
                }
            }

            // Row minus mirrors plus with a floor of 1. At 1 the minus button is disabled;
            // otherwise the count drops, the label updates and setGridSize receives the new size.
            R.id.iv_row_reduce -> {
                findViewById<ImageView>(R.id.iv_row_add).isClickable = true
                if (rowCount <= 1) {
                    findViewById<ImageView>(R.id.iv_row_reduce).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.iv_row_reduce).isClickable = true
                    --rowCount
                    findViewById<TextView>(R.id.tv_row_count).text = rowCount.toString()
                    tableView?.setGridSize(rowCount, colCount)
                }
            }

            // Column plus uses the same cap of 8 and the same button toggling as rows; setGridSize
            // always receives both current counts.
            R.id.iv_col_add -> {
                findViewById<ImageView>(R.id.iv_col_reduce).isClickable = true
                if (colCount >= 8) {
                    findViewById<ImageView>(R.id.iv_col_add).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.iv_col_add).isClickable = true

                    ++colCount
                    findViewById<TextView>(R.id.tv_col_count).text = colCount.toString()
                    tableView?.setGridSize(rowCount, colCount)
                }
            }

            // Column minus uses a floor of 1, and any tap re-enables column plus.
            R.id.iv_col_reduce -> {
                findViewById<ImageView>(R.id.iv_col_add).isClickable = true
                if (colCount <= 1) {
                    findViewById<ImageView>(R.id.iv_col_reduce).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.iv_col_reduce).isClickable = true
                    --colCount
                    findViewById<TextView>(R.id.tv_col_count).text = colCount.toString()
                    tableView?.setGridSize(rowCount, colCount)
                }
            }

            // Highlights the specs tab and opens the cl_specs panel together with the iv_pack_up
            // arrow that closes it again.
            R.id.tv_specs -> {
                MobclickAgent.onEvent(this, "table_setTabClick")
                findViewById<TextView>(R.id.tv_specs)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F7FAFF))
                findViewById<ConstraintLayout>(R.id.cl_specs).visibility = View.VISIBLE
                if (findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.iv_pack_up).visibility = View.VISIBLE
                }
            }

            // Switches to horizontal: highlights this tab, stores orientation 0 and resizes the
            // existing TableView in place with ConstraintLayout params of the measured size.
            // Unlike the vertical case, the view stays attached and is not re-added.
            R.id.tv_horizontal -> {
                MobclickAgent.onEvent(this, "table_horizontalTabClick")
                findViewById<TextView>(R.id.tv_horizontal).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.green_75E2DE
                    )
                )
                findViewById<TextView>(R.id.tv_vertical).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.black_333333
                    )
                )

                orientation = 0
                tableView?.orientation = orientation
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutParams.width = layoutWidth
                layoutParams.height = layoutHeight
                tableView?.layoutParams = layoutParams
                tableView?.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            }

            // Switches to vertical: stores orientation 1, empties paintingLayout, gives the
            // TableView LinearLayout params of the same measured size and adds it back.
            R.id.tv_vertical -> {
                MobclickAgent.onEvent(this, "table_verticalTabClick")
                findViewById<TextView>(R.id.tv_vertical).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.green_75E2DE
                    )
                )
                findViewById<TextView>(R.id.tv_horizontal).setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.black_333333
                    )
                )

                orientation = 1
                // The container must be emptied first, because addView throws when the child still
                // has a parent.
                paintingLayout.removeAllViews()
                tableView?.orientation = orientation
                val linearLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                linearLayoutParams.width = layoutWidth
                linearLayoutParams.height = layoutHeight
                tableView?.layoutParams = linearLayoutParams
                tableView?.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
                paintingLayout.addView(tableView)
            }

            // Undoes tv_specs: the background turns transparent, and both the panel and the
            // arrow are hidden.
            R.id.iv_pack_up -> {
                findViewById<TextView>(R.id.tv_specs).setBackgroundColor(Color.TRANSPARENT)
                findViewById<ConstraintLayout>(R.id.cl_specs).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pack_up).visibility = View.GONE
            }

            // Exports the table image and opens NotebookActivity with the image path and this
            // activity's simple name; without a table, only the toast appears.
            R.id.tv_add_edit -> {
                if (tableView == null) {
                    Toast.makeText(this, "请先绘制表格", Toast.LENGTH_SHORT).show()
                }
                tableView?.let {
                    ensureTableDrawn()
                    // The returned path always names the same processImage file, so each export
                    // replaces the previous image.
                    val path = exportTableImage(it)

                    val intent = Intent(this, NotebookActivity::class.java)
                    intent.putExtra("from_activity", FormActivity::class.java.simpleName)
                    intent.putExtra("image_path", path)
                    startActivity(intent)
                }
            }

            R.id.iv_back -> {
                finish()
            }

            // Preview scrolls the form to the top, blocks touch on the scroll view, exports the
            // table and opens PreviewActivity with type 1 and the path as value.
            R.id.iv_preview -> {
                ensureTableDrawn()
                findViewById<ScrollView>(R.id.checkScrollView).smoothScrollTo(0, 0)
                // Replaces ScrollTouchConsumer; both listeners return true, so the scroll view's
                // own touch handling stays off.
                findViewById<ScrollView>(R.id.checkScrollView)
                    .setOnTouchListener(TableTouchConsumer)
                val path = exportTableImage(tableView!!)
                if (path != null) {
                    val intent = Intent(this, PreviewActivity::class.java)
                    intent.putExtra("type", 1)
                    intent.putExtra("value", path)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The order matters here. bindViews assigns paintingLayout and the click listeners first, and
     * the table itself is built later in the pre-draw listener, because view sizes are still 0 at
     * this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)

        ActivityHelper.addActivity(this)
        StatusBarHelper.setTranslucentStatus(
            this, findViewById(R.id.ll_title), true
        )
        bindViews()
        setupInnBorderPopup()
        setupWideBorderPopup()
        setupBorderListeners()

        // 禁止点击事件穿透
        findViewById<ScrollView>(R.id.checkScrollView).setOnTouchListener(ScrollTouchConsumer)

        KeyboardUtils.scrollToTopOnLayout(
            this,
            findViewById(R.id.checkScrollView),
            findViewById(R.id.ll_edit)
        )
        // The listener returns true for every touch on ll_edit_layout, so that layout's own
        // onTouchEvent never runs for those touches.
        val llEditLayout = findViewById<LinearLayout>(R.id.ll_edit_layout)
        llEditLayout.setOnTouchListener(EditLayoutTouchConsumer)  // ui界面禁止点击穿透

        val contentView = findViewById<FrameLayout>(android.R.id.content)
        // Observes the content root so the callback fires after the whole hierarchy is measured
        // and positioned, which is when bottom and width hold real values.
        val viewTreeObserver = contentView.getChildAt(0).viewTreeObserver
        val preDrawListener =
             object : ViewTreeObserver.OnPreDrawListener {
                 override fun onPreDraw(): Boolean {
                     // Example: if ll_edit_layout ends at 1200 px and the scroll view is 1080 px
                     // wide, the table is built at 1080 by 1200.
                     layoutHeight = findViewById<LinearLayout>(R.id.ll_edit_layout).bottom
                     layoutWidth = findViewById<ScrollView>(R.id.checkScrollView).width

                     // The sizes are refreshed on every call, but the table is built on the first
                     // call only.
                     if (needsInit) {
                         needsInit = false
                         buildTable()
                     }

                     // 观察者的检查工作只是进行一次，所以当它调用之后，需要移除回调
                     contentView.getChildAt(0).viewTreeObserver
                         .removeOnPreDrawListener(this)

                     // Returning true lets the current frame draw normally.
                     return true
                 }
             }
        viewTreeObserver
            .addOnPreDrawListener(preDrawListener)
    }

    /**
     * Runs when the activity comes back after being stopped, for example on return from
     * NotebookActivity or PreviewActivity. If the TableView's bottom layout holds et_table_text,
     * focus returns to that field and the keyboard is shown.
     */
    override fun onRestart() {
        super.onRestart()
        tableView?.getBottomLayout()?.findViewById<EditText>(R.id.et_table_text)?.let {
            KeyboardUtils.requestFocusAndShow(this, it)
        }
    }

    /**
     * Shows the reminder toast when no TableView exists yet.
     */
    private fun ensureTableDrawn() {
        if (tableView == null) {
            showShortToast(R.string.pls_draw_table_first)
        }
    }

    /**
     * Creates the TableView once its size is known. It resets the tabs and the orientation field
     * to horizontal and clears paintingLayout. It then passes in the edit panel, its layout, the
     * pack-up arrow and the scroll view, applies every stored setting through configure, and adds
     * the view at layoutWidth by layoutHeight.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun buildTable() {
        findViewById<TextView>(R.id.tv_horizontal).setTextColor(
            ContextCompat.getColor(
                mContext, R.color.green_75E2DE
            )
        )
        findViewById<TextView>(R.id.tv_vertical).setTextColor(
            ContextCompat.getColor(
                mContext, R.color.black_333333
            )
        )

        // Every build starts horizontal, whichever tab was chosen before.
        orientation = 0
        // Removes any earlier content, so the container holds only the new TableView.
        paintingLayout.removeAllViews()

        tableView = TableView(
            this,
            null,
            0,
            findViewById(R.id.ll_edit),
            findViewById(R.id.ll_edit_layout),
            findViewById(R.id.iv_pack_up),
            findViewById(R.id.checkScrollView)
        )
        // configure receives the current fields, so rows, columns and border choices made before
        // the table existed are applied here.
        tableView?.configure(
            rowCount, colCount, orientation, wideBorderColor, innBorderColor,
            wideBorderType, innBorderType, wideBorderEnabled
        )

        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.width = layoutWidth
        layoutParams.height = layoutHeight

        Log.d("Test", " width  ${layoutParams.width} ")

        tableView?.layoutParams = layoutParams
        tableView?.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        paintingLayout.addView(tableView)
    }

    /**
     * Writes the starting counts to the labels, assigns paintingLayout and routes each toolbar
     * button to onClick.
     */
    private fun bindViews() {
        findViewById<TextView>(R.id.tv_col_count).text = colCount.toString()
        findViewById<TextView>(R.id.tv_row_count).text = rowCount.toString()

        paintingLayout = findViewById(R.id.ll_painting)

        findViewById<ImageView>(R.id.iv_row_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_row_reduce).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_col_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_col_reduce).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_specs).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_horizontal).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_vertical).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pack_up).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_edit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_preview).setOnClickListener(this)
    }

    /**
     * Each radio button maps to a fixed hex color. The field keeps the color for configure, and a
     * live table gets it at once: outer colors go to setBorderWColor.
     */
    private fun setupBorderListeners() {
        findViewById<RadioGroup>(R.id.rg_wide_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_wide_black -> {
                    wideBorderColor = "#000000"
                    tableView?.setBorderWColor(wideBorderColor)
                }

                R.id.rb_wide_gray_one -> {
                    wideBorderColor = "#444444"
                    tableView?.setBorderWColor(wideBorderColor)
                }

                R.id.rb_wide_gray_tow -> {
                    wideBorderColor = "#666666"
                    tableView?.setBorderWColor(wideBorderColor)
                }

                R.id.rb_wide_gray_three -> {
                    wideBorderColor = "#888888"
                    tableView?.setBorderWColor(wideBorderColor)
                }
            }
        }

        // Inner line colors offer the same four choices and go to setBorderNColor.
        findViewById<RadioGroup>(R.id.rg_inn_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_inn_black -> {
                    innBorderColor = "#000000"
                    tableView?.setBorderNColor(innBorderColor)
                }

                R.id.rb_inn_gray_one -> {
                    innBorderColor = "#444444"
                    tableView?.setBorderNColor(innBorderColor)
                }

                R.id.rb_inn_gray_tow -> {
                    innBorderColor = "#666666"
                    tableView?.setBorderNColor(innBorderColor)
                }

                R.id.rb_inn_gray_three -> {
                    innBorderColor = "#888888"
                    tableView?.setBorderNColor(innBorderColor)
                }
            }
        }
    }

    /**
     * A new FramePopup is created on every tap of ll_wide_border. Only while wideBorderView is
     * still null is the single-line option iv_frame_one_line highlighted, matching the default
     * type 13.
     */
    private fun setupWideBorderPopup() {
        findViewById<LinearLayout>(R.id.ll_wide_border).setOnClickListener {
            val popWindow = FramePopup(this, findViewById(R.id.ll_wide_border))
            if (wideBorderView == null) {
                wideBorderView = popWindow.getContentView().findViewById(R.id.iv_frame_one_line)
                popWindow.getContentView().findViewById<ImageView>(R.id.iv_frame_one_line)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F7FAFF))
            }

            // The arrow points up if the popup reports itself as showing, and points back down
            // when the popup is dismissed.
            if (popWindow.isShowing) {
                findViewById<ImageView>(R.id.iv_wide_dir).setImageResource(R.mipmap.up)
            }
            popWindow.setOnDismissListener {
                findViewById<ImageView>(R.id.iv_wide_dir).setImageResource(R.mipmap.down)
            }
            // FramePopup reports positions 11 to 15: 11 turns the outer border off, 12 turns it
            // on, and 13 to 15 also pick the line style.
            popWindow.setOnFrameListener(object : FramePopup.FrameListener {
                override fun onFrameSelected(position: Int) {
                    when (position) {
                        // No frame: moves the highlight to tv_no_frame unless it already has it,
                        // and disables the outer border. wideBorderType is kept, so a later enable
                        // brings back the last style.
                        11 -> {
                            if (wideBorderView != popWindow.getContentView()
                                    .findViewById<TextView>(R.id.tv_no_frame)) {
                                wideBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                wideBorderView =
                                        popWindow.getContentView().findViewById(R.id.tv_no_frame)
                                popWindow.getContentView().findViewById<TextView>(R.id.tv_no_frame)
                                    .setBackgroundColor(ContextCompat
                                        .getColor(mContext, R.color.gray_F7FAFF))
                            }
                            wideBorderEnabled = false
                            tableView?.setOuterBorderEnabled(wideBorderEnabled)
                        }

                        // Enables the outer border with the stored style. It highlights
                        // tv_wide_frame and clears tv_no_frame directly, leaving wideBorderView
                        // unchanged.
                        12 -> {
                            popWindow.getContentView().findViewById<TextView>(R.id.tv_wide_frame)
                                .setBackgroundColor(ContextCompat
                                    .getColor(mContext, R.color.gray_F7FAFF))
                            popWindow.getContentView().findViewById<TextView>(R.id.tv_no_frame)
                                .setBackgroundColor(Color.TRANSPARENT)
                            wideBorderEnabled = true
                            tableView?.setOuterBorderEnabled(wideBorderEnabled)
                        }

                        // Style 13 enables the border, shows the 2 dp preview in iv_wide_border,
                        // moves the highlight to iv_frame_one_line and sends type 13 to the table.
                        13 -> {
                            wideBorderEnabled = true
                            tableView?.setOuterBorderEnabled(wideBorderEnabled)
                            if (wideBorderEnabled) {
                                findViewById<ImageView>(R.id.iv_wide_border).setImageResource(
                                    R.drawable.shape_line_2dp
                                )
                                if (wideBorderView != popWindow.getContentView()
                                        .findViewById<ImageView>(R.id.iv_frame_one_line)){
                                    wideBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                    wideBorderView =
                                            popWindow.getContentView().findViewById(R.id.iv_frame_one_line)
                                    popWindow.getContentView().findViewById<ImageView>(R.id.iv_frame_one_line)
                                            .setBackgroundColor(ContextCompat
                                                    .getColor(mContext, R.color.gray_F7FAFF))
                                }
                                wideBorderType = 13
                                tableView?.setBorderWType(wideBorderType)
                            }
                        }

                        // Style 14 follows the same steps with the 3 dp preview and
                        // iv_frame_tow_line.
                        14 -> {
                            wideBorderEnabled = true
                            tableView?.setOuterBorderEnabled(wideBorderEnabled)
                            if (wideBorderEnabled) {
                                findViewById<ImageView>(R.id.iv_wide_border).setImageResource(
                                    R.drawable.shape_line_3dp
                                )
                                if (wideBorderView != popWindow.getContentView()
                                                .findViewById<ImageView>(R.id.iv_frame_tow_line)){
                                    wideBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                    wideBorderView =
                                            popWindow.getContentView().findViewById(R.id.iv_frame_tow_line)
                                    popWindow.getContentView().findViewById<ImageView>(R.id.iv_frame_tow_line)
                                            .setBackgroundColor(ContextCompat
                                                    .getColor(mContext, R.color.gray_F7FAFF))
                                }
                                wideBorderType = 14
                                tableView?.setBorderWType(wideBorderType)
                            }
                        }

                        // Style 15 follows the same steps with the dotted_line_six preview and
                        // iv_frame_three_line.
                        15 -> {
                            wideBorderEnabled = true
                            tableView?.setOuterBorderEnabled(wideBorderEnabled)
                            if (wideBorderEnabled) {
                                findViewById<ImageView>(R.id.iv_wide_border).setImageResource(
                                    R.mipmap.dotted_line_six
                                )
                                if (wideBorderView != popWindow.getContentView()
                                                .findViewById<ImageView>(R.id.iv_frame_three_line)){
                                    wideBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                    wideBorderView =
                                            popWindow.getContentView().findViewById(R.id.iv_frame_three_line)
                                    popWindow.getContentView().findViewById<ImageView>(R.id.iv_frame_three_line)
                                            .setBackgroundColor(ContextCompat
                                                    .getColor(mContext, R.color.gray_F7FAFF))
                                }
                                wideBorderType = 15
                                tableView?.setBorderWType(wideBorderType)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Inner lines follow the same pattern as setupWideBorderPopup. A new LinePopup opens on each
     * tap, and iv_one_line is highlighted by default only while innBorderView is null. The
     * iv_inn_dir arrow flips on show and on dismiss.
     */
    private fun setupInnBorderPopup() {
        findViewById<LinearLayout>(R.id.ll_inn_border).setOnClickListener {
            val popWindow = LinePopup(this, findViewById(R.id.ll_inn_border))
            if (innBorderView == null) {
                innBorderView = popWindow.getContentView().findViewById(R.id.iv_one_line)
                popWindow.getContentView().findViewById<ImageView>(R.id.iv_one_line)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F7FAFF))
            }
            if (popWindow.isShowing) {
                findViewById<ImageView>(R.id.iv_inn_dir).setImageResource(R.mipmap.up)
            }
            popWindow.setOnDismissListener {
                findViewById<ImageView>(R.id.iv_inn_dir).setImageResource(R.mipmap.down)
            }

            // Each position from 1 to 10 follows one recipe: set the iv_inn_border preview image,
            // move the highlight from innBorderView to that position's option view if they differ,
            // then store the position as innBorderType and send it to setBorderNType. Example:
            // position 6 shows tow_line, highlights iv_six_line and sets type 6.
            popWindow.setOnLineListener(object : LinePopup.LineListener {
                override fun onLineSelected(position: Int) {
                    when (position) {
                        1 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.drawable.shape_line_2dp
                            )

                            // The comparison skips clearing and repainting when the chosen option
                            // is already the highlighted one.
                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_one_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_one_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_one_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 1
                            tableView?.setBorderNType(innBorderType)
                        }

                        2 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_one
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_tow_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_tow_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_tow_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 2
                            tableView?.setBorderNType(innBorderType)
                        }

                        3 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_tow
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_three_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_three_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_three_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 3
                            tableView?.setBorderNType(innBorderType)
                        }

                        4 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_three
                            )
                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_four_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_four_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_four_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 4
                            tableView?.setBorderNType(innBorderType)
                        }

                        5 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.drawable.shape_line_3dp
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_five_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_five_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_five_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 5
                            tableView?.setBorderNType(innBorderType)
                        }

                        6 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.tow_line
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_six_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_six_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_six_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 6
                            tableView?.setBorderNType(innBorderType)
                        }

                        7 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_four
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_seven_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_seven_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_seven_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 7
                            tableView?.setBorderNType(innBorderType)
                        }

                        8 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_five
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_eight_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_eight_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_eight_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 8
                            tableView?.setBorderNType(innBorderType)
                        }

                        9 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_six
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_nine_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_nine_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_nine_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 9
                            tableView?.setBorderNType(innBorderType)
                        }

                        10 -> {
                            findViewById<ImageView>(R.id.iv_inn_border).setImageResource(
                                R.mipmap.dotted_line_seven
                            )

                            if (innBorderView != popWindow.getContentView()
                                            .findViewById<ImageView>(R.id.iv_ten_line)){
                                innBorderView?.setBackgroundColor(Color.TRANSPARENT)
                                innBorderView =
                                        popWindow.getContentView().findViewById(R.id.iv_ten_line)
                                popWindow.getContentView().findViewById<ImageView>(R.id.iv_ten_line)
                                        .setBackgroundColor(ContextCompat
                                                .getColor(mContext, R.color.gray_F7FAFF))
                            }

                            innBorderType = 10
                            tableView?.setBorderNType(innBorderType)
                        }
                    }
                }

            })
        }
    }

    /**
     * Captures the table as a JPEG. It turns off the editing aids (handles, first-cell hint,
     * bottom layout), grabs the rectangle from starX to endX and starY to endY inside ll_painting,
     * writes it to processImage in the images storage dir, then puts the hint back.
     */
    private fun exportTableImage(tableView: TableView): String {
        // The hardware layer is set on the activity's tableView field, which for both callers is
        // the same view that is passed in.
        this.tableView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        tableView.setHandlesVisible(false)
        // Clearing the hint keeps the placeholder text out of the captured image; it is restored
        // after saving.
        tableView.childFirstView?.setHint("")

        tableView.hideBottomLayout()  // 隐藏光标
        val bitmap = ScreenshotHelper.captureRegion(
            findViewById<ConstraintLayout>(R.id.ll_painting)
            , tableView.starX, tableView.starY, tableView.endX, tableView.endY
        )

        // A fixed file name, so each export overwrites the last one.
        val path = FileUtils.getStorageDir(StoragePaths.IMAGES) + "processImage"
        BitmapUtils.saveJpegPath(bitmap, path)

        // Restores the hint only when the first child view exists.
        if (tableView.childFirstView != null) {
            tableView.childFirstView?.setHint(getString(R.string.form_hint_text))
        }

        return path
    }
}
