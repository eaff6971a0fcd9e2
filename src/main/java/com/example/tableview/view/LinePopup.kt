/*
 * Popup window listing ten line options, built the same way as FramePopup. In init it inflates its
 * layout and sets a size of 147 x 281 dp. It then shows itself centered above the anchor and
 * routes all ten option images to onClick. onClick turns the tapped view's id into a code from 1
 * to 10 and passes that code to the LineListener. The listener has to be set through
 * setOnLineListener before any option is tapped, because the lateinit field has no default value.
 */
package com.example.tableview.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.ui.dimen.DensityUtils

class LinePopup(context: Context, anchor: View) : PopupWindow(), View.OnClickListener {

    /** 定义选择监听器接口 */
    interface LineListener {
        /** 当选项被选择时调用 */
        fun onLineSelected(position: Int)
    }

    /**
     * A tap before setOnLineListener has been called reads an uninitialized lateinit property and
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnLineListener: LineListener

    private var contentView: View

    private var backgroundView: ImageView? = null

    /**
     * 初始化LinePopup实例，设置弹出窗口外观和行为。
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.pop_layout_line, null)
        // 设置这个popWindow的内容视图
        setContentView(contentView)
        // 设置popWindow的宽度和高度
        width = DensityUtils.dpToPxInt(context, 147f)
        // The placement below uses the same 147 x 281 dp converted to pixels, so the computed
        // position matches the window's real size.
        height = DensityUtils.dpToPxInt(context, 281f)
        // 测量contentView的尺寸
        contentView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        // 用于计算弹出位置的宽度
        val pxWidth = DensityUtils.dpToPxInt(context, 147f)
        // 用于计算弹出位置的高度
        val pxHeight = DensityUtils.dpToPxInt(context, 281f)
        // 设置弹出窗口为可聚焦和可点击外部区域来关闭
        this.isFocusable = true
        this.isOutsideTouchable = true
        // 设置背景视图的背景色
        backgroundView?.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_F7FAFF))
        // Showing happens inside init, so callers can attach the listener only after the
        // constructor has returned.
        showAnchored(anchor, pxWidth, pxHeight)
        // 为每个按钮设置点击监听器
        contentView.findViewById<ImageView>(R.id.iv_one_line).setOnClickListener(this) // 1号线条
        contentView.findViewById<ImageView>(R.id.iv_tow_line).setOnClickListener(this) // 2号线条
        contentView.findViewById<ImageView>(R.id.iv_three_line).setOnClickListener(this) // 3号线条
        contentView.findViewById<ImageView>(R.id.iv_four_line).setOnClickListener(this) // 4号线条
        contentView.findViewById<ImageView>(R.id.iv_five_line).setOnClickListener(this) // 5号线条
        contentView.findViewById<ImageView>(R.id.iv_six_line).setOnClickListener(this) // 6号线条
        contentView.findViewById<ImageView>(R.id.iv_seven_line).setOnClickListener(this) // 7号线条
        contentView.findViewById<ImageView>(R.id.iv_eight_line).setOnClickListener(this) // 8号线条
        contentView.findViewById<ImageView>(R.id.iv_nine_line).setOnClickListener(this) // 9号线条
        contentView.findViewById<ImageView>(R.id.iv_ten_line).setOnClickListener(this) // 10号线条
    }

    private fun showAnchored(
        anchor: View,
        width: Int,
        height: Int
    ) {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // 锚点上方居中展示
        val x = loc[0] + anchor.width / 2 - width / 2
        // Example: an anchor at (40, 900) that is 80 px wide, with a 400 x 600 px popup, gives x =
        // 40 + 40 - 200 = -120 and y = 300.
        val y = loc[1] - height
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * 处理点击事件
     */
    override fun onClick(v: View?) {
        // The codes 1 to 10 follow the order of the ten option views wired in init.
        val lineOne = 1 // 定义1号线条
        val lineTow = 2 // 定义2号线条
        val lineThr = 3 // 定义3号线条
        val lineFou = 4 // 定义4号线条
        val lineFiv = 5 // 定义5号线条
        val lineSix = 6 // 定义6号线条
        val lineSev = 7 // 定义7号线条
        val lineEig = 8 // 定义8号线条
        val lineNin = 9 // 定义9号线条
        val lineTen = 10 // 定义10号线条

        // 获取被点击视图的id
        when (v?.id) {
            // If the view is null or its id is not one of the ten listed, no branch runs and the
            // listener is not called.
            R.id.iv_one_line -> { // 如果点击的是1号线条
                mOnLineListener.onLineSelected(lineOne) // 调用onLineSelected方法，传入1号线条的标识
            }

            R.id.iv_tow_line -> { // 如果点击的是2号线条
                mOnLineListener.onLineSelected(lineTow) // 调用onLineSelected方法，传入2号线条的标识
            }

            R.id.iv_three_line -> { // 如果点击的是3号线条
                mOnLineListener.onLineSelected(lineThr) // 调用onLineSelected方法，传入3号线条的标识
            }

            R.id.iv_four_line -> { // 如果点击的是4号线条
                mOnLineListener.onLineSelected(lineFou) // 调用onLineSelected方法，传入4号线条的标识
            }

            R.id.iv_five_line -> { // 如果点击的是5号线条
                mOnLineListener.onLineSelected(lineFiv) // 调用onLineSelected方法，传入5号线条的标识
            }

            R.id.iv_six_line -> { // 如果点击的是6号线条
                mOnLineListener.onLineSelected(lineSix) // 调用onLineSelected方法，传入6号线条的标识
            }

            R.id.iv_seven_line -> { // 如果点击的是7号线条
                mOnLineListener.onLineSelected(lineSev) // 调用onLineSelected方法，传入7号线条的标识
            }

            R.id.iv_eight_line -> { // 如果点击的是8号线条
                mOnLineListener.onLineSelected(lineEig) // 调用onLineSelected方法，传入8号线条的标识
            }

            R.id.iv_nine_line -> { // 如果点击的是9号线条
                mOnLineListener.onLineSelected(lineNin) // 调用onLineSelected方法，传入9号线条的标识
            }

            R.id.iv_ten_line -> { // 如果点击的是10号线条
                mOnLineListener.onLineSelected(lineTen) // 调用onLineSelected方法，传入10号线条的标识
            }
        }
    }

    fun setOnLineListener(onLineListener: LineListener) {
        mOnLineListener = onLineListener
    }
}
