/*
 * Renders the subject tabs, with each row showing the course name, a formatted collect count, a
 * check mark for the selected subject, and a subject-specific background. The background is chosen
 * by matching the course name against subject strings from resources. Checked rows use the plain
 * drawable for that subject and unchecked rows use its uncheck variant. Both chains test subjects
 * in the same order and fall back to a science drawable when nothing matches.
 */
package cn.quavero.XGWangYi.adapter2;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSubject;

import java.util.List;

public class QuestionSubjectAdapter extends BaseQuickAdapter<QuestionSubject, BaseViewHolder> {


    public QuestionSubjectAdapter(List<QuestionSubject> dataList) {
        super(R.layout.item_wrong_book_navi, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionSubject item) {
        TextView  tvGradeName = helper.getView(R.id.tv_grade_name);
        // Names longer than two characters widen the view to three ems, and shorter ones to two.
        // For a four-character name the test is 4 > 2, so the view gets three ems.
        if(item.getCourseName().length()>2){
            tvGradeName.setEms(3);
        }else{
            tvGradeName.setEms(2);
        }
        tvGradeName.setText(item.getCourseName());
        // The raw count goes through CommonUtils.formatCount before it is shown.
        helper.setText(R.id.tv_num_collect, cn.quavero.XGWangYi.utils.CommonUtils.formatCount(item.getCollectCount()));
        // isCheck drives both the check mark and which drawable family the background comes from.
        if (item.isCheck()) {
            helper.setVisible(R.id.iv_is_check, true);
            // Matching uses contains and stops at the first hit, so the order decides overlaps: a
            // name containing both the chinese1 and the math strings gets the chinese background.
            // The strings come from resources, so the match follows the app's current locale.
            if(item.getCourseName().contains(mContext.getResources().getString(R.string.chinese1))){
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chinese);

            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.math))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.math);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.english))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.english);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.physical))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.physical);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.chemistry))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chemistry);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.biological))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.biological);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.zz))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.zz);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.history))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.history);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.geography))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.geography);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.other))){

                // "other" is tested last among the named subjects; a name that matches none of
                // them falls through to the science drawable.
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.ico_subject_other);
            }else {
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.ico_science);
            }


        } else {
            helper.setVisible(R.id.iv_is_check, false);
            // Same matching order as the checked chain, with each drawable swapped for its uncheck
            // counterpart; "other" maps to other_uncheck here.
            if(item.getCourseName().contains(mContext.getResources().getString(R.string.chinese1))){
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chinese_uncheck);

            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.math))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.math_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.english))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.english_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.physical))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.physical_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.chemistry))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chemistry_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.biological))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.biological_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.zz))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.zz_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.history))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.history_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.geography))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.geography_uncheck);
            }else if(item.getCourseName().contains(mContext.getResources().getString(R.string.other))){

                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.other_uncheck);
            }else {
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.ico_science_uncheck);
            }
        }


    }


}
