package cn.quavero.XGWangYi.utils.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.ComparatorPriority;
import cn.quavero.XGWangYi.entity.Draft;
import cn.quavero.XGWangYi.entity.NotebookEditText.NotebookData;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.view.Subview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubviewLayoutHelper {

    public SubviewLayoutHelper(Context context) {
    }

    /**
     * The view must already have LayoutParams, or this throws. Width is always forced to
     * MATCH_PARENT.
     */
    public void setViewHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        view.setLayoutParams(params);
        DebugLog.logInfo("setViewHeigth " + height);
    }

    public void releaseSubviews(List<Subview> subviews) {
        if (subviews.isEmpty()) return;
        for (Subview subview : subviews) {
            subview.deselect();
        }
    }

    public Point midpoint(Point p1, Point p2) {
        Point mid = new Point();
        // Writing p1 + (p2 - p1) / 2 avoids overflowing p1 + p2. Integer division truncates, so
        // (0,0) and (3,5) give (1,2).
        mid.x = p1.x + (p2.x - p1.x) / 2;
        mid.y = p1.y + (p2.y - p1.y) / 2;
        return mid;
    }

    public int quadrant(Point center, Point point) {
        // Screen y grows downward, so 4 is bottom-right and 1 is top-right. Points on the centre
        // lines count toward the x >= and y >= sides.
        if (point.x >= center.x && point.y >= center.y) return 4;
        if (point.x < center.x && point.y >= center.y) return 3;
        if (point.x < center.x && point.y < center.y) return 2;
        if (point.x >= center.x && point.y < center.y) return 1;
        return 0;
    }

    public double pointerDistance(MotionEvent event) {
        // Only the first two pointers are measured. A single touch returns 0.
        if (event.getPointerCount() <= 1) return 0;
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public void layoutSubviews(RelativeLayout layout, List<Subview> subviews) {
        // This sorts the caller's list in place. Children are re-added in that order, so later
        // ones draw on top.
        Collections.sort(subviews, new ComparatorPriority());
        layout.removeAllViews();
        for (Subview subview : subviews) {
            layout.addView(subview);
        }
    }

    public Subview findTouchedSubview(List<Subview> subviews, MotionEvent event) {
        Subview view = null;
        // Scanning from the end makes the topmost subview win. Returns null when no subview
        // contains the touch.
        for (int i = subviews.size() - 1; i >= 0; i--) {
            view = subviews.get(i);
            if (view.isTouchInside(event)) {
                break;
            }
            view = null;
        }
        DebugLog.logInfo(" view  " + view);
        return view;
    }

    public NotebookData buildNotebookData(ArrayList<Subview> subviewList, int notebookId) {
        NotebookData notebookData = new NotebookData(PrintConstants.notebookWidth, PrintConstants.notebookHeight, notebookId);
        notebookData.getDatas().clear();
        for (Subview subview : subviewList) {
            DebugLog.logInfo("center  " + subview.getData().getCenterPoint().y);
            notebookData.getDatas().add(subview.getData());
            // For sticker type 0, the bitmap is written to a new file named by the current
            // millisecond. The data's content is replaced with that full path, and notebookData
            // sees the change because it holds the same object.
            if (subview.getData().getStickerType() == 0) {
                subview.getData().setContent(FileUtils.getStorageDir(StoragePaths.notebookImageDir) + System.currentTimeMillis());
                BitmapUtils.saveJpegPath(subview.getMainBmp(), subview.getData().getContent());
            }
        }
        DebugLog.logInfo("notebook draft json : " + notebookData.toJson());
        return notebookData;
    }

    public void deleteDraft(Draft draft) {
        DebugLog.logInfo(" deleteDraft ");
        File image = new File(draft.getThumbPath());
        if (image.exists()) image.delete();

        NotebookData notebookData = JsonUtils.jsonStrToObject(draft.getNotebookDataJson(), NotebookData.class);
        if (notebookData != null) {
            for (int i = 0; i < notebookData.getDatas().size(); i++) {
                String dir = FileUtils.getStorageDir(StoragePaths.notebookImageDir);
                String content = notebookData.getDatas().get(i).getContent();
                File file = new File(content != null && content.startsWith(dir) ? content : dir + content);
                if (file.exists()) file.delete();
            }
        }
        DocumentDao2.deleteDraftById(draft.getId());
        DebugLog.logInfo(" deleteDraft success");
    }

    public void deleteDrafts(List<Draft> drafts) {
        if (drafts.isEmpty()) return;
        for (int i = 0; i < drafts.size(); i++) {
            deleteDraft(drafts.get(i));
        }
    }

    public float scaleRatio(float[] src, float[] dst) {
        // Fewer than 10 values gives 1. Otherwise the distance between points (0,1) and (6,7) is
        // compared: 100 in src and 150 in dst gives 1.5.
        if (src.length < 10 || dst.length < 10) return 1;
        float originDis = distance(src[0], src[1], src[6], src[7]);
        float targetDis = distance(dst[0], dst[1], dst[6], dst[7]);
        return targetDis / originDis;
    }

    public float distance(float x1, float y1, float x2, float y2) {
        DebugLog.logInfo("x1 " + x1 + "  y1 " + y1 + " x2 " + x2 + "  y2  " + y2);
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    public float computeDegree(Point p1, Point p2) {
        float tran_x = p1.x - p2.x;
        float tran_y = p1.y - p2.y;
        float degree = 0;
        DebugLog.logInfo(" degrees " + Math.toDegrees(Math.atan(tran_x / tran_y)));
        // asin yields -90 to 90, and the branches below extend this to -180..180. For p2 = (0,0):
        // p1 = (10,0) gives 90, (10,10) gives 135, and (0,10) gives -180.
        degree = (float) (Math.asin(tran_x / Math.sqrt(tran_x * tran_x + tran_y * tran_y)) * 180.0 / Math.PI);
        if (!Float.isNaN(degree)) {
            if (tran_x >= 0 && tran_y <= 0) {
                degree = degree;
            } else if (tran_x <= 0 && tran_y <= 0) {
                degree = degree;
            } else if (tran_x <= 0 && tran_y >= 0) {
                degree = -180 - degree;
            } else if (tran_x >= 0 && tran_y >= 0) {
                degree = 180 - degree;
            }
        } else {
            // Coincident points give 0/0 = NaN, which becomes 0.
            degree = 0;
        }
        DebugLog.logInfo(" computeDegree  " + degree);
        return degree;
    }
}
