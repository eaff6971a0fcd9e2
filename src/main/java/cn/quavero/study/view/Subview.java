/*
 * Shows one sticker on a full-size overlay and lets the user move, scale, rotate, resize and
 * delete it. The sticker is either a bitmap decoded from the content string (type 0) or a
 * non-focusable CustomEditText child built from JSON (type 1). Its geometry lives in SubviewData.
 * srcPs holds the untransformed corners and centre as five x,y pairs, and dstPs holds the same
 * points after mapping by matrix. Every transform goes through setMatrix, which post-concatenates
 * a change onto matrix and then recomputes dstPs from srcPs. The parent feeds touches in:
 * onTouchDown records which handle was hit, and onTouchMove turns that into a move, a scale or
 * resize, or a rotation. Touch coordinates are shifted by the ScreenMetrics origin and by
 * NoteScrollView.lastScrollY into content space.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.callback.DeleteListener;
import cn.quavero.study.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.study.entity.NotebookEditText.SubviewData;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DraftManager;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.ScreenMetrics;

/**
 * A draggable sticker view
 */
public class Subview extends FrameLayout {
    
    /**
     * Set only by the content and data constructors; the other constructors leave context and data
     * null and never build a sticker.
     */
    private Context context;
    private SubviewData data;

    //checker & list
    public int hitIndex = -1;
    public int lastOperation = 0;

    //view
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Bitmap mainBmp;
    private Matrix matrix;

    //handle icons
    private Bitmap removeIcon;
    private Bitmap conversionIcon;
    private Bitmap rotateIcon;
    private Bitmap rotation90Icon;
    
    //editText，bmp
    CustomEditText editText;
    
    //handler
    private DeleteListener onDeleteListener;
    /**
     * Created lazily in initSticker and then reused.
     */
    DraftManager geometry;
    boolean pendingResize = false;

    public Subview(Context context) {
        super(context);
    }

    public Subview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Subview(Context context, AttributeSet attributeSet, int index) {
        super(context, attributeSet, index);
    }

    public Subview(Context context, int index, String content) {
        super(context);
        this.context = context;
        initFromContent(index, content);
    }

    public Subview(Context context, SubviewData data) {
        super(context);
        this.context = context;
        restoreFrom(data);
    }
    //#region ——————————————————————
    // Initialization
    //#endregion
    
    private void loadMainBitmap() {
        // Falls back to the empty drawable when decoding gives null or a bitmap of zero width.
        mainBmp = BitmapUtils.stringToBitmap(data.getContent());
        
        if(mainBmp != null && mainBmp.getWidth() > 0) {
            
        }else {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        }
    }

