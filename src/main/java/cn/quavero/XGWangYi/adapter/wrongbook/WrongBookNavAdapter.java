/*
 * Binds each WrongBookNav into a subject tile showing its name, a formatted count and a background
 * chosen per subject, and exposes the tile as a child click target. The background is picked by
 * searching the subject text for each subject keyword from string resources in a fixed order.
 * Checked and unchecked tiles use separate drawable sets, and the checked state also shows the
 * iv_choose mark. The width of the name in ems depends on whether the subject length is odd or
 * even.
 */
package cn.quavero.XGWangYi.adapter.wrongbook;

import android.content.Context;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WrongBookNavAdapter extends BaseQuickAdapter<WrongBookNav, BaseViewHolder> {


    private  Context context;

    public WrongBookNavAdapter(List<WrongBookNav> data,Context context) {
        super(R.layout.item_wrong_book_navi, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, WrongBookNav wrongBookNav) {
        final TextView tvName=(TextView)helper.getView(R.id.tv_grade_name);

        // Odd-length names get 3 ems and even-length names get 2. So a 3-character subject is 3
        // ems wide and a 4-character one is 2 ems wide, which can split it over two lines. An
        // empty subject has length 0 and gets 2 ems. getSubject is used without a null check here
        // and below, so it must not be null.
        if (wrongBookNav.getSubject().length()%2>0){
            tvName.setEms(3);
        }else {
            tvName.setEms(2);
        }
        tvName.setText(wrongBookNav.getSubject());
        helper.setText(R.id.tv_num_collect, CommonUtils.formatCount(wrongBookNav.getCount()));
        // The whole tile, not just the name, is the click target reported to the host.
        helper.addOnClickListener(R.id.layout_sub_book);
        // Both branches set the check mark visibility and the background on every bind, so
        // recycled tiles never keep the previous subject's look.
        if (wrongBookNav.isCheck()){
            helper.setVisible(R.id.iv_choose,true);
            // The first matching keyword wins, so a subject containing two keywords takes the
            // drawable of whichever check comes earlier. Reordering these checks changes which
            // drawable such a subject shows. Each keyword string is looked up in the resources on
            // every bind.
            if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.chinese1))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.chinese);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.math))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.math);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.english))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.english);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.physical))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.physical);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.chemistry))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.chemistry);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.biological))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.biological);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.zz))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.zz);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.history))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.history);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.geography))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.geography);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.other))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.ico_subject_other);
            }else if (wrongBookNav.getSubject().contains("旧版错题")){
                helper.setBackgroundRes(R.id.layout_sub_book,R.mipmap.ico_old_data_check);
            }else {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.ico_science);
            }
        }else {
            // The unchecked chain repeats the same keyword order with the uncheck drawables, so
            // both chains must be changed together when a subject is added.
            helper.setVisible(R.id.iv_choose,false);
            if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.chinese1))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.chinese_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.math))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.math_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.english))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.english_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.physical))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.physical_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.chemistry))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.chemistry_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.biological))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.biological_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.zz))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.zz_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.history))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.history_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.geography))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.geography_uncheck);
            }else  if (wrongBookNav.getSubject().contains(context.getResources().getString(R.string.other))) {
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.other_uncheck);
            }else if (wrongBookNav.getSubject().contains("旧版错题")){
                helper.setBackgroundRes(R.id.layout_sub_book,R.mipmap.ico_old_data_uncheck);
            } else {
                // An unchecked subject that matches no keyword falls back to the science uncheck
                // drawable.
                helper.setBackgroundRes(R.id.layout_sub_book,R.drawable.ico_science_uncheck);
            }
        }

    }
}
