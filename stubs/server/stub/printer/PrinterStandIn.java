/*
 * Stand-in for the thermal printer, a device that is not rebuilt (compiled with the tests).
 * It sits at the printer SDK's Bluetooth boundary through two Robolectric shadows
 * (ShadowPrinterDevice, ShadowPrinterAdapter, registered in robolectric.properties): discovery
 * finds the printers added here, a socket to one of them is wired to its protocol. It answers the
 * SDK's queries (device info, paper size, settings, firmware and picture transfers) as
 * cn.quavero.gtx.util.PacketParser parses them, takes the print packets and keeps what they print
 * as rows: a text line, "QR:<content>", "ICON:<id>", or one row of an image as '#' (a dot) and
 * ' ' (paper).
 */
package stub.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class PrinterStandIn {
    static final Map<String, PrinterStandIn> PRINTERS = Collections.synchronizedMap(new LinkedHashMap<>());

    public final String name;
    public final String mac;
    /** In range and switched on: found by a search and accepts a link. */
    public volatile boolean on = true;
    public volatile boolean paper = true;
    public volatile int version = 25;
    public volatile int density = 7;
    public volatile int led = 1;
    /** Battery as the printer measures it (68..81; 71 and below is low). */
    public volatile int battery = 80;
    public volatile int shutdown = 30;
    public volatile int paperWidth = 384;
    public volatile String userId;
    public final Map<Integer, byte[]> pictures = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Integer> firmwareVersions = Collections.synchronizedList(new ArrayList<>());

    private final Paper printout = new Paper();
    private volatile Link link;

    private PrinterStandIn(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /**
     * Forgets every printer (dropping their links) and turns the phone's Bluetooth on, with the
     * Bluetooth permissions granted to the app.
     */
    public static void reset() {
        List<PrinterStandIn> old;
        synchronized (PRINTERS) {
            old = new ArrayList<>(PRINTERS.values());
            PRINTERS.clear();
        }
        for (PrinterStandIn p : old) {
            p.drop();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A printer in range, switched on, with paper. */
    public static PrinterStandIn add(String name, String mac) {
        PrinterStandIn p = new PrinterStandIn(name, mac);
        PRINTERS.put(mac, p);
        return p;
    }

    public static PrinterStandIn find(String mac) {
        return PRINTERS.get(mac);
    }

    /** What was printed so far, row by row. */
    public List<String> rows() {
        return printout.rows();
    }

    public boolean connected() {
        Link l = link;
        return l != null && l.socket.isConnected();
    }

    /** Takes the paper out or puts it back; a connected printer reports the change. */
    public void setPaper(boolean paper) {
        this.paper = paper;
        Link l = link;
        if (l != null) {
            l.outbox.add(frame(0x0A, stateTags()));
        }
    }

    /** Switches off: the link drops and searches no longer find it. */
    public void switchOff() {
        on = false;
        drop();
    }

    private void drop() {
        Link l = link;
        link = null;
        if (l != null) {
            l.close();
        }
    }

    /** Called by ShadowPrinterDevice when the app opens a socket to this printer. */
    void attach(BluetoothSocket socket) {
        drop();
        if (!on) {
            shadow(socket).setConnectException(new IOException("printer " + mac + " does not answer"));
            return;
        }
        link = new Link(socket);
    }

    static ShadowBluetoothSocket shadow(BluetoothSocket socket) {
        return (ShadowBluetoothSocket) Shadow.extract(socket);
    }

    /** One link: frames from the app are queued and answered on the link's own thread. */
    private class Link extends Thread {
        final BluetoothSocket socket;
        final PipedOutputStream toApp;
        final LinkedBlockingQueue<byte[]> fromApp = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        volatile boolean closed;

        Link(BluetoothSocket socket) {
            super("printer-" + mac);
            this.socket = socket;
            ShadowBluetoothSocket s = shadow(socket);
            toApp = s.getInputStreamFeeder();
            s.setOutputStream(new PipedOutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    if (!closed) {
                        fromApp.add(java.util.Arrays.copyOfRange(b, off, off + len));
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            boolean seenOpen = false;
            while (!closed) {
                try {
                    byte[] data = fromApp.poll(20, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        pending.write(data, 0, data.length);
                        handleFrames();
                    }
                    for (byte[] f; (f = outbox.poll()) != null; ) {
                        reply(f);
                    }
                } catch (InterruptedException e) {
                    break;
                }
                // the app closed its socket: the printer sees the link drop
                seenOpen |= socket.isConnected();
                if (seenOpen && !socket.isConnected()) {
                    close();
                }
            }
        }

        void reply(byte[] frame) {
            try {
                synchronized (toApp) {
                    toApp.write(frame);
                    toApp.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            closed = true;
            if (link == this) {
                link = null;
            }
            try {
                toApp.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        private void handleFrames() {
            byte[] buf = pending.toByteArray();
            int i = 0;
            while (i < buf.length) {
                if (buf[i] != (byte) 0xAA) {
                    i++;
                    continue;
                }
                if (buf.length - i < 3) {
                    break;
                }
                int len = (buf[i + 1] & 0xFF) | (buf[i + 2] & 0xFF) << 8;
                int total = len + 4;
                if (buf.length - i < total) {
                    break;
                }
                byte sum = 0;
                for (int k = 0; k < total; k++) {
                    sum += buf[i + k];
                }
                if (sum != 0 || len < 1) {
                    i++;
                    continue;
                }
                byte[] payload = java.util.Arrays.copyOfRange(buf, i + 4, i + total);
                answer(buf[i + 3] & 0xFF, payload);
                i += total;
            }
            pending.reset();
            pending.write(buf, i, buf.length - i);
        }
    }

    // ---- protocol ----

    private void answer(int cmd, byte[] p) {
        Link l = link;
        if (l == null) {
            return;
        }
        switch (cmd) {
            case 0x01: // device info
                l.reply(frame(0x01, stateTags()));
                break;
            case 0x0B: // paper size
                l.reply(frame(0x0B, concat(tag(0x01, paperWidth & 0xFF), tag(0x02, paperWidth >> 8 & 0xFF))));
                break;
            case 0x03: // one setting: tag, length, value
                int value = p.length > 3 ? p[3] & 0xFF : 0;
                boolean ok = p.length > 3;
                if (ok) {
                    switch (p[0]) {
                        case 0x02:
                        case 0x19:
                            density = value;
                            break;
                        case 0x03:
                            led = value;
                            break;
                        case 0x13:
                            shutdown = value;
                            break;
                        case 0x1A:
                            battery = value;
                            break;
                        default:
                            ok = false;
                    }
                }
                l.reply(frame(0x03, concat(new byte[]{p.length > 0 ? p[0] : 0}, le(1), new byte[]{(byte) (ok ? 1 : 0)})));
                break;
            case 0x04:
                print(l, p);
                break;
            case 0x05:
                firmware(l, p);
                break;
            case 0x0C:
                picture(l, p);
                break;
            case 0x0D: // clear a picture
                if (p.length > 4) {
                    pictures.remove(p[4] & 0xFF);
                }
                l.reply(frame(0x0D, new byte[]{p[0], p[1], 1}));
                break;
            case 0x0E: // user id
                userId = new String(p, 4, p.length - 4);
                l.reply(frame(0x0E, new byte[]{p[0], p[1], 1}));
                break;
            default:
                break;
        }
    }

    /** Device state as tag blocks: version, density, LED, battery, -, error, auto shutdown. */
    private byte[] stateTags() {
        return concat(tag(0x01, version), tag(0x02, density), tag(0x03, led), tag(0x04, battery),
                tag(0x05, 0), tag(0x06, paper ? 0 : 1), tag(0x13, shutdown));
    }

    // print job being received
    private final StringBuilder text64 = new StringBuilder();
    private final ByteArrayOutputStream textBytes = new ByteArrayOutputStream();
    private final StringBuilder image64 = new StringBuilder();

    private void print(Link l, byte[] p) {
        byte[] count = null, serial = null;
        int i = 0;
        while (i + 3 <= p.length) {
            int tag = p[i] & 0xFF;
            int len = (p[i + 1] & 0xFF) | (p[i + 2] & 0xFF) << 8;
            if (i + 3 + len > p.length) {
                break;
            }
            byte[] v = java.util.Arrays.copyOfRange(p, i + 3, i + 3 + len);
            i += 3 + len;
            if (tag == 0x0B) {
                count = v;
            } else if (tag == 0x0C) {
                serial = v;
            } else if (paper) {
                body(tag, v);
            }
        }
        if (count == null || serial == null) {
            return;
        }
        boolean last = count[0] == serial[0] && count[1] == serial[1];
        if (paper && last) {
            endText();
        }
        l.reply(frame(0x04, concat(new byte[]{0x0B}, le(2), count, new byte[]{0x0C}, le(2), serial,
                new byte[]{0x0E}, le(1), new byte[]{(byte) (paper ? 1 : 0)})));
        if (!paper) {
            l.reply(frame(0x0A, stateTags()));
        }
    }

    private void body(int tag, byte[] v) {
        switch (tag) {
            case 0x07: // a chunk (up to 500 chars) of the Base64 of GBK text
                text64.append(new String(v, Charset.forName("GBK")));
                int whole = text64.length() / 4 * 4;
                byte[] decoded = Base64.decode(text64.substring(0, whole), Base64.NO_WRAP);
                textBytes.write(decoded, 0, decoded.length);
                text64.delete(0, whole);
                if (v.length < 500) {
                    endText();
                }
                break;
            case 0x08: // image: Base64 of the Base64 text of a 1-bit BMP, in 1024-byte pieces
                endText();
                image64.append(new String(v, Charset.forName("US-ASCII")));
                image();
                break;
            case 0x09: // QR code: Base64 of its UTF-8 content
                endText();
                printout.add("QR:" + new String(Base64.decode(new String(v), Base64.NO_WRAP), Charset.forName("UTF-8")));
                break;
            case 0x0A: // built-in icon
                endText();
                printout.add("ICON:" + (v.length > 0 ? v[0] & 0xFF : -1));
                break;
            default: // style sub-commands (0x0D, 0x10, 0x11) and flags
                break;
        }
    }

    private void endText() {
        if (textBytes.size() == 0) {
            return;
        }
        printout.text(new String(textBytes.toByteArray(), Charset.forName("GBK")));
        textBytes.reset();
    }

    private void image() {
        int whole = image64.length() / 4 * 4;
        byte[] bmp;
        try {
            byte[] inner = Base64.decode(image64.substring(0, whole), Base64.NO_WRAP);
            bmp = Base64.decode(new String(inner, Charset.forName("US-ASCII")), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return; // not complete yet
        }
        if (printout.bmp(bmp)) {
            image64.setLength(0);
        }
    }

    // firmware transfer: packet 0 announces count, length and version; acks carry the packet number
    private int fwPackets;
    private int fwVersion;

    private void firmware(Link l, byte[] p) {
        int no = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
        if (no == 0 && p.length >= 12) {
            fwPackets = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
            fwVersion = Paper.le32(p, 8);
        } else if (no == fwPackets) { // the closing packet: its number alone
            version = fwVersion;
            firmwareVersions.add(fwVersion);
        }
        l.reply(frame(0x05, new byte[]{p[0], p[1], 1}));
    }

    // picture transfer (G5SE): packet 0 names the slot, then 1024-byte pieces
    private int picSlot;
    private int picPackets;
    private ByteArrayOutputStream picData = new ByteArrayOutputStream();

    private void picture(Link l, byte[] p) {
        int no = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
        if (no == 0) {
            picPackets = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
            picSlot = p.length > 4 ? p[4] & 0xFF : 0;
            picData = new ByteArrayOutputStream();
        } else {
            picData.write(p, 2, p.length - 2);
            if (no == picPackets - 1) {
                pictures.put(picSlot, picData.toByteArray());
            }
        }
        l.reply(frame(0x0C, new byte[]{p[0], p[1], 1}));
    }

    // ---- frames ----

    /** A reply: 0xAA, the payload length (2 bytes), command, payload, checksum (all bytes sum to 0). */
    static byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = (byte) payload.length;
        f[2] = (byte) (payload.length >> 8);
        f[3] = (byte) cmd;
        System.arraycopy(payload, 0, f, 4, payload.length);
        byte sum = 0;
        for (int i = 0; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = (byte) -sum;
        return f;
    }

    private static byte[] tag(int tag, int value) {
        return new byte[]{(byte) tag, 1, 0, (byte) value};
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }


    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
