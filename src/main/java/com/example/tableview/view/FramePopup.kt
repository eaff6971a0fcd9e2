/*
 * Popup window offering five frame choices. It inflates its layout and sizes itself in dp. It
 * shows itself centered above the anchor while it is still being constructed. Taps on the five
 * option views all go to onClick, which turns the view id into a code from 11 to 15 and passes
 * that code to the FrameListener. setOnFrameListener has to be called before the user taps an
 * option, because the listener field has no default value.
 */
package com.example.tableview.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.ui.dimen.DensityUtils

class FramePopup(context: Context, anchor: View) : PopupWindow(), View.OnClickListener {

    interface FrameListener {
        fun onFrameSelected(position: Int)
    }

    /**
     * This is set only through setOnFrameListener; a tap that arrives before that call reads an
     * uninitialized lateinit property and throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnFrameListener: FrameListener

    private var contentView: View

    /**
     * 初始化FramePopup实例，设置弹出窗口外观和行为。
     */
    init {
        // 获取LayoutInflater服务，用于加载布局文件
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 加载边框选择布局文件
        contentView = inflater.inflate(R.layout.pop_layout_frame, null)
        // 设置弹出窗口的内容视图
        setContentView(contentView)
        // 设置弹出窗口的宽度
        width = DensityUtils.dpToPxInt(context, 147f)
        // 设置弹出窗口的高度
        height = DensityUtils.dpToPxInt(context, 92f)
        // 测量contentView的尺寸
        contentView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        // These two sizes feed only the placement math in showAnchored; the window's own width and
        // height come from the assignments above.
        val measuredWidth = DensityUtils.dpToPxInt(context, 145f)
        val measuredHeight = DensityUtils.dpToPxInt(context, 92f)
        // 设置弹出窗口为可聚焦和可点击外部区域来关闭
        this.isFocusable = true
        this.isOutsideTouchable = true
        // This is called from init, so the popup is already on screen when the constructor
        // returns, and a listener can only be attached after that.
        showAnchored(anchor, measuredWidth, measuredHeight)
        // 设置边框选择的监听器
        contentView.findViewById<TextView>(R.id.tv_no_frame).setOnClickListener(this) // 空边框
        contentView.findViewById<TextView>(R.id.tv_wide_frame).setOnClickListener(this) // 宽线条边框
        contentView.findViewById<ImageView>(R.id.iv_frame_one_line).setOnClickListener(this) // 1号窄线条边框
        contentView.findViewById<ImageView>(R.id.iv_frame_tow_line).setOnClickListener(this) // 2号窄线条边框
        contentView.findViewById<ImageView>(R.id.iv_frame_three_line).setOnClickListener(this) // 3号窄线条边框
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
        // Subtracting the popup height puts its bottom edge on the anchor's top. Example: an
        // anchor at (100, 500) that is 200 px wide, with a 300 x 180 popup, gives x = 100 + 100 -
        // 150 = 50 and y = 320.
        val y = loc[1] - height
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * 处理点击事件的回调函数。
     * 根据用户点击的按钮，触发相应的边框选择事件。
     *
     * @param v 被点击的视图。
     */
    override fun onClick(v: View?) {
        // The listener receives the codes 11 to 15, which stay apart from the codes 1 to 10 that
        // LinePopup sends.
        val frameNo = 11 // 空边框的ID
        val frameWide = 12 // 宽边框的ID
        val frameNarrowNo1 = 13 // 第一个窄边框的ID
        val frameNarrowNo2 = 14 // 第二个窄边框的ID
        val frameNarrowNo3 = 15 // 第三个窄边框的ID

        // 获取被点击的视图的ID，确定用户的选择。
        when (v?.id) {
            // If the view is null or its id matches no branch, no case runs and the listener is
            // not called.
            R.id.tv_no_frame -> { // 空边框
                mOnFrameListener.onFrameSelected(frameNo) // 调用监听器的回调函数，传递空边框的ID
            }

            R.id.tv_wide_frame -> { // 宽边框
                mOnFrameListener.onFrameSelected(frameWide) // 调用监听器的回调函数，传递宽边框的ID
            }

            R.id.iv_frame_one_line -> { // 第一个窄边框
                mOnFrameListener.onFrameSelected(frameNarrowNo1) // 调用监听器的回调函数，传递第一个窄边框的ID
            }

            R.id.iv_frame_tow_line -> { // 第二个窄边框
                mOnFrameListener.onFrameSelected(frameNarrowNo2) // 调用监听器的回调函数，传递第二个窄边框的ID
            }

            R.id.iv_frame_three_line -> { // 第三个窄边框
                mOnFrameListener.onFrameSelected(frameNarrowNo3) // 调用监听器的回调函数，传递第三个窄边框的ID
            }
        }
    }

    fun setOnFrameListener(onFrameListener: FrameListener) {
        mOnFrameListener = onFrameListener
    }
}
