/*
 * Lists devices by name as a single-choice list. The row whose adapter position equals
 * selectedPosition gets the checked radio drawable, and every other row gets the unchecked one.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.Device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListSelectAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public DeviceListSelectAdapter(List<Device> data) {
        super(R.layout.item_device_list_select, data);
    }

    /**
     * Defaults to 0, so the first row starts selected. convert reads this value only when a row is
     * bound, so setting it changes no icon until the affected rows are bound again.
     */
    int selectedPosition = 0;

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        helper.setText(R.id.tv_device_name, item.getSmartCoreName());
        if (helper.getAdapterPosition() == selectedPosition)
            helper.c(R.id.iv_select, R.drawable.icon_radio_check);
        else
            helper.c(R.id.iv_select, R.drawable.icon_radio_uncheck);
    }
}
