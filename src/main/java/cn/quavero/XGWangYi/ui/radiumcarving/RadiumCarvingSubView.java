/*
 * Implements one movable sticker in the carving editor: it is a FrameLayout that draws a content
 * bitmap through a Matrix, or hosts a TextView or CustomEditText child. When selected it also
 * draws a frame and four corner handles. A SubviewData holds the shared geometry: srcPs are the
 * untransformed corners and centre, and every edit post-applies a translate, scale or rotate to
 * the matrix and then remaps srcPs into the on-screen dstPs. Construction runs through init or
 * restore into initSticker, which builds the content for the sticker type; text stickers finish
 * sizing and placement in updateAfterLayout once laid out. For touch, onTouchDown records which
 * handle was hit, and onTouchMove turns that into a drag, a scale or width resize, or a rotation,
 * using offsets read from static fields of RadiumCarvingActivity, NoteScrollView and
 * PrintConstants.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;
import cn.quavero.XGWangYi.ui.editor.StickerCatalog;
import cn.quavero.XGWangYi.ui.editor.TextBoxFragment;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.SubviewLayoutHelper;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NoteScrollView;

/**
 * srcPs and dstPs each hold ten floats: the x,y pairs of the top-left, top-right, bottom-right and
 * bottom-left corners, then the centre at indices 8 and 9, as initSticker first fills them from
 * the content bitmap's size.
 */
public class RadiumCarvingSubView extends FrameLayout {
    /**
     * Extra pixels added on each side of the handle touch box in hitHandleIndex.
     */
    private static final int PADDING = 10;
    private SubviewData data;
    /**
     * Content drawn through the matrix; for text and edit-text stickers it is a blank ARGB_8888
     * bitmap that only supplies a size, while the child view shows the content.
     */
    private Bitmap mainBmp;
    private Bitmap resourceBitmap;
    private Paint paint;
    private Paint borderPaint;
    private OnIndexSelectedListener deleteListener;
    private Context context;
    /**
     * Handle index found by onTouchDown (0 to 4 in dstPs point order, or -1); it drives
     * getOperationType on every following move.
     */
    public int touchHitIndex = -1;
    private Bitmap removeIcon;
    private Bitmap conversionIcon;
    private Bitmap rotateIcon;
    private Bitmap cutIcon;
    /**
     * Accumulates every move, scale and rotation as post-operations; it maps srcPs to dstPs and is
     * concatenated onto the canvas in onDraw.
     */
    private Matrix matrix;
    private SubviewLayoutHelper geometry;
    private TextView textView;
    private SizeChangeListener sizeChangeListener;
    private CustomEditText customEditText;
    /**
     * Operation code (0 drag, 1 scale or resize, 2 rotate) of the latest onTouchMove, kept public
     * for callers.
     */
    public int lastOperationType = 0;
    /**
     * Set when a width resize is queued, so that only the first of several queued pre-draw
     * listeners calls resizeTo.
     */
    boolean pendingResize = false;
    private TextChangeListener textChangeListener;
    /**
     * Text layout variant: 0 limits width to 11 ems, 1 is one ems per line, 2 is a single line
     * turned 90 degrees, 4 is a boxed five-line layout.
     */
    public int subType = 0;
    /**
     * Index into the TextBoxFragment icon, background and size tables; values above 2 also set a
     * background and a fixed size on the text view.
     */
    private int textBgIndex;
    /**
     * True while rebuilding from saved data, so updateAfterLayout places a text sticker from
     * savedData instead of centring it.
     */
    private boolean restoring = false;
    private SubviewData savedData;
    /**
     * Height available for the sticker area; init and updateAfterLayout use it to centre
     * vertically and to fit within it less an 80 pixel margin.
     */
    private int availableHeight = 0;
    /**
     * Vertical placement offset that init and updateAfterLayout add up before moving the sticker;
     * it is separate from the activity's static topOffset.
     */
    private int topOffset;

    /**
     * Receives the text sticker's width for subType 2 and its height otherwise, after each layout
     * or line-count change.
     */
    public interface SizeChangeListener {
        void onSizeChanged(int sizeValue);
    }

