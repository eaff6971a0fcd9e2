/*
 * Pairs a Bluetooth device with a signal value held as a short; both are set once in the
 * constructor and have no setters.
 */
package cn.quavero.study.entity;

import android.bluetooth.BluetoothDevice;

public class DeviceSignalSort {


    private BluetoothDevice device;

    private short signal;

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

    /**
     * 获取这个信号的字符串表现形式，无关强弱大小之分
     *
     * @return
     */
    public String getStrSignal() {
        // Concatenating with "" turns the short into its decimal text, so -60 becomes "-60".
        return signal + "";
    }
}
