/*
 * Keeps the current user's remembered device list in UserSession.deviceList. It loads the list
 * lazily from PreferenceStore under the user's id and writes the whole list back after every
 * change. Lookups match by guid or by Bluetooth address without colons. Writers move the newest or
 * connected device to index 0, so list order follows recency. Other helpers check the link from
 * GTX.getConnectDevice() or map integer device types to groups, paper width and print mode.
 */
package cn.quavero.XGWangYi.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.util.BluetoothUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /** 更新并保存备忘机器列表，当前设备始终置顶。*/
    public static void updateDeviceOrder(Context context, List<Device> deviceList) {
        // The session list is emptied here and refilled from deviceList at the end. The connected
        // device is found by its address with colons removed, compared case-sensitively with
        // getBlueTooth(), and moved to index 0. The break right after the remove keeps the
        // for-each iterator from being used on the changed list.
        UserSession.deviceList.clear();

        BluetoothDevice currentDevice = GTX.getConnectDevice();
        if (currentDevice != null) {
            DebugLog.logMessage("当前连接设备：" + currentDevice.getAddress());
            Device targetDevice = null;
            for (Device item : deviceList) {
                if (currentDevice.getAddress().replace(":", "")
                        .equals(item.getBlueTooth())) {
                    deviceList.remove(item);
                    targetDevice = item;
                    break;
                }
            }
            if (targetDevice != null) {
                deviceList.add(0, targetDevice);
                DebugLog.logMessage("排序" + targetDevice.getSmartCoreName());
            }
        }
        UserSession.deviceList.addAll(deviceList);
        PreferenceStore.saveDeviceCache(context, UserSession.getInstance().getCurrentUser(context).getUserId(), deviceList);
    }
    /** 判断是否有可显示的设备。*/
    public static  boolean hasSavedDevices(Context context) {
        // Counts only what getDisplayDevices returns, so a list holding only types that start with
        // 4 or 7 gives false. The call may also load the cache, and it clears the check flags.
        return DeviceUtils.getDisplayDevices(context).size()>0 ? true : false;
    }
    /**
     * The connected address is upper-cased with colons removed, so mac matches only in colon-free
     * form (case is ignored). Gives false when nothing is connected or mac is empty.
     */
    public static  boolean isConnectedDevice(String mac) {

        BluetoothDevice bluetoothDevice = GTX.getConnectDevice();
        DebugLog.logInfo("  bluetoothmac " + mac);
        if (bluetoothDevice != null) {
            String connectName = DeviceUtils.normalizeMac(bluetoothDevice.getAddress());
            return DeviceUtils.macEquals(mac, connectName);
        }

        return false;
    }

    /**
     * Tests only the first decimal digit: 722, 407 and 501 give true, while 210 and 1 give false.
     */
    public static boolean is457Device(int type) {
        String sType = type + "";
        return sType.startsWith("4") || sType.startsWith("7") || sType.startsWith("5");
    }

    /**
     * The same first-digit test without 5, so 501 gives false. getDisplayDevices uses it to hide
     * types such as 702 or 407.
     */
    public static boolean is47Device(int type) {
        String sType = type + "";
        return sType.startsWith("4") || sType.startsWith("7");
    }

    /**
     * True only for type 501 while the connected device's name starts with the fixed prefix; a
     * null name gives false.
     */
    public static boolean isCubinoteConnected(int type) {
        return is501Device(type) && GTX.getConnectDevice() != null && GTX.getConnectDevice().getName() != null && GTX.getConnectDevice().getName().startsWith("Cubinote-");
    }

    /** 去除 mac 地址中的冒号分隔符，转为纯字符串并全部转为大写。*/
    public static String normalizeMac(String mac) {
        // Null or empty gives "", so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
        if (mac == null || mac.length() == 0) {
            return "";
        }
        return mac.replace(":", "").toUpperCase();
    }

    /** 截取 ? 与 _ 之间的id，最多保留前16位*/
    public static String extractDeviceId(String deviceId) {
        // Adding 1 turns a missing "?" into 0, and the input is then returned unchanged. For
        // example, "x?0123_y" gives start 2 and end 6, so the result is "0123". An id longer than
        // 16 characters keeps only its first 16.
        int idStartIndex = deviceId.indexOf("?") + 1;
        int idEndIndex = deviceId.indexOf("_");
        // Without "_" the id runs to the end, if anything follows "?". A "?" in the last position
        // leaves end at -1, so the input comes back as is.
        if (idEndIndex == -1 && idStartIndex < deviceId.length()) {
            idEndIndex = deviceId.length();
        }
        if (idStartIndex > 0 && idEndIndex > 0) {
            deviceId = deviceId.substring(idStartIndex, idEndIndex);
            if(deviceId.length()>16){
                deviceId=deviceId.substring(0,16);
            }
        }
        return deviceId;
    }


    /** 根据ID获取设备名称*/
    public static String getDeviceNameByGuid(Context context, String deviceId) {
        DebugLog.logInfo("  getDeviceName " + deviceId);
        // Falls back to the app name string resource when the id is empty or no device has exactly
        // that guid.
        String deviceName = context.getString(R.string.quavero);
        if (deviceId == null || deviceId.length() == 0) {
            return deviceName;
        }

        // A null list means the cache was never read; an empty list is not reloaded.
        if (UserSession.deviceList == null) {
            loadDevices(context);
        }

        List<Device> deviceList = UserSession.deviceList;
        if (deviceList != null) {
            for (Device item : deviceList) {
                if (deviceId.equals(item.getSmartGuid())) {
                    deviceName = item.getSmartCoreName();
                    break;
                }
            }
        }
        return deviceName;
    }
    /** 当前连接设备名字是否是指定后缀。*/
    public static boolean isConnectedWithNameSuffix(String guid) {
        // The expected name is the fixed prefix plus the guid's last four characters, so guid
        // "ABCD1234" expects the prefix followed by "1234". A guid of four characters or fewer
        // leaves only the bare prefix.
        String suffix = "Cubinote-";
        if (!TextUtils.isEmpty(guid)&&guid.length()>4) {
            String lastFour = guid.substring(guid.length()-4, guid.length());
            suffix += lastFour;
        }
        return GTX.getConnectDevice() !=null && suffix.equals(GTX.getConnectDevice().getName());
    }
    /** 判断列表中是否存在指定蓝牙地址*/
    public static boolean containsBlueTooth(String bluetooth) {
        // An exact, case-sensitive match. A null or empty session list gives false without loading
        // the cache.
        if(UserSession.deviceList!=null && UserSession.deviceList.size()>0){
            for(Device device : UserSession.deviceList){
                if(device.getBlueTooth().equals(bluetooth))return true;
            }
        }
        return false;
    }
    /** 设备mac保存为带冒号格式*/
    public static String addColons(String bluetooth) {
        String blueToothName = "";
        if(bluetooth!=null && bluetooth.length()!=0){
            // Takes two characters per step while j stays within the string. "AABBCCDDEEFF" builds
            // "AA:BB:CC:DD:EE:FF:", and the trailing colon is cut below. An odd last character is
            // dropped, so "AABBC" gives "AA:BB".
            for(int i=0,j=2;j<bluetooth.length()+1;i=j,j+=2){
                String key = bluetooth.substring(i, j);
                blueToothName += (key + ":");
            }
            if(blueToothName.endsWith(":"))
                blueToothName = blueToothName.substring(0, blueToothName.length()-1);
        }
        return blueToothName;
    }

    /** 读取用户本地设备列表 缓存*/
    public static void loadDevices(Context context){
        // Replaces the list instance, so code still holding the old list no longer sees updates.
        UserSession.deviceList = new ArrayList<>();
        List<Device> userDevices=PreferenceStore.getDeviceCache(context,UserSession.getInstance().getCurrentUser(context).getUserId());
        if (userDevices!=null){
            UserSession.deviceList.addAll(userDevices);
        }
    }

    /** 在用户本地设备列表中保存该设备，存在则修改，不存在就添加*/
    public static void saveDevice(Context context,Device device){
        if(device!=null) {
            if(UserSession.deviceList==null || UserSession.deviceList.size()<1){
                UserSession.deviceList = new ArrayList<>();
                UserSession.deviceList.add(device);
                DebugLog.logMessage("首次保存插入设备：" + device.toJson());
                PreferenceStore.saveDeviceCache(context, UserSession.getInstance().getCurrentUser(context).getUserId(), UserSession.deviceList);
            }else{
                for (int i=0; i< UserSession.deviceList.size(); i++){
                    // The first entry that isSameDevice matches is replaced, and the new device
                    // moves to index 0. If nothing matches, the device is inserted at index 0.
                    // Either way, the device just saved ends up first.
                    if(isSameDevice(device, UserSession.deviceList.get(i))){
                        UserSession.deviceList.remove(i);
                        UserSession.deviceList.add(0, device);
                        PreferenceStore.saveDeviceCache(context, UserSession.getInstance().getCurrentUser(context).getUserId(), UserSession.deviceList);
                        return;
                    }
                }
                UserSession.deviceList.add(0,device);
                PreferenceStore.saveDeviceCache(context, UserSession.getInstance().getCurrentUser(context).getUserId(), UserSession.deviceList);
            }
        }
    }
    /** 获取用户本地显示的设备，过滤掉类型以4、7开头的设备*/
    public static List<Device> getDisplayDevices(Context context){
        if (UserSession.deviceList==null){
            UserSession.deviceList = new ArrayList<>();
            List<Device> userDevices=PreferenceStore.getDeviceCache(context,UserSession.getInstance().getCurrentUser(context).getUserId());
            if (userDevices!=null){
                UserSession.deviceList.addAll(userDevices);
            }
        }
        // The returned list is new, but it holds the same Device objects as the session list. So
        // setCheck(false) below also resets the flags seen through UserSession.deviceList.
        List<Device> userDevices=new ArrayList<Device>();
        for (int i=0;i< UserSession.deviceList.size();i++){
            Device device=  UserSession.deviceList.get(i);
            if(!DeviceUtils.is47Device(device.getTypes())){
                userDevices.add( UserSession.deviceList.get(i));
            }
        }
        for(int i=0;i<userDevices.size();i++){
            userDevices.get(i).setCheck(false);
        }
        return userDevices;
    }
    /** 根据ID获取设备*/
    public static Device getDeviceByGuid(Context context, String deviceId) {

        // Unlike findDeviceByGuid, this loads the cache when needed and compares guids
        // case-sensitively.
        if (deviceId == null || deviceId.length() == 0) {
            return null;
        }

        if (UserSession.deviceList == null) {
           loadDevices(context);
        }
        List<Device> deviceList = UserSession.deviceList;
        if (deviceList != null) {
            for (Device item : deviceList) {
                DebugLog.logInfo("smardid "+deviceId+"  "+item.getSmartGuid());
                if (deviceId.equals(item.getSmartGuid())) {
                    return item;
                }
            }
        }
        return null;
    }
    /** 根据guid获取本地设备（不区分大小写）*/
    public static Device findDeviceByGuid(String deviceId) {
        if (deviceId == null || deviceId.length() == 0) {
            return null;
        }

        // No cache load here, so every lookup returns null until the session list has been read.
        // Guids are compared with macEquals, which ignores case.
        if (UserSession.deviceList == null) {
            return null;
        }
        List<Device> deviceList = UserSession.deviceList;
        if (deviceList != null) {
            for (Device item : deviceList) {
                if (DeviceUtils.macEquals(deviceId, item.getSmartGuid())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Requires UserSession.deviceList to be non-null. Only the first entry with an equal guid is
     * removed and saved, after which the list is reloaded as a fresh instance. No match leaves
     * both the list and the cache untouched.
     */
    public static void removeDevice(Context context, Device device) {
        if (device != null) {
            for (int i = 0; i < UserSession.deviceList.size(); i++) {
                if (device.getSmartGuid().equals(UserSession.deviceList.get(i).getSmartGuid())) {
                    UserSession.deviceList.remove(i);
                    PreferenceStore.saveDeviceCache(context, UserSession.getInstance().getCurrentUser(context).getUserId(), UserSession.deviceList);
                    loadDevices(context);
                    return;
                }
            }
        }
    }

    /**
     * A subset of is576PXDevice's types: 705, 704, 710, 501 and 210.
     */
    public static boolean is852PXDevice(int type) {
        DebugLog.logMessage("is852PXDevice:" + type);
        return type == 705
                || type == 704 || type == 710
                || type == 501
                || type == 210;
    }





    /**
     * Uses the same type set as is576PXDevice. A null device or any other type gets 384.
     */
    public static int getPaperWidth(Device device) {
        if (device != null
                && (device.getTypes() == 702 || device.getTypes() == 703 || device.getTypes()==210 || device.getTypes() == 501
                || device.getTypes() == 704 || device.getTypes() == 707 || device.getTypes() == 708 || device.getTypes() == 710
                || device.getTypes() == 705)) {
            return 576;
        }

        return 384;
    }

    public static Device findDeviceByMac(String btMac) {
        if (btMac == null || btMac.length() == 0) {
            return null;
        }

        Device bindingDevice = null;
        if (UserSession.deviceList == null) {
            return null;
        }

        // Colons are stripped so the address compares in the colon-free form. The compare ignores
        // case, so "aa:bb:cc:dd:ee:ff" matches "AABBCCDDEEFF".
        btMac = btMac.replace(":", "");
        for (Device device : UserSession.deviceList) {
            if (DeviceUtils.macEquals(btMac, device.getBlueTooth())) {
                bindingDevice = device;
                break;
            }
        }
        return bindingDevice;
    }
    public static boolean is576PXDevice(int type) {
        DebugLog.logMessage("is576PXDevice:" + type);
        return type == 702
                || type == 703 || type == 501
                || type == 210
                || type == 704 || type == 710
                || type == 707 || type == 708
                || type == 705;
    }

    public static void addDevice(Context context, Device device) {
            saveDevice(context, device);
    }

    /**
     * The second argument is the list entry being tested, and an entry of type 0 never matches.
     * Otherwise the guid decides, then the Bluetooth address, each skipped when the first
     * argument's value is empty. A non-empty smart-core MAC then gives its comparison result
     * directly.
     */
    private static boolean isSameDevice(Device device, Device newDevice) {
        if(newDevice.getTypes() ==0){
            return false;
        }
        if (!TextUtils.isEmpty(device.getSmartGuid()) && device.getSmartGuid().equals(newDevice.getSmartGuid())) {
            return true;
        }

        if (!TextUtils.isEmpty(device.getBlueTooth()) && device.getBlueTooth().equals(newDevice.getBlueTooth())) {
            return true;
        }

        if (!TextUtils.isEmpty(device.getSmartCoreMacAddress())) {
            return device.getSmartCoreMacAddress().equals(newDevice.getSmartCoreMacAddress());
        }

        return false;
    }

    public static boolean macEquals(String mac1, String mac2) {
        // Null or empty on either side gives false, so two missing values never count as equal.
        if (!TextUtils.isEmpty(mac1) && !TextUtils.isEmpty(mac2) && mac1.toUpperCase().equals(mac2.toUpperCase())) {
            DebugLog.logInfo("mac1  "+mac1+"  mac2  "+mac2);
            return true;
        } else {
            return false;
        }
    }

    public static void disconnectIfConnected(Device device) {
        String connectMac = null;
        if (GTX.getConnectDevice() != null) {
            connectMac = GTX.getConnectDevice().getAddress();
        }

        String deviceMac = device.getBlueTooth();
        // Normalizing the connected address lets it match a device stored without colons. No
        // connection or an empty address skips the disconnect.
        if (!TextUtils.isEmpty(connectMac) && !TextUtils.isEmpty(deviceMac) && DeviceUtils.macEquals(DeviceUtils.normalizeMac(connectMac), deviceMac)) {
            BluetoothUtil.getInstance().disconnect();
        }
    }

    public static void saveFirmwareInfo(FirmwareInfo fwInfo, Context context) {
        if (UserSession.firmwareList == null) {
            List<FirmwareInfo> deviceList = PreferenceStore.getServerFirmwareList(context);
            UserSession.firmwareList = new ArrayList<>();
            if (deviceList != null) {
                UserSession.firmwareList.addAll(deviceList);
            }
        }

        // Walking backwards keeps indices valid during removal. After the append below, exactly
        // one entry of this type remains.
        for (int i = UserSession.firmwareList.size() - 1; i >= 0; i--) {
            if (UserSession.firmwareList.get(i).getType().equals(fwInfo.getType())) {
                UserSession.firmwareList.remove(i);
            }
        }

        UserSession.firmwareList.add(fwInfo);
        PreferenceStore.saveServerFirmwareList(context, UserSession.firmwareList);
    }

    public static FirmwareInfo getFirmwareInfo(String type, Context context) {
        // The same lazy load as saveFirmwareInfo. A null return means nothing is cached for that
        // type.
        if (UserSession.firmwareList == null) {
            List<FirmwareInfo> deviceList = PreferenceStore.getServerFirmwareList(context);
            UserSession.firmwareList = new ArrayList<>();
            if (deviceList != null) {
                UserSession.firmwareList.addAll(deviceList);
            }
        }

        for (FirmwareInfo info : UserSession.firmwareList) {
            if (info.getType().equals(type)) {
                DebugLog.logMessage("缓存服务器最新固件版本getFwInfo 固件："+info.toJson());
                return info;
            }
        }
        return null;
    }

    public static int getPrintModeByType(int type) {
        if (type == 722) {
            return 3;
        } else {
            if (type == 725) {
                return 1;
            } else {
                return 43;
            }
        }
    }


    public static boolean is501Device(int type) {
        return type == 501;
    }

    public static boolean isType702Group(int type) {
        return type == 702
                || type == 707
                || type == 703
                || type == 708;
    }

    public static boolean isType704Group(int type) {
        return type == 704 || type == 710;
    }

    public static boolean isType703Group(int type) {
        return type == 703 || type == 709;
    }

    public static boolean is210Device(int type) {
        return type == 210;
    }

    public static boolean isType1Or2Group(int type) {
        return type == 1
                || type == 2
                || type == 501
                || type == 210;
    }

    public static boolean isSpecialTypeGroup(int type) {
        return type == 703 || type == 709
                || type == 407
                || type == 713
                || type == 722
                || type == 725;
    }

}
