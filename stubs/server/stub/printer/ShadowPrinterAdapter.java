/*
 * Part of the printer stand-in (see PrinterStandIn), compiled with the tests: a Robolectric shadow
 * of BluetoothAdapter whose discovery finds the registered printers that are switched on. A new
 * discovery ends the one before, whose late answers are then not heard.
 */
package stub.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;

@Implements(BluetoothAdapter.class)
public class ShadowPrinterAdapter extends ShadowBluetoothAdapter {
    private static final java.util.concurrent.atomic.AtomicInteger DISCOVERY = new java.util.concurrent.atomic.AtomicInteger();

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    @Override
    protected boolean startDiscovery() {
        boolean started = super.startDiscovery();
        final int discovery = DISCOVERY.incrementAndGet();
        final List<PrinterStandIn> printers;
        synchronized (PrinterStandIn.PRINTERS) {
            printers = new ArrayList<>(PrinterStandIn.PRINTERS.values());
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // like a radio search, the printers answer a moment later, then the search ends
        Thread search = new Thread("bluetooth-discovery") {
            @Override
            public void run() {
                pause(300);
                for (PrinterStandIn p : printers) {
                    if (p.on && discovery == DISCOVERY.get()) {
                        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                        found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(p.mac));
                        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
                        RuntimeEnvironment.getApplication().sendBroadcast(found);
                    }
                }
                pause(700);
                if (discovery == DISCOVERY.get()) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                }
            }
        };
        search.setDaemon(true);
        search.start();
        return started;
    }
}
