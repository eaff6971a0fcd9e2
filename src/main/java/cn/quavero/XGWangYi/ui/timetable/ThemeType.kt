package cn.quavero.XGWangYi.ui.timetable

import android.content.Context
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.view.CourseTextView

/**
 * The look of a timetable: the picture drawn behind it and the grid of course cells laid over the
 * picture, one column per school day and one row per lesson.
 */
enum class ThemeType(private val tableImage: Int) {
    NORMAL(R.mipmap.ico_table_normal),
    DAY(R.mipmap.ico_table_day),
    DREAM(R.mipmap.ico_table_dream),
    CONTINUE(R.mipmap.ico_table_continue),
    VICTORY(R.mipmap.ico_table_victory),
    ROAD(R.mipmap.ico_table_road),
    FOOT(R.mipmap.ico_table_footprint),
    BUBBLE(R.mipmap.ico_table_bubble),
    BOX(R.mipmap.ico_table_text_box),
    RETRO(R.mipmap.ico_table_retro),
    CAT(R.mipmap.ico_table_cat_rat),
    BLACKBOARD(R.mipmap.ico_table_blackboard_new);

    /**
     * Puts this theme's picture in imageView and fills gridLayout with empty course cells, row by
     * row (cell index = lesson * DAYS + day); a tap on a cell goes to cellClickListener.
     */
    fun initTable(context: Context, gridLayout: GridLayout, cellClickListener: View.OnClickListener, imageView: ImageView) {
        imageView.setImageResource(tableImage)
        gridLayout.removeAllViews()
        gridLayout.columnCount = DAYS
        gridLayout.rowCount = LESSONS
        val cellHeight = (CELL_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
        for (lesson in 0 until LESSONS) {
            for (day in 0 until DAYS) {
                val cell = CourseTextView(context)
                cell.setMinTextSize(this)
                val params = GridLayout.LayoutParams(GridLayout.spec(lesson), GridLayout.spec(day, 1f))
                params.width = 0
                params.height = cellHeight
                cell.layoutParams = params
                cell.setOnClickListener(cellClickListener)
                gridLayout.addView(cell)
            }
        }
    }

    companion object {
        const val DAYS = 5
        const val LESSONS = 8
        private const val CELL_HEIGHT_DP = 48
    }
}
