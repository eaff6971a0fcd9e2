/*
 * Lists devices by core name, each with a SwitchMain whose state mirrors the item's check flag.
 * Taps on the switch go to the adapter's item-child click listener.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.view.SwitchMain;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public DeviceListAdapter(List<Device> data) {
        super(R.layout.item_device_list_subscrib, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        helper.setText(R.id.tv_device_name, item.getSmartCoreName()).addOnClickListener(R.id.iv_subscrib_state);

        SwitchMain sw = helper.getView(R.id.iv_subscrib_state);
        // The switch follows the model only, so a recycled row takes its state from isCheck alone.
        sw.setCheck(item.isCheck());
        DebugLog.logInfo(" isCheck " + item.isCheck());

    }
}
