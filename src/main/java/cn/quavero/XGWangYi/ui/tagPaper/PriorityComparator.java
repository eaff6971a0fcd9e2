/*
 * Orders sub views by ascending data priority; Integer.compare avoids the overflow that
 * subtracting two priorities could cause.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

import java.util.Comparator;

public class PriorityComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		TagPaperSubView view1 = (TagPaperSubView) object1;
		TagPaperSubView view2 = (TagPaperSubView) object2;
		return Integer.compare(view1.getData().getPriority(), view2.getData().getPriority());//优先级
	}
}
