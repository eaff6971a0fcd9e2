/*
 * Vertical integer picker built on ScrollView. setItems pads the list with offset zeros at each
 * end, fills a LinearLayout with one TextView per entry, and sizes the view to offset * 2 + 1
 * rows. While the user scrolls, the nearest row is darkened. When the finger lifts, a Runnable
 * polls scrollY every 50 ms until it stops changing, then snaps to a row boundary and reports the
 * selection. Child i of the container, items[i] and selectedPosition all use the padded index;
 * selectedIndex converts that back to a zero-based index into the caller's list.
 */
package com.example.tableview.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.quavero.XGWangYi.ui.dimen.DensityUtils

class WheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * This is the ScrollView's single child and holds one TextView per entry of items, in the same
     * order.
     */
    private val container: LinearLayout

    /**
     * This is measured once from the first row created, and every scroll-to-index calculation
     * divides by it.
     */
    private var itemHeight: Int = 0
    private var itemCount: Int = 0

    /**
     * This is a padded copy of the caller's list: offset zeros, then the real values, then offset
     * zeros.
     */
    val items: MutableList<Int> = ArrayList()
    /**
     * This indexes the padded items list, not the caller's list; with offset 1, the first real
     * value is at index 1.
     */
    private var selectedPosition = 1 // 初始选中项的位置，默认为1（选中项在列表中的索引位置）
    private val initialOffset = 1
    /**
     * This is the number of padding rows on each side. setItems, populateViews and every index
     * formula read it, so it has to be set before setItems is called.
     */
    var offset = initialOffset // 偏移量，用于在选中项上下显示额外的项
    private val extraRows = 1

    /** 定义选择监听器接口 */
    interface OnWheelViewListener {
        /** 当选项被选择时调用 */
        fun onItemSelected(position: Int, pos: Int)
    }

    private var wheelViewListener: OnWheelViewListener? = null

    fun getOnWheelViewListener(): OnWheelViewListener? = wheelViewListener

    fun setOnWheelViewListener(onWheelViewListener: OnWheelViewListener) {
        wheelViewListener = onWheelViewListener
    }

    init {
        // 隐藏ScrollView自带的滚动条
        isVerticalScrollBarEnabled = false
        // 创建用于显示项的容器
        container = LinearLayout(context)
        // 设置容器为垂直方向
        container.orientation = LinearLayout.VERTICAL
        // 添加容器到ScrollView中
        addView(container)
    }

    // 滑动速度
    override fun fling(velocityY: Int) {
        // Dividing by three shortens flings; for example, a fling at 3000 px/s runs as 1000 px/s.
        val reducedVelocity: Int = velocityY / 3
        super.fling(reducedVelocity)
    }

    /** 定义一个用于存储最后一次滚动位置的变量 */
    private var lastScrollY = 0

    /**
     * The task detects the end of a scroll by comparing scrollY with the value saved 50 ms
     * earlier, and it snaps only when the two match. Example with itemHeight 40 and lastScrollY
     * 90: adjust is 10 and times is 2; 10 is not above 20, so the view scrolls to 80 and selects
     * padded index 3 when offset is 1.
     */
    private val mScrollerTask: Runnable by lazy { Runnable {
        // 获取当前的滚动位置
        val scrollY = this@WheelView.scrollY
        // 如果最后一次的滚动位置与当前位置相同，说明滚动已经停止
        if (lastScrollY - scrollY == 0) {
            // 计算当前项高度的余数
            val adjust = lastScrollY % itemHeight
            // 计算当前滚动的项数
            val times = lastScrollY / itemHeight
            if (adjust == 0) {
                // 如果不需要调整，直接更新选中的项
                selectedPosition = times + offset
                notifySelection()
            } else if (adjust > itemHeight / 2) {
                // 如果调整值大于项高度的一半，向上调整
                post {
                    // This rounds up to the next row boundary; selectedPosition is set and
                    // reported right away, without waiting for the smooth scroll to finish.
                    smoothScrollTo(0, lastScrollY - adjust + itemHeight)
                    selectedPosition = times + offset + 1
                    notifySelection()
                }
            } else {
                // 向下调整
                post {
                    smoothScrollTo(0, lastScrollY - adjust)
                    selectedPosition = times + offset
                    notifySelection()
                }
            }
        } else {
            // 更新最后一次的滚动位置并继续执行任务
            lastScrollY = this@WheelView.scrollY
            // The view is still moving, so the task saves the new position and checks again in 50
            // ms, repeating until two readings match.
            postDelayed(mScrollerTask, 50)
        }
    } }

    /** 通知选择变化监听器 */
    private fun notifySelection() {
        // This reports the padded index together with its value, so the listener's first argument
        // includes the offset.
        wheelViewListener?.onItemSelected(selectedPosition, items[selectedPosition])
    }

    /** 获取选中项的索引 */
    val selectedIndex: Int
        get() = selectedPosition - offset

    /** 获取选中的项目内容 */
    val seletedItem: Int
        get() = items[selectedPosition]

    /** 当滚动位置发生变化时调用，用于更新项的颜色 */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // 调用父类方法以确保其他行为正常工作
        super.onScrollChanged(l, t, oldl, oldt)

        // 计算当前滚动到的项的索引
        val itemIndex = t / itemHeight

        // 计算当前选中项的实际位置，考虑到偏移量
        var position = itemIndex + offset

        // 计算当前滚动位置相对于项目的偏移量
        val delta = t % itemHeight

        // 如果delta为0，说明滚动到了项的顶部
        if (delta == 0) {
            // 设置选中项的位置
            position = itemIndex + offset
        } else if (delta > itemHeight / 2) {
            // 说明滚动超过了项的中间，调整选中项的位置到下一个项
            position = itemIndex + offset + 1
        }

        // 遍历所有项，根据是否为选中项来设置不同的文本颜色
        for (i in 0 until container.childCount) {
            // Child i has the padded index i, so position, rounded the same way as in
            // updateHighlight, picks the single row to darken.
            val itemView = container.getChildAt(i) as TextView
            if (position == i) {
                itemView.setTextColor(Color.parseColor("#0B0C0C")) // 选中项颜色
            } else {
                itemView.setTextColor(Color.parseColor("#E2E6E6")) // 非选中项颜色
            }
        }
    }

    /**
     * 处理大小变化事件。
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // This only delegates to ScrollView; a size change does not recompute itemHeight.
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /** 设置滚轮视图的项和内容 */
    fun setItems(itemList: List<Int>) {
        items.clear() // 清空当前项目列表
        items.addAll(itemList) // 添加新项目

        // 在项目列表前后添加辅助项
        val defFrame = 0 // 辅助项的值
        // The loop runs offset times, inserting a 0 at the front and appending a 0 at the end: [5,
        // 6, 7] with offset 1 becomes [0, 5, 6, 7, 0].
        for (i in 0 until offset) {
            items.add(0, defFrame) // 在列表前面添加辅助项
            items.add(defFrame) // 在列表后面添加辅助项
        }

        // The new list starts at its first real item, where the highlight below puts it.
        selectedPosition = offset
        // Scroll position 0 maps to padded index offset, which matches the selectedPosition set
        // just above.
        scrollTo(0, 0)
        // 填充视图并显示项
        populateViews()
    }

    /** 设置滚轮视图选中项的位置 */
    fun setSelection(position: Int) { // 设置选中项的位置
        // position is zero-based in the caller's list. With itemHeight 40 and offset 1,
        // setSelection(2) scrolls to 80 and stores padded index 3. The listener is not notified
        // here, because only the scroll task calls notifySelection.
        selectedPosition = offset + position // 考虑偏移量，计算选中项的索引

        // 滚动到对应的项的位置
        this.post { this@WheelView.smoothScrollTo(0, position * itemHeight) }
    }

    /** 填充视图以显示项目 */
    private fun populateViews() {
        // This has to be set before createItemView runs, because the first row sizes the view to
        // itemHeight * itemCount.
        itemCount = offset * 2 + 1 // 计算可见项的数量，考虑偏移量
        // The rows of an earlier setItems go first, so child i stays the view of items[i].
        container.removeAllViews()
        // 循环遍历所有项并添加到容器中
        for (item in items) {
            // Rows are added in list order, which keeps child i paired with items[i].
            container.addView(createItemView(item))
        }
        // At scroll 0 this darkens padded index offset, the first real item, matching scrollTo(0,
        // 0) in setItems.
        updateHighlight(0)
    }

    /** 创建并返回一个用于展示项目内容的TextView */
    private fun createItemView(number: Int): TextView {
        // 创建一个新的TextView作为每个项的视图
        val itemView = TextView(context)
        itemView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        itemView.setSingleLine(true) // 设置为单行显示
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) // 设置文本大小为15sp
        itemView.text = number.toString() // 设置项内容
        itemView.gravity = Gravity.CENTER // 设置项内容居中对齐

        // 设置内边距
        val padding = DensityUtils.dpToPx(context, 3f).toInt()
        itemView.setPadding(padding, padding, padding, padding)

        // 计算项高度，如果尚未设置则进行测量
        if (itemHeight == 0) {
            // Only the first row ever created is measured; later setItems calls keep this cached
            // height.
            itemHeight = measureHeight(itemView) // 测量并缓存项高度
            // 设置容器的布局参数
            container.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 根据项高度和可见项数量更新WheelView的布局参数
            val lp = layoutParams as LinearLayout.LayoutParams
            // The parent has to give this view LinearLayout.LayoutParams, or the cast above
            // throws. The new height fits itemCount rows; for example, 40 px * 3 = 120 px with
            // offset 1.
            this.layoutParams =
                LinearLayout.LayoutParams(lp.width, itemHeight * itemCount)
        }
        return itemView // 返回创建的项视图
    }

    /** 处理触摸事件 */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 检查触摸事件类型
        if (ev?.action == MotionEvent.ACTION_UP) {
            // 当手指抬起时，启动滚动任务以处理项选择
            startScrollTask()
        }
        // 调用父类方法以确保其他触摸事件的处理
        return super.onTouchEvent(ev)
    }

    /**
     * 开始滚动任务。
     * 在滚动结束后调用，以确定最终的选择。
     */
    private fun startScrollTask() {
        // 记录当前的滚动位置
        lastScrollY = this@WheelView.scrollY
        // 启动Runnable任务，在一定延迟后检查滚动状态
        this@WheelView.postDelayed(mScrollerTask, 50) // 延迟时间为50毫秒
    }

    /** 更新项的颜色 */
    private fun updateHighlight(scrollY: Int) {
        // Example with itemHeight 40 and scrollY 70: index is 1 and the remainder is 30, which
        // exceeds 20, so padded index 3 is darkened when offset is 1.
        var index = scrollY / itemHeight // 基于滚动位置计算当前项索引
        var newSelected = index + offset // 加上偏移量，得到新的选中项

        // 当滚动超过半个项的高度时，调整新选中项
        val remainder = scrollY % itemHeight
        // A remainder of half a row or less keeps the row at index + offset; only a remainder
        // strictly greater than half moves to the next row.
        if (remainder == 0) {
            // 如果没有余数，新选中项就是当前项
            newSelected = index + offset
        } else if (remainder > itemHeight / 2) {
            // 如果余数大于半个项的高度，新选中项是下一个项
            newSelected = index + offset + 1
        }

        // 遍历所有子视图，更新它们的文本颜色
        for (i in 0 until container.childCount) {
            val itemView = container.getChildAt(i) as TextView
            if (newSelected == i) {
                // 如果是当前选中项，设置为黑色
                itemView.setTextColor(Color.parseColor("#0B0C0C"))
            } else {
                // 如果不是当前选中项，设置为灰色
                itemView.setTextColor(Color.parseColor("#E2E6E6")) // 灰色
            }
        }
    }

    /** 测量一个视图高度 */
    private fun measureHeight(itemView: View): Int {
        // 宽度不受限制，高度以最大值为上限进行测量
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
        )
        // 返回测量得到的高度
        return itemView.measuredHeight
    }
}
