/*
 * Helper methods for the carving editor that keep no state. They resize a view, measure the
 * distance between two fingers, and deselect, reorder and hit-test a list of RadiumCarvingSubView.
 * They also pack that list into NotebookData. `attachSortedSubViews` re-adds the children in list
 * order, so later entries are drawn above earlier ones. `findTouchedSubView` scans from the end of
 * the list to respect that stacking.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.entity.ComparatorPriority;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadiumCarvingHelper {

    public RadiumCarvingHelper(Context context){
    }

    /**
     * A null view is ignored. The width is always forced to MATCH_PARENT, whatever the caller
     * wants; only the height comes from the argument.
     */
    public void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        DebugLog.logInfo("setViewHeigth " + height);
    }

    /**
     * Straight-line distance between the first two pointers. For example, pointers at (0,0) and
     * (3,4) give 5.0. A single-finger event returns 0.
     */
    public double getPinchDistance(MotionEvent event){
        if (event.getPointerCount() <= 1) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    public void releaseSubViews(List<RadiumCarvingSubView> subViews){
        if (subViews.isEmpty()) {
            return;
        }
        for (RadiumCarvingSubView subView : subViews) {
            subView.deselect();
        }
    }

    public void attachSortedSubViews(RelativeLayout parent, List<RadiumCarvingSubView> subViews) {
        // Sorts the caller's list in place, in the order ComparatorPriority defines, then rebuilds
        // the parent's children in that order.
        Collections.sort(subViews, new ComparatorPriority());
        parent.removeAllViews();
        for (RadiumCarvingSubView subView : subViews) {
            parent.addView(subView);
        }
    }


    /**
     * Walks backwards so the view added last, which is the topmost on screen, wins when views
     * overlap. Returns null when no view contains the touch.
     */
    public RadiumCarvingSubView findTouchedSubView(List<RadiumCarvingSubView> subViews, MotionEvent event) {
        for (int i = subViews.size() - 1; i >= 0; i--) {
            RadiumCarvingSubView subView = subViews.get(i);
            if (subView.containsTouch(event)) {
                return subView;
            }
        }
        return null;
    }


    public NotebookData buildNotebookData(ArrayList<RadiumCarvingSubView> subViews
            , int measureWidth) {
        // The data list is cleared first, so the result holds exactly the given sub views, in list
        // order.
        NotebookData notebookData = new NotebookData(PrintConstants.printWidth, PrintConstants.printHeight, measureWidth);
        notebookData.getDatas().clear();
        for (RadiumCarvingSubView subView : subViews) {
            DebugLog.logInfo("center  " + subView.getData().getCenterPoint().y);
            notebookData.getDatas().add(subView.getData());
            // sticker type 0 is stored as a bitmap file; its content becomes the file path
            if (subView.getData().getStickerType() == 0) {
                // The content is replaced with the notebook directory plus the current time in
                // milliseconds, and the bitmap is written there. The data object was already added
                // above, so the stored entry shows the new path.
                subView.getData().setContent(FileUtils.getStorageDir(StoragePaths.notebookDir) +
                        System.currentTimeMillis());
                BitmapUtils.saveJpegPath(subView.getMainBmp(), subView.getData().getContent());
            }
        }
        DebugLog.logInfo("notebook draft json : " + notebookData.toJson());
        return notebookData;
    }
}
