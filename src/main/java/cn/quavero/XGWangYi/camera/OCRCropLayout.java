/*
 * Lays out a camera screen by hand. The constructors read child view ids from XML attributes, and
 * onAttachedToWindow turns those ids into view references. onLayout then places the title, bottom
 * bar, centre, primary, secondary and optional language controls and the preview from their
 * measured sizes and margins. It also stores a control band in maskRect, which onDraw fills with
 * translucent black. onLayout uses the references without looking them up again, so it relies on
 * attachment having run first. It picks a portrait arrangement, with the band along the bottom, or
 * a landscape one, with the band along the right edge.
 */
package cn.quavero.XGWangYi.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

public class OCRCropLayout extends FrameLayout {
    private View previewView;
    private int previewViewId;

    private View centerView;
    private int centerViewId;
    private View primaryView;
    private int primaryViewId;
    private View secondaryView;
    private int secondaryViewId;
    private View languageView;
    private int languageViewId;
    /**
     * Starts from the static defaultOrientation as it is at construction time. setOrientation is
     * the only shown code that changes it.
     */
    private int orientation = defaultOrientation;
    private Paint maskPaint;
    /**
     * Rewritten on every onLayout and painted by onDraw. Until the first layout it is an empty
     * rectangle, so nothing shows.
     */
    private Rect maskRect;

    //标题 和 底部bar
    private View titleView;
    int titleViewId;
    private View bottomBarView;
    int bottomBarViewId;

    /**
     * Shared by all instances and read only when an instance is created, so changing it later does
     * not affect existing layouts.
     */
    public static int defaultOrientation;

