/*
 * Shows each WrongBookNav subject as a label whose background and text colour follow its isCheck
 * flag, and exposes the label as a child click target.
 */
package cn.quavero.XGWangYi.adapter.wrongbook;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<WrongBookNav, BaseViewHolder> {


    private  Context context;

    public BookAdapter(List<WrongBookNav> data,Context context) {
        super(R.layout.item_book, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, WrongBookNav e) {

        helper.setText(R.id.tv_book_name, e.getSubject());
        DebugLog.logInfo(" isCheck  "+e.isCheck());
        // Checked labels get the filled background with white text, and unchecked ones get the
        // outline background with black text. Both branches set both properties, so a recycled
        // view keeps no stale style.
        if (e.isCheck()) {
            helper.getView(R.id.tv_book_name).setBackgroundResource(R.drawable.background_corner_shape_filter_check);
            helper.setTextColor(R.id.tv_book_name,context.getResources().getColor(R.color.white));

        } else {
            helper.getView(R.id.tv_book_name).setBackgroundResource(R.drawable.background_corner_shape_filter_uncheck);
            helper.setTextColor(R.id.tv_book_name,context.getResources().getColor(R.color.black));
        }
        helper.addOnClickListener(R.id.tv_book_name);

    }
}
