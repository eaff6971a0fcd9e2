/*
 * Binds devices into a selectable list. Each row shows the device name, a selection marker from
 * its check flag, and a status in brackets that depends on the device type. The row itself is a
 * child-click target for the caller's listener.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.DeviceUtils;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DeviceSelectAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    public DeviceSelectAdapter(List<Device> data) {
        super(R.layout.item_paper_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        helper.setText(R.id.tv_paper_name, item.getSmartCoreName());
        helper.addOnClickListener(R.id.item_paper_select);
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_select, R.drawable.shape_paper_select);
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.shape_paper_un_select);
        }

        // For types that pass this DeviceUtils check, online wins; otherwise the row shows
        // connected when the Bluetooth value counts as connected, and offline if not.
        if (DeviceUtils.isCubinoteConnected(item.getTypes())) {
            if (item.isOnline()) {
                // Each status is wrapped in brackets, so the row reads "(" plus the online string
                // plus ")".
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.online) + ")");
            } else if (DeviceUtils.isConnectedDevice(item.getBlueTooth())) {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.connected) + ")");
            } else {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.offline) + ")");
            }
        } else if(DeviceUtils.is47Device(item.getTypes())){
            if (DeviceUtils.isConnectedDevice(item.getBlueTooth())) {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.connected) + ")");
            } else {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.not_connected) + ")");
            }
        } else {
            if (item.isOnline()) {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.online) + ")");
            } else {
                helper.setText(R.id.tv_state, "(" + mContext.getString(R.string.offline) + ")");
            }
        }
    }


}
