/*
 * Shows a centered dialog that lists devices and lets the user toggle each device's check flag. On
 * confirm, it reports the smart guids of the checked devices to a listener as one comma-separated
 * string. The dialog keeps the caller's list and changes the check flag on those same Device
 * objects, so the caller sees the toggles after the dialog closes. The listener is read only when
 * confirm is clicked, so setListener may be called before or after show.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.DeviceListAdapter;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import java.util.List;

public class DeviceListDialog extends Dialog {

    public interface OnSubscribeListener{
        void onSubscribe(String guids);
    }

    private OnSubscribeListener subscribeListener;
    private List<Device> devices;
    private Context context;
    /**
     * Reset to empty on every confirm click and rebuilt from the checked devices, so earlier
     * clicks never leave stale guids behind.
     */
    private String subscribSateDeviceStr = "";

    /**
     * The list is stored by reference, not copied, and onCreate iterates it, so it must be
     * non-null before the dialog is shown.
     */
    public DeviceListDialog(Context context,List<Device> list) {
        super(context);
        this.context = context;
        this.devices = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_list);
        TextView cencle = (TextView) findViewById(R.id.tv_dialog_cancle);
        TextView sure = (TextView) findViewById(R.id.tv_dialog_sure);
        // Logs each device's starting check state when the dialog is built.
        for (int i = 0; i < devices.size(); i++) {
            DebugLog.logInfo(" isCheck   ===    "+devices.get(i).isCheck());
        }
        RecyclerView deviceList = (RecyclerView) findViewById(R.id.rcv_device_list);
        DeviceListAdapter adapter =new DeviceListAdapter(devices);
        deviceList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        deviceList.setAdapter(adapter);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // join the guids of all checked devices, comma separated
                subscribSateDeviceStr = "";

                // Example: if the devices with guids a and c are checked, the string becomes
                // "a,c," here and "a,c" after the trailing comma is cut below.
                for (Device device : devices) {
                    if (device.isCheck()) {
                        DebugLog.logInfo("isCheck " );
                        subscribSateDeviceStr += device.getSmartGuid() + ",";
                    }
                }
                // With no device checked the string stays empty, the trim is skipped, and the
                // listener still receives an empty string.
                if (!TextUtils.isEmpty(subscribSateDeviceStr) && subscribSateDeviceStr.endsWith(",")) {
                    subscribSateDeviceStr = subscribSateDeviceStr.substring(0, subscribSateDeviceStr.length() - 1);
                }
                DebugLog.logInfo(" subscribSateDeviceStr " + subscribSateDeviceStr);
                if (subscribeListener!=null){
                    subscribeListener.onSubscribe(subscribSateDeviceStr);
                }
                // The dialog dismisses whether or not a listener was set.
                dismiss();
            }
        });
        cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the subscribe-state icon toggles the flag; clicks on other child ids are
                // ignored, and the whole list is redrawn to show the new state.
                switch (view.getId()){
                    case R.id.iv_subscrib_state:
                        devices.get(position).setCheck(!devices.get(position).isCheck());
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        setupWindow();
    }

    public void setListener(OnSubscribeListener listener){
        this.subscribeListener  =listener;
    }

    /**
     * Sizes the window to the screen width minus 30dp, centers it on a transparent background, and
     * blocks outside taps and the back key, so only the two buttons close it.
     */
    private void setupWindow() {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = CommonUtils.getScreenWidth(context) - DensityUtils.dpToPx(context,30.0F);
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
}
