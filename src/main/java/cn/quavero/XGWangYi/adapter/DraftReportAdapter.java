/*
 * Lists report types, each with a checkbox image that follows isIscheck. Taps on the row layout
 * are passed on as item child clicks.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.app.draftbottle.DraftReportType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DraftReportAdapter extends BaseQuickAdapter<DraftReportType, BaseViewHolder> {

    public DraftReportAdapter(List<DraftReportType> data) {
        super(R.layout.item_draft_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftReportType item) {
        helper.setText(R.id.tv_report_type, item.getAccusationType());
        if (item.isIscheck()) {
            helper.setImageResource(R.id.img_select, R.drawable.check_box_on);
        } else {
            helper.setImageResource(R.id.img_select, R.drawable.check_box_off);
        }
        helper.addOnClickListener(R.id.rl_item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }
}
