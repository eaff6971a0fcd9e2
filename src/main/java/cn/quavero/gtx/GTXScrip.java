package cn.quavero.gtx;

import java.util.List;

/**
 * A print job queued for the printer whose MAC address (without colons) is bluetoothMac.
 */
public class GTXScrip {
    private long scripId;
    private String bluetoothMac;
    private List<GTXScripElement> scripElements;

    public GTXScrip(long scripId, String bluetoothMac, List<GTXScripElement> scripElements) {
        this.scripId = scripId;
        this.bluetoothMac = bluetoothMac;
        this.scripElements = scripElements;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public List<GTXScripElement> getScripElements() {
        return scripElements;
    }
}
