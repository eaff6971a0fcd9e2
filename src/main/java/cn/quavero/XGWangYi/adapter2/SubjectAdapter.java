/*
 * Shows each course as a tile with its name and a background picked from its course id. Taps on
 * the tile are reported through the item-child-click listener.
 */
package cn.quavero.XGWangYi.adapter2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<CourseResponse, BaseViewHolder> {
    public SubjectAdapter(List<CourseResponse> data) {
        super(R.layout.item_subject, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResponse item) {
        helper.setText(R.id.tv_grade_name, item.getCoursesName());
        // Several ids share one picture: for example, ids 2, 11 and 27 all get the math
        // background, while 32 alone gets the politics icon. The ideology and politics icons come
        // from mipmap rather than drawable. An id matched by no case sets no background, so the
        // tile keeps whatever background it already has. That includes a background left from a
        // previously bound course when the view is recycled.
        switch (item.getCoursesId()) {
            case 2:
            case 11:
            case 27:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.math);
                break;
            case 1:
            case 10:
            case 26:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chinese);
                break;
            case 3:
            case 12:
            case 28:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.english);
                break;
            case 13:
            case 29:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.physical);
                break;
            case 14:
            case 30:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.chemistry);
                break;
            case 15:
            case 31:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.biological);
                break;
            case 16:
            case 35:
            case 36:
            case 37:
                helper.setBackgroundRes(R.id.layout_sub_book, R.mipmap.ico_ideology);
                break;
            case 32:
                helper.setBackgroundRes(R.id.layout_sub_book, R.mipmap.ico_politics);
                break;
            case 17:
            case 33:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.history);
                break;
            case 18:
            case 34:
                helper.setBackgroundRes(R.id.layout_sub_book, R.drawable.geography);

                break;
        }
        // Registered for every tile, whether or not its id matched a case.
        helper.addOnClickListener(R.id.layout_sub_book);
    }
}
