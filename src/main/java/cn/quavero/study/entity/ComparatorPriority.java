/*
 * Orders Subview objects by the priority in their data, with higher priorities placed later.
 */
package cn.quavero.study.entity;

import cn.quavero.study.view.Subview;

import java.util.Comparator;

/**
 * 优先级排序
 * 高优先级排后面。
 */
public class ComparatorPriority implements Comparator {
    /**
     * Higher priority sorts later; equal priorities return 0.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator accepts Object, so any element that is not a Subview makes this cast
        // throw ClassCastException.
        Subview s1 = (Subview) o1;
        Subview s2 = (Subview) o2;

        // Example: priorities 3 and 5 give -1, so the priority-3 view comes first.
        return s1.getData().getPriority() > s2.getData().getPriority() ? 1
                : (s1.getData().getPriority() < s2.getData().getPriority() ? -1 : 0);
    }
}
