/*
 * Stateless helpers for the tag paper editor: sizing a view, measuring a two-finger pinch,
 * deselecting, reordering and hit-testing sub views, and turning sub views into a notebook draft
 * that is logged as JSON.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.entity.ComparatorPriority;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagPaperHelper {


	/**
	 * The context argument is not kept.
	 */
	public TagPaperHelper(Context mContext) {

	}

	/**
	 * 设置视图的高度
	 */
	public void setViewHeight(View view, int height) {
		if (view == null) {
			return;
		}
		// Width is always forced to match the parent; only the height comes from the argument.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
		DebugLog.logInfo("setViewHeigth " + height);

	}

	/**
	 * 计算2个点之间的距离
	 */
	public double getPinchDistance(MotionEvent event) {
		// Fewer than two pointers means no pinch, so the distance is 0; otherwise it is the
		// Euclidean distance between pointers 0 and 1, for example (0,0) and (3,4) give 5.
		if (event.getPointerCount() <= 1) {
			return 0;
		}
		float deltaX = event.getX(0) - event.getX(1);
		float deltaY = event.getY(0) - event.getY(1);
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	/**
	 * 隐藏所有子视图边框
	 */
	public void hideSubViews(List<TagPaperSubView> subViewList) {
		if (subViewList.isEmpty()) {
			return;
		}
		for (TagPaperSubView subView : subViewList) {
			subView.deselect();
		}
	}

	/**
	 * 按优先级排序视图
	 */
	public void resortViews(RelativeLayout rlContainer,List<TagPaperSubView> subViewList) {
		// Re-adding the views in sorted list order sets the container's drawing order, with later
		// children drawn over earlier ones.
		Collections.sort(subViewList, new ComparatorPriority());
		rlContainer.removeAllViews();
		for (TagPaperSubView view : subViewList) {
			rlContainer.addView(view);
		}
	}

	/**
	 * 查找触摸的子视图
	 */
	public TagPaperSubView findTouchedView(List<TagPaperSubView> subViewList, MotionEvent event) {
		TagPaperSubView currView = null;
		// Walks the list from the end so that the view drawn topmost wins when views overlap;
		// returns null if no view is hit.
		for (int i = subViewList.size() - 1; i >= 0; i--) {
			TagPaperSubView view = subViewList.get(i);
			if (view.rotateWithOffsetCheck(event)) {
				currView = view;
				break;
			}
		}
		DebugLog.logInfo("  currView  " + currView);
		return currView;
	}

	public NotebookData buildNotebookData(ArrayList<TagPaperSubView> tagPaperSubViews, int notebookStyle) {
		NotebookData data = new NotebookData(PrintConstants.notebookWidth, PrintConstants.notebookHeight, notebookStyle);
		data.getDatas().clear();
		for (TagPaperSubView subView : tagPaperSubViews) {
			DebugLog.logInfo("center  " + subView.getData().getCenterPoint().y);
			data.getDatas().add(subView.getData());
			// For type 0 stickers the bitmap is saved as a JPEG under the draft directory, named
			// by the current time, and that path becomes the sticker's content.
			if (subView.getData().getStickerType() == 0) {
				subView.getData().setContent( FileUtils.getStorageDir(StoragePaths.draftDir)+System.currentTimeMillis());
				BitmapUtils.saveJpegToUri(subView.getMainBmp(), subView.getData().getContent());
			}
		}
		DebugLog.logInfo("notebook draft json : " + data.toJson());
		return data;
	}
}
