package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.view.Subview;

import java.util.Comparator;

/**
 * 優先順位。
 */

public class ComparatorPriority implements Comparator {
  @Override
  public int compare(Object object1, Object object2) {
        Subview unit1= (Subview) object1;
        Subview unit2= (Subview) object2;
        // Sorts by ascending priority. Equal priorities compare as equal.
        return Integer.compare(unit1.getData().getPriority(), unit2.getData().getPriority());
    }
}
