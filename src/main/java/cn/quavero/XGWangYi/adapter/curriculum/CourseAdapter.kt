/*
 * Renders courses as selectable chips: convert styles each row from its isSelect flag, and
 * selectCourse rewrites the flags and resubmits the list so all rows redraw.
 */
package cn.quavero.XGWangYi.adapter.curriculum

import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.curriculumTable.Curriculum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CourseAdapter(courseList: List<Curriculum>) : BaseQuickAdapter<Curriculum, BaseViewHolder>(R.layout.item_course, courseList) {

    override fun convert(helper: BaseViewHolder, curriculum: Curriculum?) {
        helper.setText(R.id.tv_course,curriculum?.courseName)
        val textView : TextView = helper.getView(R.id.tv_course)
        if (curriculum!!.isSelect){
            textView.setBackgroundResource(R.drawable.shape_corner_20_turquoise)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
        }else{
            textView.setBackgroundResource(R.drawable.shape_corner_20_gray)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
        }
    }

    /**
     * Clears every flag first, so exactly one course stays selected; position must be a valid
     * index into data.
     */
    fun selectCourse(position: Int) {
        for (data in data){
            data.isSelect = false
        }
        val data = data
        data[position].isSelect = true
        setNewData(data)
    }
}
