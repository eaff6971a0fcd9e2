/*
 * Binds each subject's TSubjectTypeList into an item_subject card, showing the course name, a
 * count for some modules, and a cover background chosen from substrings of the course name.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<TSubjectTypeList, BaseViewHolder> {

    /**
     * Module number fixed at construction; convert reads only its decimal form.
     */
    int studyModule = 0;

    public SubjectAdapter(List<TSubjectTypeList> dataList, int module) {
        super(R.layout.item_subject, dataList);
        studyModule = module;
    }

    @Override
    protected void convert(BaseViewHolder helper, TSubjectTypeList item) {

        helper.setText(R.id.tv_grade_name, item.getCourseName());

        // The count is shown only when the module's decimal digits start with 2, so 201 shows it
        // and 101 does not; otherwise tv_num_collect is left untouched.
        if ((studyModule + "").startsWith("2")) {
            helper.setText(R.id.tv_num_collect, CommonUtils.formatCount(item.getCount()));
        }

        // The checks are independent rather than else-if, so a name containing several subject
        // substrings ends with the drawable of the last match. A name matching none leaves the
        // background unchanged, and a null course name throws here.
        if (item.getCourseName().contains("语文")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chinese);
        }
        if (item.getCourseName().contains("数学")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.math);
        }
        if (item.getCourseName().contains("英语")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.english);
        }
        if (item.getCourseName().contains("政治")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.zz);
        }
        if (item.getCourseName().contains("历史")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.history);
        }
        if (item.getCourseName().contains("地理")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.geography);
        }
        if (item.getCourseName().contains("化学")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chemistry);
        }
        if (item.getCourseName().contains("生物")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.biological);
        }
        if (item.getCourseName().contains("物理")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.physical);
        }
        if (item.getCourseName().contains("综合")) {
            helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.study_complex);
        }
    }
}
