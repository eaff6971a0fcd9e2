/*
 * Renders an editable grid of up to 8×8 AutoTextView cells inside the rectangle startX, startY,
 * endX, endY. In orientation 1 the cells are laid out row by row from left to right. In
 * orientation 0 each row becomes a vertical strip, and the strips run from right to left.
 * configure must run first: it sets the counts, bounds and border styles and creates the cells.
 * After that, setGridSize adds or removes cell views in place. onLayout places the children from
 * the bounds, and dispatchDraw paints the inner lines, the outer rectangle and a selection frame
 * with a corner icon that onTouchEvent lets the user drag to resize through setBounds. Tapping a
 * cell opens a BottomEditLayout in parentLayout and hides mSpaceLayout and down; every path that
 * closes the panel restores them after 100 ms.
 */
package com.example.tableview.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.RectF
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.ui.table.view.AutoTextView
import cn.quavero.XGWangYi.ui.table.view.BottomEditLayout
import app.ui.util.KeyboardUtils
import kotlin.math.abs

/**
 * parentLayout receives the editing panel, specsLayout (held as mSpaceLayout) and down are hidden
 * while the panel is open, and scrollView supplies the width that sets endX; init dereferences
 * scrollView with !!, so it must be non-null at construction.
 */
class TableView( context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,private val parentLayout : LinearLayout, specsLayout : ViewGroup,private val down : View,private var scrollView: ScrollView? = null ) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Both paints are rebuilt on every dispatchDraw, and both are lateinit. If borderNType is
     * outside 1–10 on the first draw, mPaintInn is never assigned and reading it throws. The same
     * holds for mPaintWide with borderWType outside 13–15, but only while the outer border is
     * enabled.
     */
    private lateinit var mPaintWide : Paint
    private lateinit var mPaintInn: Paint
    /**
     * These are created only in openCellEditor, just before mBottomLayout becomes non-null. Every
     * close path checks mBottomLayout != null first, so translateAniHide is always initialized by
     * the time it is used.
     */
    private lateinit var translateAniShow : TranslateAnimation
    private lateinit var translateAniHide:TranslateAnimation
    private val mSpaceLayout : ViewGroup = specsLayout
    /**
     * The cell most recently opened in openCellEditor; its background is cleared when the panel
     * closes through the done button, an outside touch or hideBottomLayout.
     */
    private var currentView : AutoTextView ?= null
    /**
     * The highlighted cell; updateCellHighlight toggles it on a repeat tap and moves it when
     * another cell is tapped.
     */
    private var focusedView : AutoTextView ?= null
    /**
     * draggingX tracks the bottom-left handle in orientation 0, and draggingY tracks the
     * bottom-right handle in orientation 1. Each is set on an ACTION_DOWN within touchRadius of
     * its corner and cleared on ACTION_UP.
     */
    private var draggingX = false
    private var draggingY = false
    /**
     * These hold the last accepted drag coordinates. When a move leaves the allowed range on one
     * axis, handleDrag reuses the stored value for that axis so the other axis can keep moving.
     */
    private var lastStartX = 0f
    private var lastStartY = 0f
    private var lastEndX = 0f
    private var lastEndY = 0f
    /**
     * The right and bottom edges of the grid, readable from outside; they change only through
     * init, configure, the orientation setter and setBounds.
     */
    var endX : Float = 0f
        private set
    var endY : Float = 0f
        private set
    /**
     * True while the editing panel is open. setBottomShown writes it directly without showing or
     * hiding anything.
     */
    private var bottomShown : Boolean = false
    /**
     * Null whenever no panel is open. Every close path nulls it, so the next openCellEditor builds
     * a fresh panel.
     */
    private var mBottomLayout : BottomEditLayout?= null
    private var startX = 0f
    private var startY = 0f
    /**
     * This is the inset between the outer border and the cells. onLayout sets it to 0 when the
     * border is off, and only init assigns the non-zero value, so it stays 0 after that.
     */
    private var padding = 0f
    /**
     * This is the gap between cells. onLayout raises it to the 8 value for border type 6, and only
     * init assigns the 2 value.
     */
    private var cellSpacing = 0f
    /**
     * This is the hit radius for the resize handles. It is also used twice over to keep endX clear
     * of the scroll view's right edge.
     */
    private val touchRadius: Float
    /**
     * This flag controls drawing of the frame and the zoom icon, and it gates dragging in
     * onTouchEvent. Each ACTION_DOWN recomputes it through isNearHandle.
     */
    private var handlesVisible : Boolean  = true
    private val thinStroke : Float
    private val thickStroke : Float
    val starX : Float
        get() = startX
    val starY : Float
        get() = startY
    /**
     * Only 0 and 1 have branches in layout, drawing and dragging. Any other value lays out and
     * draws no cells or lines.
     */
    private var orientationMode = 0
    /**
     * The setter resets the bounds for the chosen mode, switches the orientation of existing cells
     * and requests a layout. It does not recreate any cells; configure writes orientationMode
     * directly and skips this setter.
     */
    var orientation : Int
        get() = orientationMode
        set(value) {
            orientationMode = value
            when(value){
                1 -> {
                    this.startX = DensityUtils.dpToPxFloat(context,17f)
                    this.startY = DensityUtils.dpToPxFloat(context,28f)
                    // The right edge leaves two handle radii plus the 20 value of margin. For
                    // example, with a 1080 px scroll view, a 36 px touchRadius and 60 px for the
                    // 20 value, endX = 1080 − 72 − 60 = 948.
                    this.endX = scrollView!!.width.toFloat()-2* touchRadius
                    this.endX = this.endX - DensityUtils.dpToPxFloat(context,20f)
                    this.endY = DensityUtils.dpToPxFloat(context,180f)
                    // Only the current rowCount × columnCount cells are visited. Entries beyond
                    // them that setGridSize removed keep their old orientation.
                    for (i in 0 until rowCount){
                        for (c in 0 until columnCount){
                            cells[i][c]?.setOrientation(LinearLayout.VERTICAL)
                        }
                    }
                }
                0 -> {
                    // Orientation 0 starts halfway along the 326 value, which leaves the left area
                    // free for the bottom-left handle.
                    this.startX = DensityUtils.dpToPxFloat(context,326f)/2
                    this.startY = DensityUtils.dpToPxFloat(context,28f)
                    this.endX = scrollView!!.width.toFloat()-2* touchRadius
                    this.endX = this.endX - DensityUtils.dpToPxFloat(context,20f)
                    this.endY = DensityUtils.dpToPxFloat(context,322f)
                    for (i in 0 until rowCount){
                        for (c in 0 until columnCount){
                            cells[i][c]?.setOrientation(LinearLayout.HORIZONTAL)
                        }
                    }
                }
            }
            // The new bounds only reach the cells through onLayout, so a layout pass is required.
            requestLayout()
        }
    /**
     * Both counts are 0 until configure or setGridSize accepts a size from 1 to 8. While they are
     * 0, the drawing loops draw nothing.
     */
    private var rowCount = 0
    private var columnCount = 0
    /**
     * rebuildCells compares the old and new counts to decide what to add or remove. setGridSize
     * records the old counts before it validates the new ones.
     */
    private var oldRowCount = 0
    private var oldColumnCount = 0
    private var newRowCount = 0
    private var newColumnCount = 0
    private var selectionActive : Boolean = false
    /**
     * This fixed 8×8 store is indexed [row][column] and matches the 8 limit in configure and
     * setGridSize. Views removed by rebuildCells keep their entries until a later growth
     * overwrites them.
     */
    private val cells = Array(8){arrayOfNulls<AutoTextView>(8)}
    /**
     * Color.parseColor reads these strings on every draw, so a string it cannot parse throws
     * IllegalArgumentException there.
     */
    private var borderNColor = "#0B0C0C"
    private var borderWColor = "#0B0C0C"
    private var borderNType = 1
    private var borderWType = 13
    /**
     * When false, dispatchDraw skips the outer rectangle and onLayout drops the padding to 0.
     */
    private var outerBorderEnabled : Boolean = true
    /**
     * This is null until configure has created the cells.
     */
    val childFirstView : AutoTextView?
        get() = cells[0][0]

    /**
     * lastStartY and lastEndY both start at endY, so a first drag whose y falls out of range keeps
     * the current bottom edge.
     */
    init {
        this.startX = DensityUtils.dpToPxFloat(context,17f)
        this.startY = DensityUtils.dpToPxFloat(context,28f)
        // This endX is provisional; configure and the orientation setter replace it with the
        // handle-aware width.
        this.endX = scrollView!!.width.toFloat() - startX
        this.endY = DensityUtils.dpToPxFloat(context,335f)
        this.padding = DensityUtils.dpToPxFloat(context,2f)
        this.cellSpacing = DensityUtils.dpToPxFloat(context,2f)
        this.touchRadius = DensityUtils.dpToPxFloat(context,12f)
        this.handlesVisible = true
        this.thinStroke = DensityUtils.dpToPxFloat(context,2f)
        this.thickStroke = DensityUtils.dpToPxFloat(context,3f)
        this.lastStartX = startX
        this.lastStartY = endY
        this.lastEndX = endX
        this.lastEndY = lastStartY
    }

    fun getBottomLayout(): BottomEditLayout? = mBottomLayout

    // What the cell listeners (ColumnClickListener, RowClickListener, ModeAware*) read and call.
    fun applyHandlesVisible(visible: Boolean) = setHandlesVisible(visible)
    fun openCell(row: Int, column: Int) = openCellEditor(row, column)
    fun highlightCell(row: Int, column: Int) = updateCellHighlight(row, column)
    fun readBottomShown() = bottomShown
    /**
     * This only updates the flag. The panel, the keyboard and the hidden layouts are left
     * unchanged.
     */
    fun setBottomShown(shown: Boolean) {
        bottomShown = shown
    }
    fun readParentLayout() = parentLayout
    fun readScrollView() = scrollView
    fun readOrientation() = orientationMode
    fun readColumnCount() = columnCount
    fun readRowCount() = rowCount
    fun readEndY() = endY

    /**
     * The grid is drawn after super.dispatchDraw, so the lines sit on top of the cells. The cell
     * pitch is (endX − startX) / count. For example, with startX 51, endX 951 and 3 columns the
     * pitch is 300, which puts vertical lines at 351 and 651. Orientation 0 swaps the axes:
     * vertical lines split by rowCount and horizontal lines by columnCount, which matches
     * onLayout's strips.
     */
    @SuppressLint("ResourceType")
    override fun dispatchDraw(canvas: Canvas?) {
        // Both paints are recreated here on every frame, so border setters take effect on the next
        // draw.
        super.dispatchDraw(canvas)
        this.createInnerPaint()
        this.createOuterPaint()
        // Type 6 draws each inner line twice, shifted by −thinStroke and +thinStroke/2. For
        // example, with a 6 px stroke the line at 351 becomes lines at 345 and 354. This pairs
        // with the wider cellSpacing that onLayout uses for type 6.
        if (this.borderNType == 6) {
            if (this.orientation == 1) {
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / columnCount) * it - thinStroke, startY, startX + ((endX - startX) / columnCount) * it - thinStroke, endY, mPaintInn)
                }
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / columnCount) * it + thinStroke / 2f, startY, startX + ((endX - startX) / columnCount) * it + thinStroke / 2f, endY, mPaintInn)
                }
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / rowCount) * it - thinStroke, endX, startY + ((endY - startY) / rowCount) * it - thinStroke, mPaintInn)
                }
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / rowCount) * it + thinStroke / 2, endX, startY + ((endY - startY) / rowCount) * it + thinStroke / 2, mPaintInn)
                }
            }
            if (this.orientation == 0) {
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / rowCount) * it - thinStroke, startY, startX + ((endX - startX) / rowCount) * it - thinStroke, endY, mPaintInn)
                }
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / rowCount) * it + thinStroke / 2f, startY, startX + ((endX - startX) / rowCount) * it + thinStroke / 2f, endY, mPaintInn)
                }
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / columnCount) * it - thinStroke, endX, startY + ((endY - startY) / columnCount) * it - thinStroke, mPaintInn)
                }
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / columnCount) * it + thinStroke / 2, endX, startY + ((endY - startY) / columnCount) * it + thinStroke / 2, mPaintInn)
                }
            }
        } else {
            if (this.orientation == 1) {
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / columnCount) * it, startY, startX + ((endX - startX) / columnCount) * it, endY, mPaintInn)
                }
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / rowCount) * it, endX, startY +((endY - startY) / rowCount) * it, mPaintInn)
                }
            }
            if (this.orientation == 0) {
                (1 until rowCount).forEach {
                    canvas?.drawLine(startX + ((endX - startX) / rowCount) * it, startY, startX + ((endX - startX) / rowCount) * it, endY, mPaintInn)
                }
                (1 until columnCount).forEach {
                    canvas?.drawLine(startX, startY + ((endY - startY) / columnCount) * it, endX, startY + ((endY - startY) / columnCount) * it, mPaintInn)
                }
            }
        }
        // The outer rectangle is stroked along the same bounds that the inner lines divide.
        if (this.outerBorderEnabled) {
            canvas?.drawRect(startX, startY, endX, endY, mPaintWide)
        }
        // The frame is drawn in a fixed color over the outer border, with a fresh Paint each
        // frame.
        if (this.handlesVisible) {
            val borderPaint = Paint()
            borderPaint.strokeWidth = thinStroke
            borderPaint.color = Color.parseColor("#F28897")
            borderPaint.style = Paint.Style.STROKE
            canvas?.drawRect(startX, startY, endX, endY, borderPaint)
            // The zoom bitmap is centered on the corner that handleDrag tests: bottom-left
            // (startX, endY) in orientation 0 and bottom-right (endX, endY) in orientation 1. It
            // is decoded from resources on each draw.
            if (this.orientation == 0){
                val bitmap = BitmapFactory.decodeResource(resources,R.mipmap.zoom)
                val dest = RectF(startX -(DensityUtils.dpToPxFloat(context,12f)), endY-DensityUtils.dpToPxFloat(context,12f),startX+DensityUtils.dpToPxFloat(context,12f),endY+DensityUtils.dpToPxFloat(context,12f))
                canvas?.drawBitmap(bitmap,null,dest,null)
            }
            if (this.orientation == 1){
                val bitmap = BitmapFactory.decodeResource(resources,R.mipmap.zoom)
                val dest = RectF(endX -DensityUtils.dpToPxFloat(context,12f), endY-DensityUtils.dpToPxFloat(context,12f),endX+DensityUtils.dpToPxFloat(context,12f),endY+DensityUtils.dpToPxFloat(context,12f))
                canvas?.drawBitmap(bitmap,null,dest,null)
            }
        }
    }

    /**
     * Children are placed in child-index order, which is assumed to be row-major (index = row ×
     * columnCount + column); createCellViews and rebuildCells keep that order. The cell size is
     * (span − cellSpacing × (count − 1) − 2 × padding) / count. For example, with a 900 px span, 6
     * px spacing, 6 px padding and 3 columns, (900 − 12 − 12) / 3 = 292, and each next cell starts
     * 298 px further along.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!this.outerBorderEnabled) {
            this.padding = 0f
        }
        // The type-6 and other branches use the same formulas. Only the cellSpacing value assigned
        // here differs.
        if (this.borderNType == 6) {
            this.cellSpacing = DensityUtils.dpToPxFloat(context,8f)
            if (this.orientation == 1) {
                var totalLeft = startX + padding
                var totalTop = startY + padding
                var totalX = 0
                (0 until childCount).forEach { index ->
                    val child = getChildAt(index)
                    child.layout(totalLeft.toInt(), totalTop.toInt(), (totalLeft + ((endX - startX - (cellSpacing * (columnCount.toFloat()-1)) - (padding *2))/columnCount)).toInt(), (totalTop + ((endY - startY - (cellSpacing * (rowCount.toFloat()-1))- (padding*2))/rowCount)).toInt())
                    // totalX is the column position within the current row. After the last column,
                    // the left edge returns to the start and the top moves down one cell plus the
                    // spacing.
                    if (totalX >= columnCount - 1) {
                        totalLeft = startX+padding
                        totalTop += (endY - startY - (cellSpacing * (rowCount.toFloat()-1))- (padding*2))/rowCount + cellSpacing
                        totalX = 0
                    } else {
                        totalX += 1
                        totalLeft += (endX - startX - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/columnCount + cellSpacing
                    }

                }
            }
            if (this.orientation == 0){
                // The first strip starts at the right edge minus one strip width. Each row's cells
                // stack downward, and then the next row moves one strip left. For example, with 2
                // rows and 3 columns, children 0–2 fill the right strip from top to bottom and
                // children 3–5 fill the left strip.
                var totalLeft = endX-padding-(((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount)
                var totalTop = startY + padding
                var totalX = 0
                (0 until childCount).forEach { index ->
                    val child = getChildAt(index)
                    child.layout(totalLeft.toInt(), totalTop.toInt(), (totalLeft + ((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount).toInt(), (totalTop + ((endY - startY - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/ columnCount.toFloat())).toInt())
                    if (totalX >= columnCount - 1) {
                        totalLeft -= ((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount + cellSpacing
                        totalTop = startY + padding
                        totalX = 0
                    } else {
                        totalX += 1
                        totalTop += (endY - startY - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/ columnCount + cellSpacing
                    }
                }
            }
        } else {
            // Cells here use whatever cellSpacing was last assigned. That is still the 8 value if
            // type 6 was laid out earlier.
            if (this.orientation == 1) {
                var totalLeft = startX + padding
                var totalTop = startY + padding
                var totalX = 0
                (0 until childCount).forEach { index ->
                    val child = getChildAt(index)
                    child.layout(totalLeft.toInt(), totalTop.toInt(), (totalLeft + ((endX - startX - (cellSpacing * (columnCount.toFloat()-1)) - (padding *2))/columnCount)).toInt(), (totalTop + ((endY - startY - (cellSpacing * (rowCount.toFloat()-1))- (padding*2))/rowCount)).toInt())
                    if (totalX >= columnCount - 1) {
                        totalLeft = startX+padding
                        totalTop += (endY - startY - (cellSpacing * (rowCount.toFloat()-1))- (padding*2))/rowCount + cellSpacing
                        totalX = 0
                    } else {
                        totalX += 1
                        totalLeft += (endX - startX - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/columnCount + cellSpacing
                    }
                }
            }
            if (this.orientation == 0){
                var totalLeft = endX-padding-(((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount)
                var totalTop = startY + padding
                var totalX = 0
                (0 until childCount).forEach { index ->
                    val child = getChildAt(index)
                    child.layout(totalLeft.toInt(), totalTop.toInt(), (totalLeft + ((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount).toInt(), (totalTop + ((endY - startY - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/ columnCount.toFloat())).toInt())
                    if (totalX >= columnCount - 1) {
                        totalLeft -= ((endX - startX)-(cellSpacing*(rowCount.toFloat()-1))-(padding*2))/rowCount + cellSpacing
                        totalTop = startY + padding
                        totalX = 0
                    } else {
                        totalX += 1
                        totalTop += (endY - startY - (cellSpacing * (columnCount.toFloat()-1))- (padding*2))/ columnCount + cellSpacing
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters. handleDrag sees the handlesVisible value from before this touch,
     * so a drag can begin only when the frame was already showing. Returning true keeps the MOVE
     * and UP events coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event!!.x
        val y = event.y
        // This runs for every event, including moves. Any touch outside the current bounds closes
        // an open panel.
        this.hideEditorOnTouchOutside(x,y)
        if (this.handlesVisible) {
            this.handleDrag(x,y,event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The frame and icon show after a down event inside the rectangle or near either
            // tested corner; otherwise they hide.
            this.handlesVisible = this.isNearHandle(x,y)
            invalidate()
        }
        return true
    }

    /**
     * Each border setter only stores its value. The paints are rebuilt from the stored values at
     * the next dispatchDraw.
     */
    fun setBorderNColor(color : String){
        this.borderNColor = color
        requestLayout()
    }

    fun setBorderNType(type : Int){
        this.borderNType = type
        requestLayout()
    }

    fun setBorderWColor(color : String){
        this.borderWColor = color
        requestLayout()
    }

    fun setBorderWType(type : Int){
        this.borderWType = type
        requestLayout()
    }
    /**
     * Maps borderNType 1–10 to a stroke style, and each branch switches the view to a software
     * layer. For any other value the previous mPaintInn stays in place, or stays unassigned before
     * the first draw. Every DashPathEffect interval array here has an even length, as that class
     * requires.
     */
    private fun createInnerPaint(){
        val dashGap = DensityUtils.dpToPxFloat(context,2.5f)
        val dashUnit = DensityUtils.dpToPxFloat(context,5f)
        val dashUnitBig = DensityUtils.dpToPxFloat(context,10f)
        val dashUnitBigTemp = DensityUtils.dpToPxFloat(context,15f)
        val dashUnitBigBig = DensityUtils.dpToPxFloat(context,20f)
        val dashUnitBigBig2 = DensityUtils.dpToPxFloat(context,30f)
        when (borderNType) {
            1 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            2 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                // Type 2 uses equal 5-value dashes and gaps; type 4 uses the same pattern at 2.5.
                mPaintInn.pathEffect = DashPathEffect(floatArrayOf(dashUnit, dashUnit), 0f)
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            // Type 3 stamps a filled circle of radius 1.5 every 5 value along the line, which
            // produces a dotted stroke.
            3 -> {
                val path = Path()
                path.addCircle(0f, 0f, DensityUtils.dpToPxFloat(context,1.5f), Path.Direction.CW)
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect = PathDashPathEffect(
                    path,
                    dashUnit,
                    0f,
                    PathDashPathEffect.Style.TRANSLATE
                )
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            4 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect = DashPathEffect(floatArrayOf(dashGap, dashGap), 0f)
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            // Type 5 differs from type 1 only in using the thicker stroke.
            5 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thickStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            // Type 6 is a thin solid line; the doubled look comes from dispatchDraw drawing each
            // line twice.
            6 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            // Type 7 cycles through three dash lengths separated by gaps; type 8 uses two dash
            // lengths; types 9 and 10 use one long dash with a short or medium gap.
            7 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect = DashPathEffect(
                    floatArrayOf(
                        dashUnitBig,
                        dashUnit,
                        dashUnitBigBig2,
                        dashUnit,
                        dashUnitBigTemp,
                        dashUnitBig
                    ), 0f
                )
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            8 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect = DashPathEffect(
                    floatArrayOf(
                        dashUnitBig,
                        dashUnit,
                        dashUnitBigBig2,
                        dashUnit
                    ), 0f
                )
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            9 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect =
                    DashPathEffect(floatArrayOf(dashUnitBigBig, dashUnit), 0f)
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
            10 -> {
                mPaintInn = Paint()
                mPaintInn.strokeWidth = thinStroke
                mPaintInn.color = Color.parseColor(borderNColor)
                mPaintInn.style = Paint.Style.STROKE
                mPaintInn.isAntiAlias = true
                mPaintInn.pathEffect =
                    DashPathEffect(floatArrayOf(dashUnitBigBig, dashUnitBig), 0f)
                setLayerType(LAYER_TYPE_SOFTWARE, mPaintInn)
            }
        }
    }
    /**
     * Both animations move the panel by its own height over 100 ms. Show slides up from one height
     * below its place, and hide slides down by one height. They are recreated each time a new
     * panel opens.
     */
    private fun createAnimations(){
        translateAniShow = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f)
        translateAniShow.repeatMode = Animation.REVERSE
        translateAniShow.duration = 100L
        translateAniHide = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,
            Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f)
        translateAniHide.repeatMode = Animation.REVERSE
        translateAniHide.duration = 100L
    }
    /**
     * Type 13 is a thin solid line, 14 a thick solid line and 15 a dashed line using the 20 and 10
     * values. No software layer is set here. Other values keep the previous mPaintWide.
     */
    private fun createOuterPaint(){
        when(borderWType){
            13 -> {
                mPaintWide = Paint()
                mPaintWide.strokeWidth = thinStroke
                mPaintWide.color = Color.parseColor(borderWColor)
                mPaintWide.style = Paint.Style.STROKE
            }
            14 -> {
                mPaintWide = Paint()
                mPaintWide.strokeWidth = thickStroke
                mPaintWide.color = Color.parseColor(borderWColor)
                mPaintWide.style = Paint.Style.STROKE
            }
            15 -> {
                mPaintWide = Paint()
                mPaintWide.strokeWidth = thinStroke
                mPaintWide.color = Color.parseColor(borderWColor)
                mPaintWide.style = Paint.Style.STROKE
                mPaintWide.isAntiAlias = true
                mPaintWide.pathEffect = DashPathEffect(floatArrayOf(DensityUtils.dpToPxFloat(context, 20f), DensityUtils.dpToPxFloat(context, 10f)), 0f)
            }

        }
    }
    /**
     * Adds rowCount × columnCount cells in row-major child order and stores each one in
     * cells[row][column]. It does not remove any existing children.
     */
    private fun createCellViews() {
        (0 until rowCount).forEach { i ->
            (0 until columnCount).forEach { c ->
                if (this.orientation == 1){
                    val editText = AutoTextView(context)
                    // Only the first cell gets the hint text, and its listener clears the hint
                    // once the text becomes non-empty.
                    if (i == 0 && c == 0){
                        val hint = resources.getString(R.string.form_hint_text)
                        editText.setHint(hint)
                        editText.setOnAutoTextListener(object : AutoTextView.OnAutoTextChangeListener {
                            override fun onAutoTextChanged(s: String?) {
                                if (s!!.isNotEmpty()){
                                    editText.setHint("")
                                }
                            }
                        })

                    }
                    // openCellEditor must run before updateCellHighlight. For a second tap on the
                    // highlighted cell, the editor refreshes the open panel first, and then the
                    // highlight step sees the same focusedView and closes the panel.
                    editText.setOnClickListener {
                        this.openCellEditor(i,c)
                        this.updateCellHighlight(i,c)
                    }

                    cells[i][c] = editText
                    addView(editText)
                }
                if (this.orientation == 0) {
                    val editText = AutoTextView(context)
                    if (i == 0 && c == 0){
                        val hint = resources.getString(R.string.form_hint_text)
                        editText.setHint(hint)
                        editText.setOnAutoTextListener(object : AutoTextView.OnAutoTextChangeListener {
                            override fun onAutoTextChanged(s: String?) {
                                if (s!!.isNotEmpty()){
                                    editText.setHint("")
                                }
                            }
                        })
                    }
                    // Only orientation 0 sets an orientation here; cells in orientation 1 keep
                    // AutoTextView's own default.
                    editText.setOrientation(LinearLayout.HORIZONTAL)
                    editText.setOnClickListener {
                        this.openCellEditor(i,c)
                        this.updateCellHighlight(i,c)
                    }
                    cells[i][c] = editText
                    addView(editText)
                }
            }
        }
    }
    fun configure(rows : Int, columns : Int, orient : Int, wColor:String, nColor:String, wType : Int, nType : Int, outer : Boolean){
        // A count above 8 or equal to 0 makes the whole call do nothing, so no fields change and
        // no cells are created.
        if (rows <= 8 && columns <= 8 && rows != 0 && columns != 0){
            this.rowCount = rows
            this.columnCount = columns
            // Writing the backing field skips the orientation setter, so the bounds are set below
            // instead.
            this.orientationMode = orient
            this.borderWColor = wColor
            this.borderNColor = nColor
            this.borderWType = wType
            this.borderNType = nType
            this.outerBorderEnabled = outer
            // These bounds match the orientation setter's and depend on scrollView already having
            // a width.
            if (orient == 1){
                this.startX = DensityUtils.dpToPxFloat(context,17f)
                this.startY = DensityUtils.dpToPxFloat(context,28f)
                this.endX = scrollView!!.width.toFloat()-2* touchRadius
                this.endX = this.endX - DensityUtils.dpToPxFloat(context,20f)
                this.endY = DensityUtils.dpToPxFloat(context,180f)
            }
            if (orient == 0){
                this.startX = DensityUtils.dpToPxFloat(context,326f)/2
                this.startY = DensityUtils.dpToPxFloat(context,28f)
                this.endX = scrollView!!.width.toFloat()-2* touchRadius
                this.endX = this.endX - DensityUtils.dpToPxFloat(context,20f)
                this.endY = DensityUtils.dpToPxFloat(context,322f)
            }
            createCellViews()
        }
    }

    /**
     * There are three entry states. If the panel exists but is GONE, the reference is dropped and
     * the block below builds a new panel. If the panel is visible, it is reused and the two
     * layouts are hidden. If there is no panel, one is created. In every case the done button
     * listener is reattached and the tapped cell is handed to the panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun openCellEditor(i : Int,c  : Int){
        currentView = cells[i][c]
        if (mBottomLayout != null) {
            if (mBottomLayout!!.visibility == View.GONE){
                mBottomLayout = null
                currentView?.let { KeyboardUtils.hideKeyboard(context,it) }
                mSpaceLayout.postDelayed({ mSpaceLayout.visibility = View.VISIBLE
                    if (mSpaceLayout.findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE){
                        down.visibility = View.VISIBLE
                    }else{
                        down.visibility = View.GONE
                    } }, 100L)
                bottomShown = false
                handlesVisible = false
            }else{
                mSpaceLayout.visibility = View.GONE
                down.visibility = View.GONE
            }
        }
        // A new panel slides in, makes its EditText visible after 100 ms, is added to parentLayout
        // and gets keyboard focus. It also installs a scrollView touch listener that consumes
        // every touch.
        if (mBottomLayout == null){
            mBottomLayout = BottomEditLayout(context)
            this.createAnimations()
            mBottomLayout!!.startAnimation(translateAniShow)
            postDelayed({
                mBottomLayout?.findViewById<EditText>(R.id.et_table_text)?.visibility = View.VISIBLE
            },100)
            mBottomLayout?.findViewById<EditText>(R.id.et_table_text)?.requestFocus()
            parentLayout.addView(mBottomLayout)
            KeyboardUtils.requestFocusAndShow(context,mBottomLayout!!.findViewById(R.id.et_table_text))
            mSpaceLayout.visibility = View.GONE
            down.visibility = View.GONE
            bottomShown = true
            @Suppress("ClickableViewAccessibility")
            scrollView?.setOnTouchListener { _, event ->
                true
            }
        }
        // The done button hides the keyboard, removes the panel and clears the highlight. It
        // restores mSpaceLayout after 100 ms, showing down only if cl_specs is visible, and it
        // scrolls back to the top after 200 ms.
        mBottomLayout!!.findViewById<LinearLayout>(R.id.ll_achieve).setOnClickListener {
            if (mBottomLayout!!.visibility != View.GONE){
                KeyboardUtils.hideKeyboard(context,mBottomLayout!!.findViewById<LinearLayout>(R.id.ll_achieve))
                mBottomLayout!!.visibility = View.GONE
                parentLayout.removeView(mBottomLayout)
                mBottomLayout = null
                mSpaceLayout.postDelayed({ mSpaceLayout.visibility = View.VISIBLE
                    if (mSpaceLayout.findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE){
                        down.visibility = View.VISIBLE
                    }else{
                        down.visibility = View.GONE
                    }}, 100L)
                selectionActive = false
                bottomShown = false
                currentView?.setBackgroundColor(Color.TRANSPARENT)
                focusedView = null
                postDelayed({
                    scrollView?.smoothScrollTo(0, 0)
                }, 200)
                @Suppress("ClickableViewAccessibility")
                scrollView?.setOnTouchListener { _, event ->
                    true
                }
            }
        }
        // The panel receives the cell view itself; what it reads from that view is up to
        // BottomEditLayout.
        mBottomLayout!!.setText(cells[i][c])
    }
    /**
     * Every drag update goes through here. The layout request makes onLayout resize the cells to
     * the new rectangle.
     */
    private fun setBounds(sx: Float, sy: Float, ex: Float, ey: Float) {
        startX = sx
        startY = sy
        endX = ex
        endY = ey
        requestLayout()
    }

    /**
     * When nothing is highlighted, the tapped cell gets highlighted. When the same cell is tapped
     * again, its highlight is cleared and any open panel is hidden and dropped; it is set GONE but
     * not removed from parentLayout. When a different cell is tapped, the highlight moves to it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateCellHighlight(i : Int,c  : Int){
        val currentFocusedView = cells[i][c]
        if (focusedView == null){
            focusedView = currentFocusedView
            currentFocusedView?.setBackgroundColor(Color.parseColor("#F5F5F8"))
        }else if (focusedView == currentFocusedView){
            currentFocusedView?.setBackgroundColor(Color.TRANSPARENT)
            if (mBottomLayout != null){
                mBottomLayout!!.startAnimation(translateAniHide)
                mBottomLayout!!.visibility = View.GONE
                KeyboardUtils.hideKeyboard(context,currentFocusedView!!)
                mBottomLayout = null
                focusedView = null
                mSpaceLayout.postDelayed({ mSpaceLayout.visibility = View.VISIBLE
                    if (mSpaceLayout.findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE){
                        down.visibility = View.VISIBLE
                    }else{
                        down.visibility = View.GONE
                    } }, 100L)
                bottomShown = false
                @Suppress("ClickableViewAccessibility")
                postDelayed({
                    scrollView?.smoothScrollTo(0, 0)
                }, 200)
                scrollView?.setOnTouchListener { _, event ->
                    true
                }
            }
        }else{
            currentFocusedView?.setBackgroundColor(Color.parseColor("#F5F5F8"))
            focusedView?.setBackgroundColor(Color.TRANSPARENT)
            focusedView = currentFocusedView
            }
    }
    //动态调整行列
    fun setGridSize(rows: Int, columns: Int) {
        // The old counts are recorded before validation. An invalid size returns early, and the
        // counts then equal the current ones, so nothing changes.
        oldRowCount = rowCount
        oldColumnCount = columnCount
        if (rows > 8 || columns > 8 || rows == 0 || columns == 0) return
        rowCount = rows
        columnCount = columns
        newRowCount = rows
        newColumnCount = columns
        rebuildCells()
        requestLayout()
    }
    fun setOuterBorderEnabled(enabled: Boolean) {
        this.outerBorderEnabled = enabled
        requestLayout()
    }
    //设置是否显示选中边框和缩放按钮
    fun setHandlesVisible(visible: Boolean){
        // The flag is written directly; this call does not check where the last touch was.
        this.handlesVisible = visible
        requestLayout()
    }
    /**
     * Rows are handled first, using the old column count, and columns second, using the old row
     * count. Removed views stay in cells. For example, growing 2×2 to 3×2 appends r2c0 and r2c1
     * after r1c1, which keeps the row-major order that onLayout needs.
     */
    private fun rebuildCells() {
        // 增加行
        if (oldRowCount < newRowCount) {
            ((oldRowCount) until rowCount).forEach { i ->
                (0 until oldColumnCount).forEach { c ->
                    val editText = AutoTextView(context)
                    // New row cells take the current orientation explicitly, because the
                    // orientation setter only visits existing cells.
                    if (this.orientation == 0) {
                        editText.setOrientation(LinearLayout.HORIZONTAL)
                    }else if (this.orientation == 1){
                        editText.setOrientation(LinearLayout.VERTICAL)
                    }
                    // Cells added as rows open immediately on click, whereas cells added as
                    // columns wait 300 ms.
                    editText.setOnClickListener {
                        this.openCellEditor(i,c)
                        this.updateCellHighlight(i,c)
                    }
                    // Appending at the end is enough here, since whole rows are added after all
                    // existing rows.
                    cells[i][c] = editText
                    addView(editText)
                }
            }
        }
        // 删除行
        else if (newRowCount < oldRowCount) {
            (newRowCount until oldRowCount).forEach { i ->
                (0 until oldColumnCount).forEach { c ->
                    removeView(cells[i][c]) // 删除行
                }
            }
        }
        // 增加列
        if (oldColumnCount < newColumnCount) {
            (0 until oldRowCount).forEach { i ->
                (oldColumnCount until newColumnCount).forEach { c ->
                    val editText = AutoTextView(context)
                    // The click is posted with a 300 ms delay before the editor opens and the
                    // highlight updates.
                    editText.setOnClickListener {
                        postDelayed({
                            this.openCellEditor(i,c)
                            this.updateCellHighlight(i,c)
                        },300)

                    }
                    cells[i][c] = editText
                    if (this.orientation == 0) {
                        editText.setOrientation(LinearLayout.HORIZONTAL)
                    }else if (this.orientation == 1){
                        editText.setOrientation(LinearLayout.VERTICAL)
                    }
                    // Worked example for one added column, 2x2 to 2x3: row 0's new cell goes in at
                    // child index 2 and row 1's at 1*3+2 = 5. That turns [r0c0, r0c1,
                    // r1c0, r1c1] into row-major order again, which onLayout relies on.
                    val index = i * newColumnCount + c
                    // Both branches compute the same position, because 0 × newColumnCount + c
                    // equals c.
                    if (i == 0){
                        addView(cells[i][c], c)
                    }else{
                        addView(cells[i][c], index)
                    }
                }
            }
        }
        // 删除列
        else if (newColumnCount < oldColumnCount) {
            (0 until oldRowCount).forEach { i ->
                (newColumnCount until oldColumnCount).forEach { c ->
                    removeView(cells[i][c]) // 删除列
                }
            }
        }
    }
    /**
     * A touch inside the bounds only triggers a redraw. A touch outside closes an open panel the
     * same way hideBottomLayout does and hides the handles. It also redraws when no panel is open.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun hideEditorOnTouchOutside(x: Float, y: Float) {
        if (x in startX..endX && y in startY..endY){
            invalidate()
        }else{
            if (mBottomLayout != null) {
                mBottomLayout!!.startAnimation(translateAniHide)
                mBottomLayout!!.visibility = View.GONE
                currentView?.setBackgroundColor(Color.TRANSPARENT)
                parentLayout.removeView(mBottomLayout)
                KeyboardUtils.hideKeyboard(context,mBottomLayout!!)
                mBottomLayout = null
                focusedView = null
                mSpaceLayout.postDelayed({ mSpaceLayout.visibility = View.VISIBLE
                    if (mSpaceLayout.findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE){
                        down.visibility = View.VISIBLE
                    }else{
                        down.visibility = View.GONE
                    } }, 100L)
                bottomShown = false
                handlesVisible = false
                @Suppress("ClickableViewAccessibility")
                postDelayed({
                    scrollView?.smoothScrollTo(0, 0)
                }, 200)
                scrollView?.setOnTouchListener { _, event ->
                    true
                }
            }
            invalidate()
        }
    }
    //判断触点是否在表格内或靠近缩放角
    private fun isNearHandle(x: Float, y: Float): Boolean {
        // distance1 is measured from the top-right corner (endX, startY) in both orientations.
        // distance2 is measured from the corner where the zoom icon sits. Comparing squared
        // distances avoids a square root. For example, with a 36 px radius the limit is 1296, so a
        // touch 20 px right of and 25 px below the corner gives 400 + 625 = 1025, which counts as
        // near.
        val dx1 = abs(x - endX)
        val dy1 = abs(y - startY)
        val distance1 = dx1 * dx1 + dy1 * dy1

        var near1 = false
        var near2 = false

        if (orientation == 0){
            val dx2 = abs(x - startX)
            val dy2 = abs(y - endY)
            val distance2 = dx2 * dx2 + dy2 * dy2

            // Any touch inside the rectangle counts, regardless of the corners.
            if (x in startX..endX && y in startY..endY) {
                near1 = true
                near2 = true
            } else {
                if (distance1 <= touchRadius * touchRadius) {
                    near1 = true
                }
                if (distance2 <= touchRadius * touchRadius) {
                    near2 = true
                }
            }
            return near1 || near2
        }else if (orientation == 1){
            val dx2 = abs(x - endX)
            val dy2 = abs(y - endY)
            val distance2 = dx2 * dx2 + dy2 * dy2

            if (x in startX..endX && y in startY..endY) {
                near1 = true
                near2 = true
            } else {
                if (distance1 <= touchRadius * touchRadius) {
                    near1 = true
                }
                if (distance2 <= touchRadius * touchRadius) {
                    near2 = true
                }
            }
            return near1 || near2
        }
        // Orientations other than 0 and 1 never show the handles.
        return false
    }
    /**
     * In orientation 0 the bottom-left corner moves, so x drives startX and y drives endY. In
     * orientation 1 the bottom-right corner moves, so x drives endX and y drives endY. On each
     * move, both axes in range updates both edges, one axis out of range reuses that axis's last
     * accepted value, and both out of range changes nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleDrag(x: Float, y: Float, event: MotionEvent?) {
        if (orientation == 0){
            val dx = abs(x - startX)
            val dy = abs(y - endY)
            val distance = dx * dx + dy * dy
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (distance <= touchRadius * touchRadius)
                      draggingX = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (draggingX) {
                        // This stops the scroll view from taking over the gesture while the corner
                        // moves.
                        scrollView?.requestDisallowInterceptTouchEvent(true)
                        // 更新边框
                        if (x >= DensityUtils.dpToPxFloat(context,17f) && x <= scrollView!!.width / 2
                            && y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 3 && y <= mSpaceLayout.top -scrollView!!.top- touchRadius) {
                            // The allowed x range runs from the 17 value to half the scroll view's
                            // width. The y range runs from a third of (mSpaceLayout.top −
                            // scrollView.top − touchRadius) up to that full value. For example,
                            // with 1236 − 36 = 1200 the range is 400 to 1200, so a y of 1300 is
                            // rejected and lastStartY is kept.
                            lastStartX = x
                            lastStartY = y
                            setBounds(x, startY, endX, y)
                        }
                        if (!(x >= DensityUtils.dpToPxFloat(context,17f) && x <= scrollView!!.width / 2)
                            && y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 3 && y <= mSpaceLayout.top -scrollView!!.top- touchRadius){
                            setBounds(lastStartX,startY, endX,y)
                            lastStartY = y
                        }
                        if (x >= DensityUtils.dpToPxFloat(context,17f) && x <= scrollView!!.width / 2
                            && !(y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 3 && y <= mSpaceLayout.top -scrollView!!.top- touchRadius)){
                            setBounds(x,startY, endX, lastStartY)
                            lastStartX = x
                        }
                    }
                }
                // The stored values are reset to the final bounds, so the next drag falls back to
                // where this one ended.
                MotionEvent.ACTION_UP -> {
                    draggingX = false
                    lastStartX = startX
                    lastStartY = endY
                }
            }
        }
        if (orientation == 1){
            val dx = abs(x -endX)
            val dy = abs(y - endY)
            val distance = dx * dx + dy * dy
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // This is the same squared-distance test, made against the bottom-right
                    // corner.
                    if (distance <= touchRadius * touchRadius)
                        draggingY = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (draggingY) {
                        scrollView?.requestDisallowInterceptTouchEvent(true)
                        //更新边框
                        if (x >= (scrollView!!.width-touchRadius) / 4 && x <= scrollView!!.width- (touchRadius*2)- DensityUtils.dpToPxFloat(context,10f)
                            && y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 5 && y <= mSpaceLayout.top -scrollView!!.top - touchRadius) {
                            // Here x must lie between (width − touchRadius) / 4 and width − 2 ×
                            // touchRadius − the 10 value, and the y floor is a fifth rather than a
                            // third. For example, with width 1080, radius 36 and 30 px for the 10
                            // value, x runs from 261 to 978.
                            lastEndX = x
                            lastEndY = y
                            setBounds(startX, startY, x, y)
                        }
                        if (!(x >= (scrollView!!.width-touchRadius) / 4 && x <= scrollView!!.width- (touchRadius*2)- DensityUtils.dpToPxFloat(context,10f))
                            && y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 5 && y <= mSpaceLayout.top -scrollView!!.top- touchRadius){
                            setBounds(startX, startY, lastEndX, y)
                            lastEndY = y
                        }
                        if (x >= (scrollView!!.width-touchRadius) / 4 && x <= scrollView!!.width- (touchRadius*2)- DensityUtils.dpToPxFloat(context,10f)
                            && !(y >= (mSpaceLayout.top -scrollView!!.top - touchRadius) / 5 && y <= mSpaceLayout.top -scrollView!!.top- touchRadius)){
                            setBounds(startX, startY, x, lastEndY)
                            lastEndX = x
                        }
                    }
                }
                // As in orientation 0, the next drag starts from the bounds reached here.
                MotionEvent.ACTION_UP -> {
                    draggingY = false
                    lastEndX = endX
                    lastEndY = endY
                }
            }
        }
    }
    /**
     * This public close mirrors the outside-touch close and also hides the handles. It always
     * requests a redraw, even when no panel is open, so the frame disappears.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun hideBottomLayout() {
        if (mBottomLayout != null) {
            mBottomLayout!!.startAnimation(translateAniHide)
            mBottomLayout!!.visibility = View.GONE
            currentView?.setBackgroundColor(Color.TRANSPARENT)
            parentLayout.removeView(mBottomLayout)
            KeyboardUtils.hideKeyboard(context,mBottomLayout!!)
            mBottomLayout = null
            focusedView = null
            mSpaceLayout.postDelayed({ mSpaceLayout.visibility = View.VISIBLE
                if (mSpaceLayout.findViewById<ConstraintLayout>(R.id.cl_specs).visibility == View.VISIBLE){
                    down.visibility = View.VISIBLE
                }else{
                    down.visibility = View.GONE
                } }, 100L)
            bottomShown = false
            handlesVisible = false
            postDelayed({
                scrollView?.smoothScrollTo(0, 0)
            }, 200)
            scrollView?.setOnTouchListener { _, event ->
                true
            }
        }
        invalidate()
    }
}
