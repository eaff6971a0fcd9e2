/*
 * Pairs a Bluetooth device with a short signal value, both fixed at construction; getStrSignal
 * gives that value as decimal text, so -60 becomes "-60".
 */
package cn.quavero.XGWangYi.entity;

import android.bluetooth.BluetoothDevice;

public class DeviceSignalSort {
    private short signal;
    private BluetoothDevice device;


    public DeviceSignalSort(short signal, BluetoothDevice device) {
        this.signal = signal;
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public short getSignal() {
        return signal;
    }

    public String getStrSignal(){
        return signal+"";
    }

    String mac;
    String name;

}
