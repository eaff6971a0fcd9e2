/*
 * Lists devices by name with a radio icon that is checked only on the row whose adapter position
 * equals the stored selection, which starts at position 0.
 */
package cn.quavero.XGWangYi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;

import java.util.List;

public class DeviceSelectAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    int selectedPosition = 0;
    public DeviceSelectAdapter(List<Device> mData) {
        super(R.layout.item_device_list_select, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {

        helper.setText(R.id.tv_device_name, item.getSmartCoreName());
        if(helper.getAdapterPosition() == selectedPosition){
            helper.setImageResource(R.id.iv_select, R.drawable.icon_radio_check);
        }else{
            helper.setImageResource(R.id.iv_select, R.drawable.icon_radio_uncheck);

        }
    }

    /**
     * The stored index changes, but no rows are refreshed; the caller must notify the adapter for
     * the icons to change.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