    private void createTextSticker() {
        CustomEditTextData textEditData = 
                           (CustomEditTextData)JsonUtils.jsonStrToObject(data.getContent(), CustomEditTextData.class);
        // When parsing fails, no editText is created, so text-only paths that check editText !=
        // null skip resizing.
        if(textEditData == null) {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
            return ;
        }

        editText = new CustomEditText(context);
        editText.loadDraft(textEditData);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        
        // A view width of 0 marks a new sticker, which is sized from the text plus padding: text
        // of 200x100 gives a 270x160 box. Restored stickers keep their saved size.
        if(data.getViewWidth() == 0) {
            data.setViewWidth(textEditData.getWidth() + 70);
            data.setViewHeight(textEditData.getHeight() + 60);
        }

        // For text stickers this bitmap stays blank and onDraw never draws it. Its size still sets
        // srcPs, so the frame and handles fit the text box.
        mainBmp = Bitmap.createBitmap(data.getViewWidth(),data.getViewHeight(),Bitmap.Config.ARGB_8888);
        editText.setLayoutParams(new LinearLayout.LayoutParams(data.getViewWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.touchEnabled = false;
        addView(editText);
    }
    
    //init
    private void initSticker() {
        if(geometry == null) {
            geometry = new DraftManager(context);
        }
        // Any sticker construction, including a restore, marks the document as edited.
        AppState.edited = true;
        matrix = new Matrix();
        matrix.postTranslate(0, 0);
        
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(3);
        
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.mainText));

        removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_notebook_remove_unchecked);
        conversionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_conversion_unchecked);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_rotate_unchecked);
        rotation90Icon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_90rotation_unchecked);

        // 0: picture sticker, 1: text sticker
        if(data.getStickerType() == 0) {
            loadMainBitmap();
        }else if(data.getStickerType() == 1) {
            createTextSticker();
        }

        // srcPs starts as the bitmap's own rectangle. Because matrix is still identity, dstPs
        // starts as an exact copy.
        data.setSrcPs(new float[]{
                0, 0, //top left
                mainBmp.getWidth(), 0, //top right
                mainBmp.getWidth(), mainBmp.getHeight(), //bottom right
                0, mainBmp.getHeight(), //bottom left
                mainBmp.getWidth() / 2, mainBmp.getHeight() / 2, //center
        });
        data.setDstPs(data.getSrcPs().clone());
        // centerPoint is changed only by translate and resizeTo. Scaling and rotating pivot on the
        // centre, so they leave it in place.
        data.setCenterPoint(new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9]));
        data.setLastTouchPoint(new Point(0, 0));
        // The starting angle runs from the centre to the top-right corner. Later rotations are
        // applied as differences from this value.
        data.setCurrAngle(geometry.angleBetween(new Point(mainBmp.getWidth(), 0),
                new Point(mainBmp.getWidth() / 2, mainBmp.getHeight() / 2)));
        data.setTargetAngle(data.getCurrAngle());

        // The view fills its parent so the sticker can be drawn anywhere. setWillNotDraw(false) is
        // needed because a FrameLayout skips onDraw by default.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        // Initialize sticker position
        this.translate(
                ScreenMetrics.screenWidth / 2 - mainBmp.getWidth() / 2,
                ScreenMetrics.screenHeight / 2 / 2 - mainBmp.getHeight() / 2 + NoteScrollView.lastScrollY);
    }
    
    //#region ——————————————————————
    // View
    //#endregion
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setVisibility(INVISIBLE);
        
        // Text stickers draw nothing here; their text comes from the editText child.
        if(data.getStickerType() != 1) {
            canvas.drawBitmap(mainBmp, matrix, bitmapPaint);
        }
        
        // Draws the frame from dstPs with an icon centred on each corner. The corner order matches
        // hitHandle: remove on 0, rotate on 1, conversion on 2, 90-degree rotation on 3.
        if (data.isSelected()) {
            canvas.drawLine(
                    data.getDstPs()[0], data.getDstPs()[1],
                    data.getDstPs()[2], data.getDstPs()[3],
                    borderPaint);
            canvas.drawLine(
                    data.getDstPs()[2], data.getDstPs()[3],
                    data.getDstPs()[4], data.getDstPs()[5],
                    borderPaint);
            canvas.drawLine(
                    data.getDstPs()[4], data.getDstPs()[5],
                    data.getDstPs()[6], data.getDstPs()[7],
                    borderPaint);
            canvas.drawLine(
                    data.getDstPs()[0], data.getDstPs()[1],
                    data.getDstPs()[6], data.getDstPs()[7],
                    borderPaint);

            canvas.drawBitmap(removeIcon,
                    data.getDstPs()[0] - removeIcon.getWidth() / 2,
                    data.getDstPs()[1] - removeIcon.getHeight() / 2,
                    bitmapPaint);
            canvas.drawBitmap(rotateIcon,
                    data.getDstPs()[2] - rotateIcon.getWidth() / 2,
                    data.getDstPs()[3] - rotateIcon.getHeight() / 2,
                    bitmapPaint);
            canvas.drawBitmap(conversionIcon,
                    data.getDstPs()[4] - conversionIcon.getWidth() / 2,
                    data.getDstPs()[5] - conversionIcon.getHeight() / 2,
                    bitmapPaint);
            canvas.drawBitmap(rotation90Icon,
                    data.getDstPs()[6] - rotation90Icon.getWidth() / 2,
                    data.getDstPs()[7] - rotation90Icon.getHeight() / 2,
                    bitmapPaint);
        }

        setLayerType(LAYER_TYPE_HARDWARE, null);
        canvas.concat(matrix);
        setLayerType(LAYER_TYPE_NONE, null);
        this.setVisibility(VISIBLE);
    }

    //#region ——————————————————————
    // Methods for parent
    //#endregion
    public void setOnDeleteListener(DeleteListener listener) {
        onDeleteListener = listener;
    }

    public void deselect() {
        data.setSelected(false);
        invalidate();
    }

    public void select() {
        data.setSelected(true);
        invalidate();
    }

    /**
     * True when the point lies inside the transformed body, or within an icon-sized box around any
     * dstPs point, including the centre.
     */
    public boolean hitTest(MotionEvent event){
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() + NoteScrollView.lastScrollY - ScreenMetrics.originY;
        return isPointInside(x, y) || hitHandle(x, y) != -1;
    }

    /**
     * Handle 0 is the top-left remove icon. The tap counts as consumed even when no listener is
     * set.
     */
    public boolean handleDeleteTap(MotionEvent event) {
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() + NoteScrollView.lastScrollY - ScreenMetrics.originY;

        int i = hitHandle(x, y);
        if (i == 0) {
            if (onDeleteListener != null) {
                AppState.edited = true;
                onDeleteListener.onDelete(data.getPriority());
            }
            invalidate();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Handle 3 is the bottom-left icon. The reference is the sticker's starting angle, measured
     * from the srcPs centre to the top-right corner. extra is how far the current angle sits past
     * a quarter turn of that reference, and the target adds the rest of the quarter turn. For
     * example, a reference of 30 and a current angle of 75 give extra 45 and a target of 120.
     * Java's % keeps the sign of the current minus reference difference.
     */
    public boolean handleRotateTap(MotionEvent event) {
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() + NoteScrollView.lastScrollY - ScreenMetrics.originY;

        int i = hitHandle(x, y);
        if (i == 3) {
            AppState.edited = true;
            float radius = geometry.angleBetween(new Point((int) data.getSrcPs()[8], (int) data.getSrcPs()[9]),
                    new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[3]));

            float extra = (data.getCurrAngle() - radius) % 90;
            rotateTo(90 - extra + data.getCurrAngle());

            return true;
        }else {
            return false;
        }
    }
    //#region ——————————————————————
    // Methods for data
    //#endregion
    public void setData(SubviewData data) {
        this.data = data;
    }

    public SubviewData getData() {
        return data;
    }

    public Bitmap getMainBmp() {
        return mainBmp;
    }

    /**
     * Overrides View.getMatrix to return the live sticker matrix, not the view's own transform.
     */
    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * index is the sticker type: 0 for a picture, 1 for text.
     */
    private void initFromContent(int index, String content) {
        data = new SubviewData();
        data.setContent(content);
        data.setStickerType(index);
        this.initSticker();

        // Picture stickers are grown so their diagonal matches that of the scaled size. Because
        // scaling pivots on the centre, the sticker is then moved down by half the height gained,
        // which keeps the top edge in place. For example, a 500x250 bitmap at scale 2.4 becomes
        // 1200x600, and the move is 300-125 = 175.
        if (data.getStickerType() == 0) {
            float factor = 1.2f;
            float scale = ScreenMetrics.screenWidth / mainBmp.getWidth() * factor;
            float sideWidth = mainBmp.getWidth() * scale;
            float sideHeight = mainBmp.getHeight() * scale;
            this.scaleTo((float) Math.sqrt(sideWidth * sideWidth + sideHeight * sideHeight)
                    / geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[4], data.getDstPs()[5]));
            this.translate(0, sideHeight / 2 - mainBmp.getHeight() / 2);
        }

        // move a text sticker back into view when its top lies above the view
        if(data.getStickerType() == 1 && data.getDstPs()[1] < 0) {
            // Shifts down by the overshoot plus a 30-pixel margin.
            this.translate(0, Math.abs(data.getDstPs()[1]) + 30);
            Logger.debug(""+data.getDstPs());
        }
    }

    /**
     * Copies only the content, type, size and priority, rebuilds the sticker, then replays the
     * saved geometry. Translating first puts the centre, and with it the pivot for scale and
     * rotate, at the saved spot. Scaling uses the saved dst/src ratio. rotateTo is given an
     * absolute angle and turns by its difference from the fresh starting angle.
     */
    private void restoreFrom(SubviewData data) {
        this.data = new SubviewData();
        this.data.setContent(data.getContent());
        this.data.setStickerType(data.getStickerType());
        this.data.setViewWidth(data.getViewWidth());
        this.data.setViewHeight(data.getViewHeight());
        this.data.setPriority(data.getPriority());
        this.initSticker();
        
        this.translate(data.getCenterPoint().x - this.data.getCenterPoint().x,
                       data.getCenterPoint().y - this.data.getCenterPoint().y);
        this.scaleTo(geometry.scaleRatio(data.getSrcPs(), data.getDstPs()));
        this.rotateTo(data.getTargetAngle());
    }
    //#region ——————————————————————
    // Operation methods
    //#endregion
    public void onTouchDown(MotionEvent event) {
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() - ScreenMetrics.originY + NoteScrollView.lastScrollY;

        // The handle chosen here decides the operation for the whole drag, through
        // getOperationType.
        hitIndex = hitHandle(x, y);
        data.getLastTouchPoint().x = x;
        data.getLastTouchPoint().y = y;

        select();
    }

    public void onTouchMove(MotionEvent event) {
        // The operation comes from the handle hit at touch-down, not from where the finger is now.
        int op = getOperationType();
        AppState.edited = true;

        switch (op) {
        case 0:
            this.translateByTouch(event);
            break;
        case 1:
            if(data.getStickerType() == 1 && editText != null) {
                resizeByTouch(event);
            }else {
                this.scaleByTouch(event);
            }
            break;
        case 2:
            this.rotateByTouch(event);
            break;
        }

        lastOperation = op;
        select();
    }

    /**
     * Uses a box the size of conversionIcon centred on the touch and returns the first dstPs point
     * inside it, checked in order 0 to 4. This equals a touch within half an icon of that point.
     */
    private int hitHandle(int x, int y) {
        int i = 0;
        Rect bound = new Rect((x - conversionIcon.getWidth() / 2),
                (y - conversionIcon.getHeight() / 2),
                (x + conversionIcon.getWidth() / 2),
                (y + conversionIcon.getHeight() / 2));
        while (i * 2 < data.getDstPs().length) {
            if (bound.contains((int) data.getDstPs()[i * 2], (int) data.getDstPs()[i * 2 + 1])) {
                return i;
            }
            i++;
        }
        return -1;
    }
    
    //operations
    public void scaleTo(float scale) {
        if (scale <= 0) return;
        data.setScaleValue(scale);

        float ratio = geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
        if (ratio >= 0.3f || data.getScaleValue() >= 1) {
            this.setMatrix(1);
        }
    }
    
    /**
     * width and height are in dst units. The top-left corner stays fixed: the top-right and
     * bottom-left corners move along their edge directions to the new lengths, and bottom-right
     * becomes bottom-left plus the top edge vector. For example, an unrotated box at (100,100)
     * given width 300 gets its top-right at (400,100). Edge lengths of zero would divide by zero.
     */
    private void resizeTo(float width, float height) {
        data.setViewWidth((int) width);
        data.setViewHeight((int) height);
        
        float oldMidX = data.getDstPs()[8];
        float oldMidY = data.getDstPs()[9];
        // top right point
        float oldLineWidth = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
        float vWx = data.getDstPs()[2] - data.getDstPs()[0];
        float vWY = data.getDstPs()[3] - data.getDstPs()[1];
        data.getDstPs()[2] = data.getDstPs()[0] + width * vWx / oldLineWidth;
        data.getDstPs()[3] = data.getDstPs()[1] + width * vWY / oldLineWidth;
        // bottom left point
        float oldLineHeight = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
        float vHX = data.getDstPs()[0] - data.getDstPs()[6];
        float vHY = data.getDstPs()[7] - data.getDstPs()[1];
        data.getDstPs()[6] = data.getDstPs()[0] - vHX * height / oldLineHeight;
        data.getDstPs()[7] = data.getDstPs()[1] + vHY * height / oldLineHeight;
        // right bottom point
        float vX = data.getDstPs()[2] - data.getDstPs()[0];
        float vY = data.getDstPs()[3] - data.getDstPs()[1];
        data.getDstPs()[4] = data.getDstPs()[6] + vX;
        data.getDstPs()[5] = data.getDstPs()[7] + vY;

        // Update data.srcPs
        float k1 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]) / oldLineWidth;
        float k2 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]) / oldLineHeight;
        data.getSrcPs()[2] = data.getSrcPs()[0] + k1 * (data.getSrcPs()[2] - data.getSrcPs()[0]);
        data.getSrcPs()[7] = data.getSrcPs()[1] + k2 * (data.getSrcPs()[7] - data.getSrcPs()[1]);
        data.getSrcPs()[4] = data.getSrcPs()[2];
        data.getSrcPs()[5] = data.getSrcPs()[7];
        Point center = geometry.midpoint(new Point((int) data.getSrcPs()[0], (int) data.getSrcPs()[1]),
                new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[5]));
        data.getSrcPs()[8] = center.x;
        data.getSrcPs()[9] = center.y;
        matrix.mapPoints(data.getDstPs(), data.getSrcPs());
        
        // The box grows from the top-left, not the centre, so centerPoint is shifted by how far
        // the mapped centre moved.
        this.data.getCenterPoint().x += (this.data.getDstPs()[8] - oldMidX);
        this.data.getCenterPoint().y += (this.data.getDstPs()[9] - oldMidY);
        // The angle is recomputed from the new shape so that later rotations measure their
        // difference from it.
        this.data.setCurrAngle(geometry.angleBetween(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
        this.data.setTargetAngle(data.getCurrAngle());
    }
    
    /**
     * Turns by target minus current, then stores the target as current, so callers pass absolute
     * angles.
     */
    private void rotateTo(float angle) {
        data.setTargetAngle(angle);

        this.setMatrix(2);
        data.setCurrAngle(data.getTargetAngle());
    }
    
    /**
     * The offset is relative to the current position; centerPoint moves by the same amount so it
     * keeps tracking the centre.
     */
    private void translate(float x, float y) {
        data.setDeltaX(x);
        data.setDeltaY(y);
        
        data.getCenterPoint().x += data.getDeltaX();
        data.getCenterPoint().y += data.getDeltaY();
        
        this.setMatrix(0);
    }

    /**
     * Moves by the change since the last touch, then stores this touch so the next move is also
     * incremental.
     */
    private void translateByTouch(MotionEvent event) {
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() + NoteScrollView.lastScrollY - ScreenMetrics.originY;
        this.translate(x - data.getLastTouchPoint().x, y - data.getLastTouchPoint().y);
        data.getLastTouchPoint().x = x;
        data.getLastTouchPoint().y = y;
    }

    /**
     * The scale is the finger's distance from the top-left corner over the current diagonal. For
     * example, a diagonal of 200 and a finger 250 away give 1.25.
     */
    private void scaleByTouch(MotionEvent event) {
        float x = event.getX() - ScreenMetrics.originX;
        float y = event.getY() - ScreenMetrics.originY;

        float fromDistance = geometry.distance(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[0], data.getDstPs()[1]);
        float toDistance = geometry.distance(x, y + NoteScrollView.lastScrollY, data.getDstPs()[0], data.getDstPs()[1]);
        float scale = toDistance / fromDistance;
        this.scaleTo(scale);
    }

    /**
     * The finger-to-centre angle becomes the target. The starting angle runs from the top-right
     * corner to the centre, so that corner's handle follows the finger.
     */
    private void rotateByTouch(MotionEvent event) {
        int x = (int) event.getX() - ScreenMetrics.originX;
        int y = (int) event.getY() - ScreenMetrics.originY + NoteScrollView.lastScrollY;
        float to = geometry.angleBetween(new Point(x, y),
                new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9]));
        this.rotateTo(to);
    }

    /**
     * Maps the touch back into the sticker's untransformed coordinates with the inverse matrix. It
     * then tests that point against the base size, strictly inside, so points on the edges do not
     * count.
     */
    private boolean isPointInside(int x, int y) {
        Matrix inverseMatrix = new Matrix();
        matrix.invert(inverseMatrix);
        float[] dst = {0, 0};
        float[] src = {x, y};
        inverseMatrix.mapPoints(dst, src);

        int width = 1 == data.getStickerType() ? data.getViewWidth() : getMainBmp().getWidth();
        int height = 1 == data.getStickerType() ? data.getViewHeight() : getMainBmp().getHeight();
        return dst[0] > 0 && dst[0] < width && dst[1] > 0 && dst[1] < height;
    }

    /**
     * Each case post-concatenates onto the existing matrix, so every change is applied in screen
     * space on top of earlier ones. Codes: 0 translate, 1 scale, 2 rotate.
     */
    private void setMatrix(int operation) {
        switch (operation) {
            case 0:
                // 平移 x:data.deltax, y:data.deltay 该方法会将变换效果叠加在当前matrix的基础上
                matrix.postTranslate(data.getDeltaX(), data.getDeltaY());
                break;
            case 1:
                // 基于坐标(data.dstPs[8], data.dstPs[9]), 缩放 x,y方向均为 data.scaleValue
                matrix.postScale(data.getScaleValue(), data.getScaleValue(), data.getDstPs()[8], data.getDstPs()[9]);
                break;
            case 2:
                // 基于坐标(data.dstPs[8], data.dstPs[9]), 旋转 data.targetAngle - data.currAngle 度
                matrix.postRotate(data.getTargetAngle() - data.getCurrAngle(), data.getDstPs()[8], data.getDstPs()[9]);
                break;
        }
        // 用当前 matrix 由 srcPs 重新计算 dstPs
        matrix.mapPoints(data.getDstPs(), data.getSrcPs());
    }

    /**
     * Handle 2 (bottom-right) gives 1, scale or resize. Handle 1 (top-right) gives 2, rotate.
     * Every other hit, including the body, the centre, handles 0 and 3, and -1, gives 0, move.
     */
    private int getOperationType() {
        int i = hitIndex;
        int j = 0;
        if (i == 2)
            j = 1;
        if (i == 1)
            j = 2;
        return j;
    }

    private void resizeByTouch(MotionEvent event) {
        float x = event.getX() - ScreenMetrics.originX;
        float y = event.getY() - ScreenMetrics.originY + NoteScrollView.lastScrollY;

        // Estimates how far along the sticker's width the finger has moved from the bottom-right
        // corner. The distance is combined with an angle that takes account of the sticker's tilt.
        // The sign of resizeX is flipped according to the value sideOf returns and to which side
        // of the corner the finger is on.
        float fromDistance = geometry.distance(x, y, data.getDstPs()[4], data.getDstPs()[5]);
        int index = geometry.sideOf( new Point( (int)data.getDstPs()[6], (int)data.getDstPs()[7] ),
                new Point( (int)data.getDstPs()[4], (int)data.getDstPs()[5] ) );
        Logger.error("len is 坐标系 " + index);
        int resizeX = 0;
        double angle;
        if (x <= data.getDstPs()[4] ) {
            angle = Math.asin( ( data.getDstPs()[5] - y)/fromDistance ) - Math.atan( (data.getDstPs()[5] - data.getDstPs()[7])/(data.getDstPs()[4] - data.getDstPs()[6]) );
            Logger.error("len is 左边 " + Math.cos(angle) * fromDistance);
            resizeX = (int) (Math.cos(angle) * fromDistance);
            if( index == 3 || index == 2 )
                resizeX *= -1;
        }else {
            angle = Math.asin( ( data.getDstPs()[5] - y)/fromDistance ) - Math.atan( (data.getDstPs()[5] - data.getDstPs()[3])/(data.getDstPs()[2] - data.getDstPs()[4]) );
            angle = Math.PI/2 - angle;
            Logger.error("len is 右边" + Math.cos(angle) * fromDistance);
            resizeX = (int) (Math.cos(angle) * fromDistance);
            if( index == 1 || index == 2 )
                resizeX *= -1;
        }
        
        // only resize once the drag passes a small threshold
        if (Math.abs(resizeX) >= 10){
            ViewGroup.LayoutParams params = editText.getLayoutParams();
            // Width drops by resizeX, with 120 as the floor. For example, width 270 with resizeX
            // -30 gives 300, and resizeX 200 would give 70, so 120 is used.
            int newWidth = (params.width - resizeX) > 120 ? (params.width - resizeX) : 120;
            params.width = newWidth;
            
            editText.setLayoutParams(params);

            // The editText's new size is known only after layout, so resizeTo runs in a one-shot
            // pre-draw listener. There the view size is multiplied by the current scale ratio to
            // convert it into dst units. pendingResize makes sure that when several listeners are
            // queued by quick moves, only the first one resizes. Returning true lets the draw go
            // ahead.
            pendingResize = true;
            editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    editText.getViewTreeObserver().removeOnPreDrawListener(this);
                    
                    if(pendingResize ) {
                        pendingResize = false;
                        resizeTo(editText.getWidth() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs()), 
                                 editText.getHeight() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs()));
                    }
                    
                    return true;
                }
            });
        }
    }
}
