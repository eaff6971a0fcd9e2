/*
 * Orders DeviceSignalSort objects ascending by the natural order of getStrSignal(); any other
 * element type fails the cast.
 */
package cn.quavero.XGWangYi.view;

import cn.quavero.XGWangYi.entity.DeviceSignalSort;

import java.util.Comparator;

public class DeviceSignalComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ((DeviceSignalSort) o1).getStrSignal().compareTo(((DeviceSignalSort) o2).getStrSignal());
    }
}
