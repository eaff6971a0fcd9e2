/*
 * Comparator for raw Objects that casts each one to RadiumCarvingSubView, so sorting any other
 * element type throws ClassCastException.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import java.util.Comparator;

/**
 * Sorts sub views in ascending data priority. Equal priorities compare as equal.
 */
public class SubViewPriorityComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RadiumCarvingSubView subView1 = (RadiumCarvingSubView) o1;
        RadiumCarvingSubView subView2 = (RadiumCarvingSubView) o2;
        // Returns only -1, 0 or 1. For example, priorities 5 and 2 give 1, so the view with
        // priority 2 sorts first.
        if (subView1.getData().getPriority() > subView2.getData().getPriority()) {
            return 1;
        } else if (subView1.getData().getPriority() < subView2.getData().getPriority()) {
            return -1;
        } else {
            return 0;
        }
    }
}
