package cn.quavero.gtx.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import cn.quavero.gtx.listener.OnBluetoothListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The classic Bluetooth (SPP) link to the printer. States: 0 none, 2 connecting, 3 connected.
 * The listener hears 3 (connected), 4 (connect failed), 5 (link lost) and 7 with the bytes read.
 */
public class BluetoothUtil {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothUtil instance;

    private volatile int state = 0;
    private int connectGeneration;
    private BluetoothDevice connectDevice;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private OnBluetoothListener bluetoothListener;

    public static synchronized BluetoothUtil getInstance() {
        if (instance == null) {
            instance = new BluetoothUtil();
        }
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public int getState() {
        return state;
    }

    public BluetoothDevice getConnectDevice() {
        return connectDevice;
    }

    public void setBluetoothListener(OnBluetoothListener listener) {
        this.bluetoothListener = listener;
    }

    private void notifyListener(int code, byte[] data) {
        OnBluetoothListener listener = bluetoothListener;
        if (listener != null) {
            listener.returnResult(code, data);
        }
    }

    /**
     * Opens the link on a new thread; the result reaches the listener as 3 or 4.
     */
    public synchronized void connect(final BluetoothDevice device) {
        disconnect();
        final int generation = connectGeneration;
        state = 2;
        connectDevice = device;
        new Thread("GtxConnect") {
            @Override
            public void run() {
                BluetoothSocket tmp = null;
                try {
                    getBluetoothAdapter().cancelDiscovery();
                    tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    tmp.connect();
                    synchronized (BluetoothUtil.this) {
                        if (generation != connectGeneration) {
                            closeQuietly(tmp);
                            return;
                        }
                        socket = tmp;
                        outputStream = tmp.getOutputStream();
                        state = 3;
                    }
                    Logger.info("BluetoothUtil: connected " + device.getAddress());
                    notifyListener(3, null);
                    read(tmp);
                } catch (IOException e) {
                    Logger.warn("BluetoothUtil: connect failed " + e);
                    closeQuietly(tmp);
                    synchronized (BluetoothUtil.this) {
                        if (generation != connectGeneration) {
                            return;
                        }
                        if (socket == null) {
                            state = 0;
                            connectDevice = null;
                        }
                    }
                    notifyListener(4, null);
                }
            }
        }.start();
    }

    private void read(BluetoothSocket current) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = current.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                notifyListener(7, Arrays.copyOf(buffer, len));
            }
        } catch (IOException e) {
            Logger.info("BluetoothUtil: link lost " + e);
        }
        boolean lost;
        synchronized (this) {
            lost = socket == current;
            if (lost) {
                closeQuietly(socket);
                socket = null;
                outputStream = null;
                state = 0;
                connectDevice = null;
            }
        }
        if (lost) {
            notifyListener(5, null);
        }
    }

    /**
     * Writes nothing unless connected.
     */
    public synchronized void write(byte[] data) {
        if (state != 3 || outputStream == null || data == null) {
            return;
        }
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            Logger.warn("BluetoothUtil: write failed " + e);
        }
    }

    public synchronized void disconnect() {
        BluetoothSocket old = socket;
        connectGeneration++;
        socket = null;
        outputStream = null;
        state = 0;
        connectDevice = null;
        closeQuietly(old);
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            Logger.debug("BluetoothUtil: close " + e);
        }
    }
}