    /**
     * Receives the previous text whenever setTextContent rejects new text for having too many
     * lines.
     */
    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    /**
     * Sets only the context; data stays null until setData, and the matrix, paints and icons are
     * created only by the constructors that run init or restore.
     */
    public RadiumCarvingSubView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds a text sticker: a bold 25 sp TextView child plus a blank bitmap sized like the chosen
     * background icon, which gives srcPs their first bounds before layout.
     */
    private void createTextSticker() {
        textView = new TextView(context);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(25.0F);
        textView.setTextColor(getResources().getColor(R.color.black));
        if (TextUtils.isEmpty(data.getContent())) {
            textView.setHint(getResources().getString(R.string.double_click_to_edit));
            textView.setHintTextColor(getResources().getColor(R.color.black));
        } else {
            textView.setText(data.getContent());
        }
        textView.setGravity(Gravity.CENTER);
        // Backgrounds above index 2 are drawn behind the text and remembered in data so restore
        // can rebuild them.
        if (textBgIndex > 2) {
            textView.setBackgroundResource(TextBoxFragment.getSmallIcons().get(textBgIndex));
            data.setTextBgRes(textBgIndex);
        }
        data.setSubType(subType);
        // Subtypes other than 0, 1, 2 and 4 keep the TextView's default line and width limits.
        switch (subType) {
            case 0:
                textView.setMaxEms(11);
                break;
            case 2:
                textView.setLines(1);
                break;
            case 4:
                textView.setMaxEms(6);
                textView.setLines(5);
                textView.setTextSize(TextBoxFragment.spanCounts[textBgIndex]);
                Integer[] integers = TextBoxFragment.getSizes().get(textBgIndex);
                textView.setPadding(DensityUtils.dpToPx(context, integers[0]), DensityUtils.dpToPx(context, integers[1]), DensityUtils.dpToPx(context, integers[2]), DensityUtils.dpToPx(context, integers[3]));
                break;
            case 1:
                DebugLog.logInfo("  add  text vertical ");
                textView.setEms(1);
                break;
        }
        // The icon is decoded only for its width and height; the blank bitmap of the same size is
        // what initSticker measures.
        Bitmap rawBmp = BitmapFactory.decodeResource(context.getResources(), TextBoxFragment.getIcons().get(textBgIndex));

        mainBmp = Bitmap.createBitmap(rawBmp.getWidth(), rawBmp.getHeight(), Bitmap.Config.ARGB_8888);
        // The child is added before setTextViewSize because addView gives it default layout
        // params, and getLayoutParams would be null before that.
        addView(textView);
        if (textBgIndex > 2) {
            setTextViewSize(textView, mainBmp.getWidth(), mainBmp.getHeight());
        } else {
            setTextViewSize(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    private void createEditTextSticker() {
        // Content holds the editor draft as JSON. If it does not parse, no child is added and
        // `mainBmp` stays as it was, or becomes the empty drawable when there is none.
        CustomEditTextData customEditTextData = JsonUtils.jsonStrToObject(data.getContent(), CustomEditTextData.class);
        if (customEditTextData == null) {
            if (mainBmp == null) {
                mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
            }
            return;
        }
        customEditText = new CustomEditText(context);
        customEditText.loadDraft(customEditTextData);
        customEditText.setFocusable(false);
        customEditText.setCursorVisible(false);
        customEditText.setBackground(null);
        // A zero width means the sticker is new, so the size stored in the draft becomes the
        // sticker size; a restored sticker keeps its saved size.
        if (data.getViewWidth() == 0) {
            data.setViewWidth(customEditTextData.getWidth());
            data.setViewHeight(customEditTextData.getHeight());
        }
        // A blank bitmap of the view size stands in for the content so corner, hit and scale math
        // work as for bitmap stickers.
        mainBmp = Bitmap.createBitmap(data.getViewWidth(), data.getViewHeight(), Bitmap.Config.ARGB_8888);

        // Width is fixed and height wraps, so resizeWidthByTouch only needs to change the width
        // and let the text reflow.
        customEditText.setLayoutParams(new LinearLayout.LayoutParams(data.getViewWidth(), LayoutParams.WRAP_CONTENT));
        customEditText.touchEnabled = false;
        addView(customEditText);
    }

    /**
     * Returns a shrink factor that fits mainBmp inside availableHeight minus 80 and the screen
     * width minus dp_20 minus 80, taking the tighter axis and never above 1; for example, a 920
     * pixel tall box and an 1840 pixel tall bitmap give 0.5. With availableHeight at 80 or less
     * the result is zero or negative, which scaleBy ignores.
     */
    private float getInitScaleValue() {
        int dx = (PrintConstants.screenWidth - mainBmp.getWidth() - (int) context.getResources().getDimension(R.dimen.dp_20)) / 2;
        int padding = 80;
        int viewHeight = availableHeight - padding;
        int viewWidth = PrintConstants.screenWidth - (int) context.getResources().getDimension(R.dimen.dp_20) - padding;
        float scaleValue = 1;
        if (viewHeight < mainBmp.getHeight()) {
            scaleValue = viewHeight / ((float) mainBmp.getHeight());
        }
        float scale1 = 1;
        if (viewWidth < mainBmp.getWidth()) {
            scale1 = viewWidth / ((float) mainBmp.getWidth());
        }
        DebugLog.logInfo("scale1 " + scale1 + " scaleValue 2   -----" + scaleValue);
        DebugLog.logInfo(" dx   " + dx);
        return Math.min(scaleValue, scale1);
    }

    /**
     * Maps the hit handle to an operation: top-right (1) rotates, bottom-right (2) scales or
     * resizes, and any other index, including -1, drags.
     */
    private int getOperationType() {
        int arg = 0;
        switch (touchHitIndex) {
            case 1:
                arg = 2;
                break;
            case 2:
                arg = 1;
                break;
        }
        return arg;
    }

    /**
     * Must run after data, subType and textBgIndex are set: it creates the shared helpers, builds
     * the content for the sticker type and seeds srcPs, dstPs, centre and angles from mainBmp.
     */
    private void initSticker() {
        if (geometry == null) {
            geometry = new SubviewLayoutHelper(context);
        }
        // Raises the shared pending-update flag, as every state change in this class does.
        UserSession.hasPendingUpdate = true;
        matrix = new Matrix();
        matrix.postTranslate(0, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.color_frame));
        removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_notebook_remove_unchecked);
        conversionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_conversion_unchecked);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_rotate_unchecked);
        // Type 0 shows a cut icon at the bottom-left corner; other types show a 90-degree rotation
        // icon there, which snapRotation handles.
        if (data.getStickerType() == 0) {
            cutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_cut);
        } else {
            cutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_90rotation_unchecked);
        }


        // Types not listed here, such as 6 and 7, create nothing, so mainBmp must already hold the
        // bitmap passed to the constructor.
        if (data.getStickerType() == 0) {
            createBitmapSticker();
        } else if (data.getStickerType() == 1) {
            createEditTextSticker();
        } else if (data.getStickerType() == 2) {
            createTextSticker();
        } else if (data.getStickerType() == 3) {
            applyTextBackground(textBgIndex);
        } else if (data.getStickerType() == 4) {
            createQrSticker(data.getContent());
        } else if (data.getStickerType() == 5) {
            createQrWithCaption(data.getContent());
        } else if (data.getStickerType() == 8) {
            createBitmapSticker();
        }

        // Untransformed corners run clockwise from the origin, then the centre; with a 200 x 100
        // bitmap they are (0,0), (200,0), (200,100), (0,100) and centre (100,50).
        data.setSrcPs(new float[]{
                0,
                0,
                mainBmp.getWidth(),
                0,
                mainBmp.getWidth(),
                mainBmp.getHeight(),
                0,
                mainBmp.getHeight(),
                mainBmp.getWidth() / 2,
                mainBmp.getHeight() / 2

        });


        // dstPs starts as a copy because the matrix is still the identity.
        data.setDstPs(data.getSrcPs().clone());
        data.setCenterPoint(new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9]));
        data.setLastTouchPoint(new Point());

        // The starting angle is the top-right corner measured around the centre, the same
        // reference rotateTo differences are taken from.
        data.setCurrAngle(geometry.computeDegree(new Point(mainBmp.getWidth(), 0), new Point(mainBmp.getWidth() / 2, mainBmp.getHeight() / 2)));
        data.setTargetAngle(data.getCurrAngle());
        data.setPreAngle(data.getCurrAngle());
        // The view spans its parent, so the matrix positions the content in parent coordinates.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        // Text stickers learn their real size only after the TextView is laid out, so the first
        // pre-draw pass resizes and places them once, then unregisters itself.
        if (data.getStickerType() == 2)
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    DebugLog.logInfo("  addOnPreDrawListener ");
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateAfterLayout(textView);
                    return true;
                }
            });
    }

    /**
     * Edit-text width drag from the bottom-right handle: dx is the finger's offset from that
     * corner taken along the sticker's edge, from the distance r and the angle between the finger
     * ray and an edge. Its sign is set by the quadrant geometry.quadrant reports for the corners,
     * so the drag follows the sticker's rotation.
     */
    private void resizeWidthByTouch(MotionEvent event) {
        float xp = event.getX() - PrintConstants.touchOffsetX;
        float yp = event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffsetY - RadiumCarvingActivity.topOffset;
        float r = geometry.distance(xp, yp, data.getDstPs()[4], data.getDstPs()[5]);
        int q = geometry.quadrant(new Point((int) data.getDstPs()[6], (int) data.getDstPs()[7]),
                new Point((int) data.getDstPs()[4], (int) data.getDstPs()[5]));
        int dx = 0;
        if (xp <= data.getDstPs()[4]) {
            dx = (int) (r * Math.cos(Math.asin((data.getDstPs()[5] - yp) / r) - Math.atan((data.getDstPs()[5] - data.getDstPs()[7]) / (data.getDstPs()[4] - data.getDstPs()[6]))));
            if (q == 3 || q == 2) {
                dx *= -1;
            }
        } else {
            dx = (int) (r * Math.cos(Math.PI / 2
                    - (Math.asin((data.getDstPs()[5] - yp) / r) - Math.atan((data.getDstPs()[5] - data.getDstPs()[3]) / (data.getDstPs()[2] - data.getDstPs()[4])))));
            if (q == 1 || q == 2) {
                dx *= -1;
            }
        }
        // Moves under 10 pixels are ignored so small jitter does not trigger relayouts.
        if (Math.abs(dx) < 10) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = customEditText.getLayoutParams();
        // The child's width shrinks by dx but never below 120 pixels; a 300 pixel width with dx
        // 200 becomes 120.
        layoutParams.width = layoutParams.width - dx > 120 ? layoutParams.width - dx : 120;
        customEditText.setLayoutParams(layoutParams);
        pendingResize = true;
        // After the child reflows, its measured size times the current scale is the on-screen size
        // that resizeTo fits the corners to.
        customEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                customEditText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (pendingResize) {
                    pendingResize = false;
                    resizeTo(customEditText.getWidth() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs()),
                            customEditText.getHeight() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs()));
                }
                return true;
            }
        });
    }

    /**
     * Drag uses only the change since the last touch, so any constant offset such as the
     * activity's topOffset cancels and is not subtracted here.
     */
    private void dragByTouch(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffsetY;
        float dx = xp - data.getLastTouchPoint().x;
        float dy = yp - data.getLastTouchPoint().y;
        moveBy(dx, dy);
        data.getLastTouchPoint().x = xp;
        data.getLastTouchPoint().y = yp;
    }

    /**
     * Post-applies one operation to the matrix (0 translate by the stored deltas, 1 scale by
     * scaleValue, 2 rotate by target minus current angle, both about the current dstPs centre) and
     * then remaps every srcPs point into dstPs.
     */
    private void setMatrix(int type) {
        switch (type) {
            case 0:
                matrix.postTranslate(data.getDeltaX(), data.getDeltaY());
                break;
            case 1:
                matrix.postScale(data.getScaleValue(), data.getScaleValue(), data.getDstPs()[8],
                        data.getDstPs()[9]);
                break;
            case 2:
                matrix.postRotate((data.getTargetAngle() - data.getCurrAngle()),
                        data.getDstPs()[8], data.getDstPs()[9]);
                DebugLog.logInfo(" data.getTargetAngle() - data.getCurrAngle() " + (data.getTargetAngle() - data.getCurrAngle()));
                break;
        }

        // Remapping after each step keeps dstPs and the centre handle in step with the matrix that
        // onDraw uses.
        matrix.mapPoints(data.getDstPs(), data.getSrcPs());
    }

    public SubviewData getData() {
        return data;
    }

    public int getFilterType() {
        return data.getFilterType();
    }

    public Bitmap getMainBmp() {
        return mainBmp;
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Largest y among the four corners (odd indices 1 to 7); the centre is skipped, as it never
     * lies below a corner.
     */
    public int getMaxY() {
        int result = (int) data.getDstPs()[1];
        float[] ps = data.getDstPs();
        for (int i = 1; i < 8; i += 2) {
            if (result < ps[i]) {
                result = (int) ps[i];
            }
        }
        return result;
    }

    public Bitmap getResourceBitmap() {
        return resourceBitmap;
    }

    /**
     * Overall scale of the sticker, measured as dstPs half-diagonal over srcPs half-diagonal.
     */
    public float getScaleValue() {
        return scaleRatio(data.getSrcPs(), data.getDstPs());
    }

    /**
     * Draws the content through the matrix, then the frame and handles in dstPs coordinates, and
     * finally concatenates the matrix onto the canvas so that child views drawn after onDraw
     * follow the same transform.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setVisibility(View.INVISIBLE);
        // Edit-text stickers draw nothing here; their blank bitmap only provides size.
        if (data.getStickerType() != 1) {
            canvas.drawBitmap(mainBmp, matrix, paint);
        }
        // Handles sit on the corners: remove at top-left (index 0), rotate at top-right (1),
        // conversion at bottom-right (2) and cut or 90-degree rotation at bottom-left (3),
        // matching the indices hitHandleIndex returns.
        if (data.isSelected()) {
            canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3], borderPaint);
            canvas.drawLine(data.getDstPs()[2], data.getDstPs()[3], data.getDstPs()[4], data.getDstPs()[5], borderPaint);
            canvas.drawLine(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[6], data.getDstPs()[7], borderPaint);
            canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7], borderPaint);

            canvas.drawBitmap(
                    removeIcon,
                    data.getDstPs()[0] - removeIcon.getWidth() / 2,
                    data.getDstPs()[1] - removeIcon.getHeight() / 2,
                    paint
            );
            canvas.drawBitmap(
                    rotateIcon,
                    data.getDstPs()[2] - rotateIcon.getWidth() / 2,
                    data.getDstPs()[3] - rotateIcon.getHeight() / 2,
                    paint
            );
            canvas.drawBitmap(
                    conversionIcon,
                    data.getDstPs()[4] - conversionIcon.getWidth() / 2,
                    data.getDstPs()[5] - conversionIcon.getHeight() / 2,
                    paint
            );
            canvas.drawBitmap(
                    cutIcon,
                    data.getDstPs()[6] - cutIcon.getWidth() / 2,
                    data.getDstPs()[7] - cutIcon.getHeight() / 2,
                    paint
            );
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        canvas.concat(matrix);

        setLayerType(View.LAYER_TYPE_NONE, null);
        setVisibility(View.VISIBLE);
    }

    public void setData(SubviewData data) {
        this.data = data;
    }

    public void setFilterType(int filterType) {
        data.setFilterType(filterType);
    }

    public void setMainBmp(Bitmap mainBmp) {
        this.mainBmp = mainBmp;
        invalidate();
    }

    public void setOnChangedListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setOnDeleteListener(OnIndexSelectedListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnTextChangesListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setResourceBitmap(Bitmap resourceBitmap) {
        this.resourceBitmap = resourceBitmap;
    }

    /**
     * Refits the text sticker's corners to the TextView's new measured size, keeping the top-left
     * corner and edge directions fixed, then updates the centre and reports the size to the
     * listener. Zero lines means the text is not laid out yet, so nothing is changed.
     */
    private void resizeToLines(int lineCountChange) {
        if (textView.getLineCount() == 0) {
            return;
        }
        int viewWidth = textView.getWidth();
        int viewHeight = textView.getHeight();
        data.setViewWidth(viewWidth);
        data.setViewHeight(viewHeight);
        // Single-line rotated text (subType 2) reports its width, since that runs vertically on
        // screen; other subtypes report height.
        if (sizeChangeListener != null) {
            if (subType == 2) {
                sizeChangeListener.onSizeChanged(data.getViewWidth());
            } else {
                sizeChangeListener.onSizeChanged(data.getViewHeight());
            }
        }

        float centerX = data.getDstPs()[8];
        float centerY = data.getDstPs()[9];
        //行数有变化时才重算高度
        if (lineCountChange != 0) {
            // The left edge is scaled so its screen length becomes scale times viewHeight; because
            // the dst edge already equals scale times the src edge, the same v brings the src edge
            // to viewHeight. For example, scale 2, src edge 100, dst 200 and viewHeight 150 give v
            // 1.5, so src 150 and dst 300.
            float v = getScaleValue() * viewHeight / distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
            data.getDstPs()[6] = (data.getDstPs()[0] + (data.getDstPs()[6] - data.getDstPs()[0]) * v);
            data.getDstPs()[7] = (data.getDstPs()[1] + ((data.getDstPs()[7] - data.getDstPs()[1]) * v));
            data.getSrcPs()[6] = ((data.getSrcPs()[0] + (data.getSrcPs()[6] - data.getSrcPs()[0]) * v));
            data.getSrcPs()[7] = ((data.getSrcPs()[1] + (data.getSrcPs()[7] - data.getSrcPs()[1]) * v));
        }


        // The top edge is refit to the new width in the same way, and always, since a text change
        // can alter width without adding lines.
        float v = getScaleValue() * viewWidth / distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
        data.getDstPs()[2] = data.getDstPs()[0] + (data.getDstPs()[2] - data.getDstPs()[0]) * v;
        data.getDstPs()[3] = data.getDstPs()[1] + (data.getDstPs()[3] - data.getDstPs()[1]) * v;
        // The bottom-right corner is rebuilt as bottom-left plus the top-edge vector, which keeps
        // the shape a parallelogram under rotation.
        data.getDstPs()[4] = data.getDstPs()[6] + (data.getDstPs()[2] - data.getDstPs()[0]);
        data.getDstPs()[5] = data.getDstPs()[7] + (data.getDstPs()[3] - data.getDstPs()[1]);

        // Centres are the midpoints of the top-left to bottom-right diagonal.
        data.getDstPs()[8] = data.getDstPs()[0] + (data.getDstPs()[4] - data.getDstPs()[0]) / 2;
        data.getDstPs()[9] = data.getDstPs()[1] + (data.getDstPs()[5] - data.getDstPs()[1]) / 2;

        data.getSrcPs()[2] = ((data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) * v));
        data.getSrcPs()[3] = ((data.getSrcPs()[1] + (data.getSrcPs()[3] - data.getSrcPs()[1]) * v));
        data.getSrcPs()[4] = ((data.getSrcPs()[6] + (data.getSrcPs()[2] - data.getSrcPs()[0])));
        data.getSrcPs()[5] = ((data.getSrcPs()[7] + (data.getSrcPs()[3] - data.getSrcPs()[1])));

        data.getSrcPs()[8] = ((data.getSrcPs()[0] + (data.getSrcPs()[4] - data.getSrcPs()[0]) / 2));
        data.getSrcPs()[9] = ((data.getSrcPs()[1] + (data.getSrcPs()[5] - data.getSrcPs()[1]) / 2));

        // centerPoint moves by the same amount as the dstPs centre, so it stays comparable to the
        // saved centre used by restore.
        Point centerPoint = data.getCenterPoint();
        centerPoint.x += data.getDstPs()[8] - centerX;
        centerPoint.y += data.getDstPs()[9] - centerY;
        // Records the top-right corner's angle around the new centre, using this class's
        // angleBetween convention.
        data.setLastDegree(angleBetween(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
    }

    /**
     * QR sticker with captions: the QR image gets the voice-scan alert text stacked above it and
     * the remark text below. If the remark renders to null, the bare QR is used; if the QR cannot
     * be made, the empty drawable is used.
     */
    private void createQrWithCaption(String qrContent) {
        mainBmp = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(qrContent, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));
        if (mainBmp != null) {
            Bitmap remarkBmp = BitmapUtils.textToBitmap(data.getRemark());
            // Both concatenations take the top bitmap's width, so the whole sticker is as wide as
            // the alert text, and the QR and remark are scaled to it.
            if (remarkBmp != null) {
                Bitmap alert = BitmapUtils.textToBitmap(context.getString(R.string.scan_voice_alert));
                mainBmp = concatBitmaps(alert, mainBmp);
                mainBmp = concatBitmaps(mainBmp, remarkBmp);
            }
        } else {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        }

        data.setViewWidth(mainBmp.getWidth());
        data.setViewHeight(mainBmp.getHeight());
    }

    /**
     * Decodes the image file whose path is in content; with empty content the bitmap given to the
     * constructor is kept, and the empty drawable covers a failed or absent decode.
     */
    private void createBitmapSticker() {
        if (!TextUtils.isEmpty(data.getContent()))
            mainBmp = BitmapUtils.decodeFileRgb565(data.getContent());
        if (mainBmp == null) {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        }
        data.setViewWidth(mainBmp.getWidth());
        data.setViewHeight(mainBmp.getHeight());
    }

    /**
     * Bottom-left handle tap: the sticker turns a further 90 degrees from its current angle.
     * Returns true only when that handle was hit.
     */
    public boolean snapRotation(MotionEvent event) {
        boolean isTouch = false;
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() + NoteScrollView.scrollOffsetY - PrintConstants.touchOffsetY;
        int ret = hitHandleIndex(xp, yp);
        if (ret == 3) {
            UserSession.hasPendingUpdate = true;
            //吸附角度
            float init = geometry.computeDegree(new Point((int) data.getSrcPs()[8], (int) data.getSrcPs()[9]), new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[3]));
            DebugLog.logInfo("init " + init);
            float remain = (data.getCurrAngle() - init) % 90f;
            DebugLog.logInfo("    data.getCurrAngle()  " + data.getCurrAngle() + "  remain  " + remain);
            rotateTo(data.getCurrAngle() + 90f);

            isTouch = true;
        }
        return isTouch;
    }

    /**
     * Builds a new sticker from scratch and places it: content is made by initSticker, then
     * non-text types are centred in the available area and shrunk to fit.
     */
    private void init(int type, String content, String reMark) {
        data = new SubviewData();
        data.setContent(content);
        data.setStickerType(type);
        data.setSubType(subType);
        data.setRemark(reMark);
        initSticker();
        // Horizontal centring offset: the screen width less the bitmap width and dp_20, halved
        // below for the listed types.
        int dx = PrintConstants.screenWidth - mainBmp.getWidth() - (int) context.getResources().getDimension(R.dimen.dp_20);
        int dy = 0;

        // Type 2 is absent from both switches, because text stickers are placed in
        // updateAfterLayout once their size is known.
        switch (data.getStickerType()) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
                dx = dx / 2;
                // Vertical centring; with availableHeight 1000 and a 400 pixel tall bitmap, dy is
                // 300.
                dy = availableHeight / 2 - mainBmp.getHeight() / 2;
                topOffset += dy;
                break;
            case 8:
                dx = dx / 2;
                dy = availableHeight / 2 - mainBmp.getHeight() / 2;
                topOffset += dy;
                break;
        }

        switch (data.getStickerType()) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
                int viewHeight = availableHeight - 80;
                int viewWidth = PrintConstants.screenWidth - (int) context.getResources().getDimension(R.dimen.dp_20) - 80;
                float scaleValue = 1;
                if (viewHeight < mainBmp.getHeight()) {
                    scaleValue = viewHeight / ((float) mainBmp.getHeight());
                }
                float scale1 = 1;
                if (viewHeight < mainBmp.getWidth()) {
                    scale1 = viewWidth / ((float) mainBmp.getWidth());
                }
                float scale = Math.min(scaleValue, scale1);
                // The move comes before the scale because scaleBy scales about the current centre,
                // so the sticker keeps its centred position while shrinking.
                moveBy(dx, topOffset);
                scaleBy(getInitScaleValue());
                break;
        }
    }

    /**
     * Start of a gesture: records the handle under the finger and the touch point that dragByTouch
     * measures deltas from, then selects the sticker.
     */
    public void onTouchDown(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffsetY;
        touchHitIndex = hitHandleIndex(xp, yp);
        data.getLastTouchPoint().x = xp;
        data.getLastTouchPoint().y = yp;
        select();
    }

    /**
     * Like the single-argument constructor, this only stores the context; data and matrix are left
     * unset.
     */
    public RadiumCarvingSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * True when the touch is inside the sticker body or within the touch box of any handle or the
     * centre.
     */
    public boolean containsTouch(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() + NoteScrollView.scrollOffsetY - PrintConstants.touchOffsetY;
        return isInsideBounds(xp, yp) || hitHandleIndex(xp, yp) != -1;
    }

    /**
     * Selection only toggles the flag in data; onDraw reads it to draw the frame and handles.
     */
    public void select() {
        data.setSelected(true);
        invalidate();
    }

    public void deselect() {
        data.setSelected(false);
        invalidate();
    }

    /**
     * Angle of the finger around the sticker centre. The activity's `topOffset` is subtracted to bring the touch
     * into `dstPs` coordinates.
     */
    private void rotateByTouch(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffsetY - RadiumCarvingActivity.topOffset;
        float newAngle = geometry.computeDegree(new Point(xp, yp), new Point((int) data.getDstPs()[8],
                (int) data.getDstPs()[9]));
        rotateTo(newAngle);
    }

    /**
     * Only stores the context, as the other layout constructors do.
     */
    public RadiumCarvingSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rebuilds a sticker from saved data: fields are copied into a fresh SubviewData, the content
     * is rebuilt at identity, then non-text stickers are moved, rotated and scaled to match the
     * saved geometry.
     */
    private void restore(SubviewData savedData) {
        this.restoring = true;
        this.savedData = savedData;
        data = new SubviewData();
        data.setContent(savedData.getContent());
        data.setResoucePath(savedData.getResoucePath());
        data.setStickerType(savedData.getStickerType());
        data.setViewWidth(savedData.getViewWidth());
        data.setViewHeight(savedData.getViewHeight());
        data.setPriority(savedData.getPriority());
        data.setFilterType(savedData.getFilterType());
        data.setTargetAngle(savedData.getTargetAngle());
        data.setRemark(savedData.getRemark());
        // textBgIndex and subType must be restored before initSticker, since createTextSticker
        // reads both.
        this.textBgIndex = savedData.getTextBgRes();
        this.subType = savedData.getSubType();


        initSticker();


        // Order matters: moving the centre first lets the rotation and scale, both taken about the
        // centre, leave it at the saved point. Text stickers are restored later in
        // updateAfterLayout, once their size is known.
        if (savedData.getStickerType() != 2) {
            moveBy(savedData.getCenterPoint().x - data.getCenterPoint().x, savedData.getCenterPoint().y - data.getCenterPoint().y);
            rotateTo(savedData.getTargetAngle());
            scaleBy(geometry.scaleRatio(savedData.getSrcPs(), savedData.getDstPs()));
        }

    }

    /**
     * mainBmp is set before init, so a type 0 or 8 sticker with empty content keeps this bitmap
     * instead of decoding a file.
     */
    public RadiumCarvingSubView(Context context, int type, Bitmap bmp, Bitmap resourceBitmap, int availableHeight) {
        super(context);
        this.mainBmp = bmp;
        this.context = context;
        this.resourceBitmap = resourceBitmap;
        this.availableHeight = availableHeight;
        init(type, "", "");
    }

    /**
     * Applies one move of the gesture started in onTouchDown; for example, a finger that went down
     * on the top-right handle (index 1) gives operation 2 and rotates.
     */
    public void onTouchMove(MotionEvent event) {
        int operationType = getOperationType();
        UserSession.hasPendingUpdate = true;

        switch (operationType) {
            case 0:
                dragByTouch(event);
                break;
            case 1:
                // Edit-text stickers change their wrapping width from the bottom-right handle
                // instead of scaling, so the text reflows.
                if (data.getStickerType() == 1) {
                    resizeWidthByTouch(event);
                } else {
                    scaleByTouch(event);
                }
                break;
            case 2:
                rotateByTouch(event);
                break;
        }
        lastOperationType = operationType;
        select();
    }

    /**
     * QR sticker from content, with the logo resource inset; the empty drawable replaces a null
     * result.
     */
    private void createQrSticker(String qrContent) {

        mainBmp = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(qrContent, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));
        if (mainBmp == null) {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        }
        data.setViewWidth(mainBmp.getWidth());
        data.setViewHeight(mainBmp.getHeight());
    }

    /**
     * Entry point for content stickers such as images, edit text and QR codes, with an optional
     * remark for the captioned QR type.
     */
    public RadiumCarvingSubView(Context context, int type, String content, String remark, int availableHeight) {
        super(context);
        this.context = context;
        this.availableHeight = availableHeight;
        init(type, content, remark);
    }

    /**
     * Top-left handle tap: reports the sticker's priority to the delete listener and returns true;
     * removal itself is left to the listener.
     */
    public boolean handleDeleteTap(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() + NoteScrollView.scrollOffsetY - PrintConstants.touchOffsetY;

        int ret = hitHandleIndex(xp, yp);
        DebugLog.logInfo("isDelete " + ret);
        boolean isTouch = false;
        if (ret == 0) {
            if (deleteListener != null) {
                UserSession.hasPendingUpdate = true;
                deleteListener.onIndexSelected(data.getPriority());
            }
            invalidate();
            isTouch = true;
        }

        return isTouch;
    }


    /**
     * Stacks content under title: content is first scaled to the title's width, so the result is
     * title-wide and as tall as both. For example, a 300 x 40 title and content scaled to 300
     * pixels tall give 300 x 340.
     */
    private Bitmap concatBitmaps(Bitmap bmpTitle, Bitmap bmpContent) {

        bmpContent = BitmapUtils.scaleToWidth(bmpContent, bmpTitle.getWidth());
        Bitmap result = Bitmap.createBitmap(bmpTitle.getWidth(),
                bmpTitle.getHeight() + bmpContent.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bmpTitle, 0, 0, null);
        canvas.drawBitmap(bmpContent, 0, bmpTitle.getHeight(), null);
        canvas.save();
        canvas.restore();
        return result;
    }

    /**
     * Scale factor is the finger's distance from the top-left corner over the diagonal length,
     * applied as a relative factor about the centre; a 200 pixel diagonal and a finger 250 pixels
     * away give 1.25.
     */
    private void scaleByTouch(MotionEvent event) {
        float xp = event.getX() - PrintConstants.touchOffsetX;
        float yp = event.getY() - PrintConstants.touchOffsetY - RadiumCarvingActivity.topOffset;
        float r = geometry.distance(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[0],
                data.getDstPs()[1]);
        float d = geometry.distance(xp, (yp + NoteScrollView.scrollOffsetY), data.getDstPs()[0],
                data.getDstPs()[1]);
        float scaleValue = d / r;
        scaleBy(scaleValue);
    }

    /**
     * Text sticker entry point: textBgIndex and subType are stored before init because
     * createTextSticker reads them.
     */
    public RadiumCarvingSubView(Context context, int type, String content, int textBgIndex, int textSubType, int availableHeight) {
        super(context);
        this.context = context;
        this.textBgIndex = textBgIndex;
        this.subType = textSubType;
        this.availableHeight = availableHeight;
        init(type, content, "");
    }

    /**
     * Maps the touch back through the inverted matrix into untransformed content space and tests
     * it against the content size: the bitmap size for most types, the measured view size for text
     * stickers.
     */
    private boolean isInsideBounds(int xp, int yp) {
        Matrix mtxToLocal = new Matrix();
        matrix.invert(mtxToLocal);
        float[] localPt = new float[2];
        float[] touchPt = {xp, yp - RadiumCarvingActivity.topOffset};
        mtxToLocal.mapPoints(localPt, touchPt);
        int widthPixels;
        int heightPixels;
        if (data.getStickerType() != 2) {
            widthPixels = getMainBmp().getWidth();
            heightPixels = getMainBmp().getHeight();
        } else {
            widthPixels = data.getViewWidth();
            heightPixels = data.getViewHeight();
        }
        // Strict comparisons leave points exactly on the edges outside.
        return localPt[0] > 0 && localPt[0] < widthPixels
                && localPt[1] > 0 && localPt[1] < heightPixels;

    }

    /**
     * Updates the text sticker's text and, after the next layout, stores it in data and refits the
     * corners; text that breaks the line limit is reverted. Does nothing for stickers without a
     * TextView.
     */
    public void setTextContent(String content) {
        if (textView != null) {
            final int oldLineCount = textView.getLineCount();
            final String oldContent = textView.getText().toString();
            if (content != null && content.length() != 0) {
                textView.setText(content);
            } else {
                textView.setHint(getResources().getString(R.string.double_click_to_edit));
                textView.setText("");
            }
            // Text type 2 gets an explicit width equal to the measured text width, so the single
            // line is not wrapped.
            if (data.getTextType() == 2) {
                setTextViewSize(textView, (int) textView.getPaint().measureText(textView.getText().toString()), LayoutParams.MATCH_PARENT);
            }
            // Line count is only valid after layout, so limits and resizing run in the next
            // pre-draw pass.
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    data.setContent(textView.getText().toString());
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = textView.getLineCount();

                    if (data.getSubType() != 4) {
                        // Vertical text (subType 1) is capped at 20 lines; longer text is reverted
                        // and the caller is told the restored text.
                        if (data.getSubType() == 1 && lineCount > 20) {
                            textView.setText(oldContent);
                            data.setContent(oldContent);
                            if (textChangeListener != null) {
                                textChangeListener.onTextChanged(oldContent);
                            }
                        }
                        resizeToLines(lineCount - oldLineCount);
                    } else {
                        // The boxed subtype is capped at 5 lines, and its corners are not refit,
                        // as its size comes from the background table.
                        if (lineCount > 5) {
                            textView.setText(oldContent);
                            data.setContent(oldContent);
                            if (textChangeListener != null) {
                                textChangeListener.onTextChanged(oldContent);
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Rebuilds a sticker from saved data through restore.
     */
    public RadiumCarvingSubView(Context context, SubviewData data) {
        super(context);
        this.context = context;
        restore(data);
    }

    /**
     * Rotates by the difference from the current angle and then makes the target current; for
     * example, a current angle of 30 and a new angle of 45 turn the sticker by 15 degrees.
     */
    private void rotateTo(float newAngle) {
        data.setTargetAngle(newAngle);
        setMatrix(2);
        data.setCurrAngle(data.getTargetAngle());
    }

    private float distance(float x0, float y0, float x1, float y1) {
        float dx = x0 - x1;
        float dy = y0 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle of p1 around p2 in degrees, clockwise from straight up with screen y pointing down, in
     * the range -180 to 180. For example, a point to the right gives 90, directly below gives
     * -180, and down-right at 45 degrees gives 135.
     */
    public float angleBetween(Point p1, Point p2) {
        float tranX = p1.x - p2.x;
        float tranY = p1.y - p2.y;
        double r = Math.sqrt(tranX * tranX + tranY * tranY);
        float degree = (float) (Math.asin(tranX / r) * 180 / Math.PI);
        // Coincident points give 0 divided by 0, which is NaN, and are treated as angle 0.
        if (Float.isNaN(degree)) {
            return 0;
        } else if (tranX >= 0 && tranY <= 0) {
            return degree;
        } else if (tranX <= 0 && tranY <= 0) {
            return degree;
        } else if (tranX <= 0 && tranY >= 0) {
            return -180 - degree;
        } else if (tranX >= 0 && tranY >= 0) {
            return 180 - degree;
        } else {
            return 0;
        }
    }

    /**
     * Turns the sticker a further 90 degrees from its current angle.
     */
    public void rotateBy90() {
        rotateTo(data.getCurrAngle() + 90);
    }

    /**
     * Fits the edit-text sticker to a new on-screen size while keeping its top-left corner and
     * rotation. width and height are screen sizes; the stored view size divides them by the
     * current scale.
     */
    private void resizeTo(float width, float height) {
        float currentScale = geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
        data.setViewWidth((int) (width / currentScale));
        data.setViewHeight((int) (height / currentScale));

        float oldCX = data.getDstPs()[8];
        float oldCY = data.getDstPs()[9];
        float r = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
        float dpX = data.getDstPs()[2] - data.getDstPs()[0];
        float dpY = data.getDstPs()[3] - data.getDstPs()[1];
        // The top-right corner moves along the top edge to length width, and the bottom-left along
        // the left edge to length height.
        data.getDstPs()[2] = data.getDstPs()[0] + dpX * width / r;
        data.getDstPs()[3] = data.getDstPs()[1] + width * dpY / r;
        float r2 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
        float dpX2 = data.getDstPs()[0] - data.getDstPs()[6];
        float dpY2 = data.getDstPs()[7] - data.getDstPs()[1];
        data.getDstPs()[6] = data.getDstPs()[0] - dpX2 * height / r2;
        data.getDstPs()[7] = data.getDstPs()[1] + height * dpY2 / r2;

        float dp2X = data.getDstPs()[2] - data.getDstPs()[0];
        float dp2Y = data.getDstPs()[3] - data.getDstPs()[1];
        data.getDstPs()[4] = data.getDstPs()[6] + dp2X;
        data.getDstPs()[5] = data.getDstPs()[7] + dp2Y;

        float newRdst1 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
        float newRdst2 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
        // The src edges are scaled by the same length ratios; for example, a top edge of 300
        // screen pixels resized to 360 makes the src width 1.2 times larger.
        data.getSrcPs()[2] = data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) * (newRdst1 / r);
        data.getSrcPs()[7] = data.getSrcPs()[1] + (data.getSrcPs()[7] - data.getSrcPs()[1]) * (newRdst2 / r2);
        data.getSrcPs()[4] = data.getSrcPs()[2];
        data.getSrcPs()[5] = data.getSrcPs()[7];

        Point srcCenter = geometry.midpoint(
                new Point((int) data.getSrcPs()[0], (int) data.getSrcPs()[1]),
                new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[5]));
        data.getSrcPs()[8] = srcCenter.x;
        data.getSrcPs()[9] = srcCenter.y;

        // dstPs is then recomputed from srcPs through the matrix, so the matrix stays the single
        // source of the on-screen corners.
        matrix.mapPoints(data.getDstPs(), data.getSrcPs());

        Point centerPoint = data.getCenterPoint();
        centerPoint.x += data.getDstPs()[8] - oldCX;
        centerPoint.y += data.getDstPs()[9] - oldCY;
        // Current and target angles are re-synced to the new corner position so the next rotation
        // starts from zero difference.
        data.setCurrAngle(geometry.computeDegree(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
        data.setTargetAngle(data.getCurrAngle());
    }

    /**
     * Ratio of the dst to src distance from the top-left corner to the centre; a src distance of
     * 50 and a dst distance of 100 give 2. Arrays shorter than 10 floats give 0.
     */
    public float scaleRatio(float[] oSrc, float[] oDst) {
        if (oSrc.length < 10 || oDst.length < 10) {
            return 0f;
        }
        float rSrc = (oSrc[8] - oSrc[0]) * (oSrc[8] - oSrc[0]) + (oSrc[9] - oSrc[1]) * (oSrc[9] - oSrc[1]);
        float rDstSrc = (oDst[8] - oDst[0]) * (oDst[8] - oDst[0]) + (oDst[9] - oDst[1]) * (oDst[9] - oDst[1]);
        return (float) Math.sqrt(rDstSrc / rSrc);
    }

    /**
     * Type 3 sticker: the catalog panel for the index supplies the image, and the empty drawable
     * is used when no panel matches.
     */
    private void applyTextBackground(int index) {//绑定背景
        EditorPanel panel = StickerCatalog.getInstance().findById(index);
        data.setTextBgRes(index);
        if (panel != null) {
            mainBmp = BitmapFactory.decodeResource(getResources(), panel.getImageRes());
        } else {
            mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        }

        data.setViewWidth(mainBmp.getWidth());
        data.setViewHeight(mainBmp.getHeight());
    }

    /**
     * MATCH_PARENT is turned into WRAP_CONTENT on both axes, so only an explicit size fixes the
     * TextView; requires the view to already have layout params.
     */
    private void setTextViewSize(TextView textView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = width == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : width;
        layoutParams.height = height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : height;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Runs once after the text sticker's first layout: it resets the corners to the measured text
     * size and sets the angles. It then scales, turns single-line text upright, and either centres
     * the sticker or restores its saved placement before reporting the size.
     */
    private void updateAfterLayout(TextView textView) {
        int viewWidth = textView.getWidth();
        int viewHeight = textView.getHeight();
        data.setViewWidth(viewWidth);
        data.setViewHeight(viewHeight);
        float oldCX = data.getDstPs()[8];
        float oldCY = data.getDstPs()[9];
        // Each corner becomes top-left plus the measured width or height; this assumes the sticker
        // is still unrotated, as it is right after initSticker, which is why the y of top-right
        // and the x of bottom-left are left alone.
        data.getDstPs()[2] = data.getDstPs()[2] - ((data.getDstPs()[2] - data.getDstPs()[0] - viewWidth));
        data.getDstPs()[4] = data.getDstPs()[4] - ((data.getDstPs()[4] - data.getDstPs()[0] - viewWidth));
        data.getDstPs()[5] = data.getDstPs()[5] - ((data.getDstPs()[5] - data.getDstPs()[1] - viewHeight));
        data.getDstPs()[7] = data.getDstPs()[7] - ((data.getDstPs()[7] - data.getDstPs()[1] - viewHeight));
        data.getDstPs()[8] = data.getDstPs()[0] + ((data.getDstPs()[2] - data.getDstPs()[0]) / 2);
        data.getDstPs()[9] = data.getDstPs()[1] + ((data.getDstPs()[5] - data.getDstPs()[1]) / 2);
        data.getSrcPs()[2] = data.getSrcPs()[2] - ((data.getSrcPs()[2] - data.getSrcPs()[0] - viewWidth));
        data.getSrcPs()[4] = data.getSrcPs()[4] - ((data.getSrcPs()[4] - data.getSrcPs()[0] - viewWidth));
        data.getSrcPs()[5] = data.getSrcPs()[5] - ((data.getSrcPs()[5] - data.getSrcPs()[1] - viewHeight));
        data.getSrcPs()[7] = data.getSrcPs()[7] - ((data.getSrcPs()[7] - data.getSrcPs()[1] - viewHeight));
        data.getSrcPs()[8] = data.getSrcPs()[0] + ((data.getSrcPs()[2] - data.getSrcPs()[0]) / 2);
        data.getSrcPs()[9] = data.getSrcPs()[1] + ((data.getSrcPs()[5] - data.getSrcPs()[1]) / 2);

        Point centerPoint = data.getCenterPoint();
        centerPoint.x += data.getDstPs()[8] - oldCX;
        centerPoint.y += data.getDstPs()[9] - oldCY;

        data.setCurrAngle(angleBetween(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
        data.setTargetAngle(data.getCurrAngle());
        // Single-line rotated text turns 90 degrees about its centre, and half the width and
        // height difference is added to topOffset to account for the swapped extent.
        if (subType == 2) {
            topOffset += textView.getWidth() / 2 - textView.getHeight() / 2;
            data.setTargetAngle(data.getCurrAngle() + 90);
            setMatrix(2);
            data.setCurrAngle(data.getTargetAngle());
        }

        // The pre-rotation angle is kept only for new stickers; a restored sticker takes it from
        // savedData below.
        if (!restoring) {
            data.setPreAngle(data.getCurrAngle());
        }

        // Relative scale so the blank bitmap's height fills availableHeight minus 80; with 1000
        // and a 460 pixel tall bitmap the factor is 2. At 80 or less the factor is not positive
        // and scaleBy skips it.
        scaleBy((availableHeight - 80) / ((float) mainBmp.getHeight()));
        topOffset += availableHeight / 2 - mainBmp.getHeight() / 2;
        int dx = (PrintConstants.screenWidth - data.getViewWidth() - (int) context.getResources().getDimension(R.dimen.dp_20)) / 2;
        // A restored text sticker is recentred horizontally, moved to the saved centre height,
        // rotated and rescaled to the saved values; a saved pre-angle of 0 leaves the current
        // angle as computed.
        if (restoring) {
            moveBy(dx, savedData.getCenterPoint().y - data.getCenterPoint().y);
            rotateTo(savedData.getTargetAngle());
            if (savedData.getPreAngle() != 0) {
                data.setCurrAngle(savedData.getPreAngle());
                data.setPreAngle(savedData.getPreAngle());
            }
            scaleBy(geometry.scaleRatio(savedData.getSrcPs(), savedData.getDstPs()));
        } else {
            moveBy(dx, topOffset);
        }
        // Reports the final size, width for single-line rotated text and height otherwise, as
        // resizeToLines does.
        if (sizeChangeListener != null) {
            if (subType == 2) {
                sizeChangeListener.onSizeChanged(data.getViewWidth());
            } else {
                sizeChangeListener.onSizeChanged(data.getViewHeight());
            }
        }

    }

    /**
     * True when the touch falls on the bottom-left handle, the one snapRotation turns by 90
     * degrees.
     */
    public boolean isRotateHandleTouched(MotionEvent event) {
        int xp = (int) event.getX() - PrintConstants.touchOffsetX;
        int yp = (int) event.getY() + NoteScrollView.scrollOffsetY - PrintConstants.touchOffsetY;
        return hitHandleIndex(xp, yp) == 3;
    }

    //返回命中的控制点序号，未命中返回-1
    private int hitHandleIndex(int xp, int yp) {
        // The touch box is the conversion icon's size plus `PADDING` on each side; a 40 x 40 icon
        // gives 60 x 60. Points are tested in array order, so a corner wins over the centre when
        // both fall inside. The handle offsets and the activity's `topOffset` shift `dstPs` into touch
        // coordinates.
        Rect rect = new Rect(xp - conversionIcon.getWidth() / 2 - PADDING, yp - conversionIcon.getHeight() / 2 - PADDING, xp + conversionIcon.getWidth() / 2 + PADDING, yp + conversionIcon.getHeight() / 2 + PADDING);
        // The returned index is the dstPs point number: 0 top-left, 1 top-right, 2 bottom-right, 3
        // bottom-left, 4 centre.
        int ret = 0;

        for (int i = 0; i < data.getDstPs().length; i += 2) {
            if (rect.contains((int) (data.getDstPs()[i] + RadiumCarvingActivity.smallOffset), (int) (data.getDstPs()[i + 1] + RadiumCarvingActivity.viewTopOffset + RadiumCarvingActivity.topOffset))) {
                return ret;
            }
            ret++;
        }
        return -1;
    }

    /**
     * Translates the sticker by a delta, moving centerPoint by the same amount so it tracks the
     * dstPs centre.
     */
    public void moveBy(float dx, float dy) {
        data.setDeltaX(dx);
        data.setDeltaY(dy);
        Point centerPoint = data.getCenterPoint();
        centerPoint.x += data.getDeltaX();
        centerPoint.y += data.getDeltaY();
        setMatrix(0);
    }

    /**
     * Scales by a factor relative to the current size, about the current centre; factors of zero
     * or below are ignored.
     */
    public void scaleBy(float nDstRatio) {
        DebugLog.logInfo("  scaleValue " + nDstRatio);
        if (nDstRatio <= 0) {
            return;
        }
        data.setScaleValue(nDstRatio);
        // Shrinking is allowed only while the overall scale is at least 0.3, and growth always is;
        // the check uses the scale before this step, so one step from 0.35 by 0.5 still lands at
        // 0.175.
        if ((geometry.scaleRatio(data.getSrcPs(), data.getDstPs()) >= 0.3f) || data.getScaleValue() >= 1) {
            setMatrix(1);
        }
    }


    /**
     * Applies any difference between the stored target angle and the current angle; when they
     * already match, the sticker does not turn.
     */
    public void applyTargetRotation() {
        DebugLog.logInfo(" rotate " + data.getTargetAngle() + "   " + data.getCurrAngle());
        rotateTo(data.getTargetAngle());
    }
}