    /**
     * This constructor reads no attributes, so every id field keeps the int default 0 rather than
     * -1, and the -1 checks in onAttachedToWindow do not skip the lookups.
     */
    public OCRCropLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; turning that off lets the mask band be painted.
        setWillNotDraw(false);
        maskRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        // Alpha 83 out of 255 gives black at roughly a third opacity, so the preview stays visible
        // under the band.
        maskPaint.setColor(Color.argb(83, 0, 0, 0));
    }

    public OCRCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.argb(83, 0, 0, 0));
        readAttributes(attrs);
    }

    public OCRCropLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        maskRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.argb(83, 0, 0, 0));
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // The numeric indexes are positions in the R.styleable.OCRCameraLayout array, so they must
        // follow that declaration's attribute order. An attribute that is not set yields -1.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OCRCameraLayout, 0, 0);
        try {
            previewViewId = a.getResourceId(4, -1);
            centerViewId = a.getResourceId(2, -1); //中间按钮
            primaryViewId = a.getResourceId(5, -1);//左侧按钮
            secondaryViewId = a.getResourceId(7, -1); //右侧按钮
            languageViewId = a.getResourceId(6, -1); //语言 按钮
            titleViewId = a.getResourceId(9, -1); //标题
            bottomBarViewId = a.getResourceId(0, -1); //底部bar
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after inflation has added the children, so the lookups can find them. onLayout
        // reads the layout params of the centre, primary, secondary, title and bottom bar views
        // without null checks, so all five must be found here.
        previewView = findViewById(previewViewId);

        if (centerViewId != -1) {
            centerView = findViewById(centerViewId);
        }
        primaryView = findViewById(primaryViewId);
        secondaryView = findViewById(secondaryViewId);
        if (languageViewId != -1) {
            languageView = findViewById(languageViewId);
        }

        titleView = findViewById(titleViewId);
        bottomBarView = findViewById(bottomBarViewId);

        DebugLog.logMessage("onAttachedToWindow languageView:" + languageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("", "ondrarw");
        // Drawn after the children's background pass, over this layout's own background, using the
        // band computed in the last onLayout.
        canvas.drawRect(maskRect,maskPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int top, int right, int bottom) {
        // Only the views found in onAttachedToWindow are positioned here; any other child is not
        // laid out by this method.
        final int width = getWidth();
        final int height = getHeight();

        DebugLog.logMessage("l:" + l + " top:" + top + " right:" + right + " bottom:" + bottom);
        DebugLog.logMessage("width:" + width + " height:" + height);

        ViewGroup.MarginLayoutParams primaryLayoutParams = (MarginLayoutParams) primaryView.getLayoutParams();
        ViewGroup.MarginLayoutParams secondaryLayoutParams = (MarginLayoutParams) secondaryView.getLayoutParams();
        ViewGroup.MarginLayoutParams centerLayoutParams = (MarginLayoutParams) centerView.getLayoutParams();
        ViewGroup.MarginLayoutParams titleLayoutParams = (MarginLayoutParams) titleView.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomBarLayoutParams = (MarginLayoutParams) bottomBarView.getLayoutParams();

        // Thickness of the control band. For example, a centre view 200 high with a 40 bottom
        // margin gives 240.
        int mh = (centerView.getMeasuredHeight() + centerLayoutParams.bottomMargin);
        // Compares the right and bottom edges from the parent; for a layout at the origin this
        // means narrower than tall.
        if(right < bottom){ //竖屏
            // The band fills the bottom mh pixels, so cameraHeight equals mh. With height 1920 and
            // mh 240, top2 is 1680 and the mask covers y 1680 to 1920.
            int top2 = height - mh;
            int cameraHeight = height-top2;
            maskRect.left=0;
            maskRect.top = top2;
            maskRect.right = width;
            maskRect.bottom = height;
            //放置标题
            titleView.layout(titleLayoutParams.leftMargin, titleLayoutParams.topMargin,
                    titleLayoutParams.leftMargin + titleView.getMeasuredWidth(),
                    titleLayoutParams.topMargin + titleView.getMeasuredHeight());

            //放置底部bar
            bottomBarView.layout(bottomBarLayoutParams.leftMargin, bottom - bottomBarView.getMeasuredHeight(),
                    bottomBarView.getMeasuredWidth(), bottom);

            // Centred across the width and within the band's height. For example, 1680 + (240 -
            // 200) / 2 = 1700 for a centre view 200 high.
            if (centerView != null) {
                int centerLeft = (width - centerView.getMeasuredWidth()) / 2;
                int centerTop = top2 + (cameraHeight - centerView.getMeasuredHeight()) / 2;
                centerView.layout(centerLeft, centerTop,
                        centerLeft + centerView.getMeasuredWidth(),
                        centerTop + centerView.getMeasuredHeight());
            }
            // Sits at its left margin, vertically centred in the band like the centre view.
            int primaryViewLeft = primaryLayoutParams.leftMargin;
            int primaryViewTop = top2 + (cameraHeight - primaryView.getMeasuredHeight()) / 2;
            primaryView.layout(primaryViewLeft, primaryViewTop,
                    primaryViewLeft + primaryView.getMeasuredWidth(),
                    primaryViewTop + primaryView.getMeasuredHeight());

            if(languageView!=null){
                ViewGroup.MarginLayoutParams languageLayoutParams = (MarginLayoutParams) languageView.getLayoutParams();
                // Right-aligned with its right margin. Only the top is pushed down by topMargin,
                // so its laid-out height shrinks by that margin.
                int languageViewLeft = width - languageView.getMeasuredWidth() - languageLayoutParams.rightMargin;
                int languageViewTop = top2 + (cameraHeight - languageView.getMeasuredHeight())/2;
                languageView.layout(languageViewLeft, languageViewTop + languageLayoutParams.topMargin,
                        languageViewLeft + languageView.getMeasuredWidth(),
                        languageViewTop + languageView.getMeasuredHeight());

                //进行secondary 视图的布局
                int secondaryViewLeft1 = languageViewLeft - secondaryView.getMeasuredWidth() - secondaryLayoutParams.rightMargin;
                // A width under 10 is treated as hidden. The secondary view then takes the right
                // edge, exactly as in the branch with no language view.
                if(languageView.getMeasuredWidth()<10){ //隐藏了马上动态设置布局
                    int secondaryViewTop1 = top2 + (cameraHeight - secondaryView.getMeasuredHeight())/2;
                    // The distance from the right edge uses the secondary view's leftMargin.
                    int secondaryViewLeft2 = width - secondaryView.getMeasuredWidth() - secondaryLayoutParams.leftMargin;
                    secondaryView.layout(secondaryViewLeft2, secondaryViewTop1 + secondaryLayoutParams.topMargin,
                            secondaryViewLeft2 + secondaryView.getMeasuredWidth(),
                            secondaryViewTop1 + secondaryView.getMeasuredHeight());
                }else{
                    // Placed just left of the language view with a rightMargin gap, its top
                    // aligned to the language view's top before the margin shift.
                    secondaryView.layout(secondaryViewLeft1, languageViewTop,
                            secondaryViewLeft1 + secondaryView.getMeasuredWidth(),
                            languageViewTop + secondaryView.getMeasuredHeight());
                }

            }else{
                int secondaryViewTop1 = top2 + (cameraHeight - secondaryView.getMeasuredHeight())/2;
                int secondaryViewLeft2 = width - secondaryView.getMeasuredWidth() - secondaryLayoutParams.leftMargin;
                secondaryView.layout(secondaryViewLeft2, secondaryViewTop1 + secondaryLayoutParams.topMargin,
                        secondaryViewLeft2 + secondaryView.getMeasuredWidth(),
                        secondaryViewTop1 + secondaryView.getMeasuredHeight());
            }
        }else{ //横屏
            // The band becomes a vertical strip mh wide on the right. With width 1920 and mh 240,
            // left2 is 1680.
            int left2 = width - mh;
            int cameraWidth = width - left2;
            maskRect.left = left2;
            maskRect.top = 0;
            maskRect.right = width;
            maskRect.bottom = height;

            if (centerView != null) {
                int centerLeft = left2 +(cameraWidth - centerView.getMeasuredWidth()) / 2 ;
                int centerTop = (height - centerView.getMeasuredHeight()) / 2;
                centerView.layout(centerLeft, centerTop,
                        centerLeft + centerView.getMeasuredWidth(),
                        centerTop + centerView.getMeasuredHeight());
            }

            // Centred in the strip and held its bottom margin above the bottom edge.
            int primaryViewLeft = left2 +(cameraWidth - primaryView.getMeasuredWidth()) / 2;
            int primaryViewTop = height - primaryView.getMeasuredHeight() - primaryLayoutParams.bottomMargin;
            primaryView.layout(primaryViewLeft, primaryViewTop,
                    primaryViewLeft + primaryView.getMeasuredWidth(),
                    primaryViewTop + primaryView.getMeasuredHeight());


            // Centred in the strip at its top margin, opposite the primary view.
            int secondaryViewLeft = left2 + (cameraWidth - secondaryView.getMeasuredWidth()) / 2;
            int secondaryViewTop = secondaryLayoutParams.topMargin;
            secondaryView.layout(secondaryViewLeft, secondaryViewTop,
                    secondaryViewLeft + secondaryView.getMeasuredWidth(),
                    secondaryViewTop + secondaryView.getMeasuredHeight());
        }

        // Keeps the preview above the visible bottom bar. Otherwise it ends the centre view's
        // height plus its top margin above the bottom.
        if (previewView != null) { // preivew重新布局
            if(bottomBarView.getVisibility() == View.VISIBLE){
                previewView.layout(l, top, right, bottom - bottomBarView.getMeasuredHeight());
            }else{
                previewView.layout(l, top, right, bottom  - centerView.getMeasuredHeight() - centerLayoutParams.topMargin);
            }
        }

    }
    /**
     * Stores the value and requests a new layout only when it changes, so repeated calls with the
     * same value cost nothing.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        requestLayout();
    }

}
