/*
 * Part of the printer stand-in (see PrinterStandIn), compiled with the tests: a Robolectric shadow
 * of BluetoothDevice that gives a registered printer its name and wires a socket opened to it to
 * that printer.
 */
package stub.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowPrinterDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected String getName() {
        PrinterStandIn printer = PrinterStandIn.find(device.getAddress());
        return printer != null ? printer.name : super.getName();
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        PrinterStandIn printer = PrinterStandIn.find(device.getAddress());
        if (printer != null) {
            printer.attach(socket);
        } else {
            PrinterStandIn.shadow(socket).setConnectException(new IOException("no device at " + device.getAddress()));
        }
        return socket;
    }
}
