/*
 * Draws one editable sticker (picture file, edit text, text view, catalog background, QR code,
 * captioned QR code or barcode) through a Matrix that collects translate, scale and rotate steps.
 * Its data keeps the unrotated box in srcPs and the screen box in dstPs. setMatrix remaps dstPs
 * from srcPs after each step, and the hit tests, frame and handles all read dstPs. Constructors
 * run setupSticker or restoreFrom, both through initSticker, before placement; text views finish
 * in onTextViewLaidOut after layout. A host calls onTouchDown to pick a handle, then onMove,
 * onMoveWithOffset or the tap checks. Changes reach OnSizeChangeListener and OnTextChangeListener.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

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
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.qrcode.QrCodeEncoder;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.SubviewLayoutHelper;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.NoteScrollView;

/**
 * The three plain view constructors only set default field values and build no sticker. The other
 * constructors build one through setupSticker or restoreFrom.
 */
public class TagPaperSubView extends FrameLayout {
   private OnIndexSelectedListener deleteListener;
   private Paint paint;
   /**
    * matrix collects every translate, scale and rotate applied after initSticker. Only initSticker
    * replaces it, so each later step is applied on top of the ones before.
    */
   private Matrix matrix;
   /**
    * data holds the sticker state. Its srcPs and dstPs arrays hold ten floats: the top-left,
    * top-right, bottom-right and bottom-left corners, then the center, as x,y pairs. srcPs is in
    * unrotated bitmap space from 0,0, and dstPs is srcPs mapped through matrix.
    */
   private SubviewData data;
   private Bitmap rotateIcon;
   private Bitmap rotate90Icon;
   private Bitmap removeIcon;
   private Paint framePaint;
   private Bitmap conversionIcon;
   public boolean mirroredVertically;
   /**
    * hitResult is the point index found by findTouchedPoint at the last touch down: 0 to 3 for the
    * corners in dstPs order, 4 for the center and -1 for none. getOperationType turns it into
    * drag, scale or rotate.
    */
   public int hitResult;
   /**
    * lastOperationType is the type from getOperationType stored after each move: 0 drag, 1 scale
    * or resize, 2 rotate.
    */
   public int lastOperationType;
   /**
    * mainBmp is the drawn content for most types. For types 1 and 2 it is a blank bitmap whose
    * size only seeds srcPs.
    */
   private Bitmap mainBmp;
   private Context context;
   SubviewLayoutHelper geometry;
   TextView textView;
   private OnSizeChangeListener changedListener;
   private Bitmap resourceBitmap;
   /**
    * textBgIndex indexes the TextBoxFragment icon lists for type 2 and is the StickerCatalog id
    * for type 3. For type 2, values above 2 also set a background image.
    */
   private int textBgIndex;
   /**
    * restored and savedData are set only by restoreFrom. onTextViewLaidOut reads them to put a
    * restored text sticker back at its saved place.
    */
   private boolean restored;
   private SubviewData savedData;
   /**
    * offsetY is the top of the placement area. setupSticker and onTextViewLaidOut add to it to
    * center the sticker vertically.
    */
   private int offsetY;
   private CustomEditText editText;
   /**
    * widthChanging marks a pending EditText width change, so that the pre-draw listener resizes
    * the box once per change.
    */
   boolean widthChanging;
   public int subType;
   private OnTextChangeListener textChangesListener;
   /**
    * availableHeight is the height the sticker is centered in, and the height getInitScaleValue
    * fits it to.
    */
   private int availableHeight;
   public boolean mirroredHorizontally;

   public TagPaperSubView(Context context) {
      super(context);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      availableHeight = 0;
      this.context = context;
   }

   public TagPaperSubView(Context context, AttributeSet attrs) {
      super(context, attrs);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      availableHeight = 0;
      this.context = context;
   }

   public TagPaperSubView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      availableHeight = 0;
      this.context = context;
   }

   /**
    * defaultSrc becomes mainBmp before setupSticker runs. Because content is empty, a type 0
    * sticker keeps this bitmap instead of decoding a file, and falls back to the empty drawable
    * only when it is null. oragignal is kept only as resourceBitmap.
    */
   public TagPaperSubView(Context context, int sourceId, Bitmap defaultSrc, Bitmap oragignal, int offsetY, int availableHeight) {
      super(context);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      this.availableHeight = 0;
      mainBmp = defaultSrc;
      this.context = context;
      this.offsetY = offsetY;
      resourceBitmap = oragignal;
      this.availableHeight = availableHeight;
      setupSticker(sourceId, "", "", offsetY);
   }

   /**
    * sourceUrl becomes the content and text becomes the remark. A type 5 sticker renders the
    * remark as the caption under its QR code.
    */
   public TagPaperSubView(Context context, int sourceId, String sourceUrl, String text, int verticalOfset, int availableHeight) {
      super(context);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      this.availableHeight = 0;
      this.context = context;
      this.availableHeight = availableHeight;
      this.offsetY = verticalOfset;
      setupSticker(sourceId, sourceUrl, text, verticalOfset);
   }

   /**
    * Rebuilds a saved sticker through restoreFrom. offsetY and availableHeight stay 0 with this
    * constructor.
    */
   public TagPaperSubView(Context context, SubviewData data) {
      super(context);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      availableHeight = 0;
      this.context = context;
      this.restoreFrom(data);
   }

   /**
    * bgRes and textSubType go into textBgIndex and subType before setupSticker, which builds the text
    * view from them.
    */
   public TagPaperSubView(Context context, int sourceId, String sourceUrl, int verticalOffset, int bgRes, int textSubType, int availableHeight) {
      super(context);
      hitResult = -1;
      subType = 0;
      lastOperationType = 0;
      widthChanging = false;
      restored = false;
      this.availableHeight = 0;
      this.context = context;
      textBgIndex = bgRes;
      subType = textSubType;
      offsetY = verticalOffset;
      this.availableHeight = availableHeight;
      setupSticker(sourceId, sourceUrl, "", verticalOffset);
   }

   /**
    * Fills a fresh SubviewData and builds content and geometry through initSticker. It then
    * centers and fits every listed type. Type 2 is left out because its TextView size is known
    * only after layout, so onTextViewLaidOut places it.
    */
   private void setupSticker(int sourceId, String sourceUrl, String tag, int verticalOffset) {
      data = new SubviewData();
      data.setContent(sourceUrl);
      data.setStickerType(sourceId);
      data.setSubType(subType);
      data.setRemark(tag);
      initSticker();
      switch (data.getStickerType()) {
         case 0:
         case 1:
         case 3:
         case 4:
         case 5:
         case 7:
            // This is the horizontal start that centers the bitmap in the screen width minus
            // dp_60. Example: a 1080 screen, a 400 wide bitmap and dp_60 at 180 give
            // (1080-400-180)/2 = 250.
            int dx = (PrintConstants.screenWidth - mainBmp.getWidth() - (int) context.getResources().getDimension(R.dimen.dp_60)) / 2;
            // offsetY grows by half the free height, so the middle of the bitmap lines up with the
            // middle of availableHeight. Example: 800 available and a 300 high bitmap add 250.
            offsetY += availableHeight / 2 - mainBmp.getHeight() / 2;
            // The translation runs first because the scale that follows works about the dstPs
            // center, so the sticker stays centered where it was placed.
            translate(dx, offsetY);
            applyScale(getInitScaleValue());
            break;
         default:
            break;
      }
   }

   /**
    * In this method the parameter data shadows the field: data reads the saved state and this.data
    * is the fresh copy. Only content, path, type, sizes, priority, filter, angle and remark are
    * copied. The geometry is rebuilt from scratch and the saved placement is replayed onto it.
    */
   private void restoreFrom(SubviewData data) {
      restored = true;
      savedData = data;
      this.data = new SubviewData();
      this.data.setContent(data.getContent());
      this.data.setResoucePath(data.getResoucePath());
      this.data.setStickerType(data.getStickerType());
      this.data.setViewWidth(data.getViewWidth());
      this.data.setViewHeight(data.getViewHeight());
      this.data.setPriority(data.getPriority());
      DebugLog.logInfo("this.data " + data.getPriority());
      this.data.setFilterType(data.getFilterType());
      this.data.setTargetAngle(data.getTargetAngle());
      this.data.setRemark(data.getRemark());
      textBgIndex = data.getTextBgRes();
      subType = data.getSubType();
      // initSticker resets srcPs and dstPs to the unrotated bitmap at the origin, so the saved
      // position, angle and scale must be applied again below.
      initSticker();
      switch (data.getStickerType()) {
         // Type 2 waits for the TextView's layout, and onTextViewLaidOut applies savedData at that
         // point.
         case 2:
            break;
         default:
            // The fresh center moves onto the saved center first. Rotation and scaling both work
            // about the dstPs center, so they then happen in place. The rotation applied is the
            // saved targetAngle minus the fresh currAngle.
            float dx = (float) (data.getCenterPoint().x - this.data.getCenterPoint().x);
            float dy = (float) (data.getCenterPoint().y - this.data.getCenterPoint().y);
            translate(dx, dy);
            rotateTo(data.getTargetAngle());
            // The fresh matrix has a scale ratio of 1, so applyScale accepts any positive saved
            // ratio and restores the saved size.
            float scaleValue = geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
            applyScale(scaleValue);
            break;
      }
   }

   /**
    * Creates the layout helper once, resets the matrix and paints, and decodes the four handle
    * icons. It then builds mainBmp for the sticker type and derives srcPs, dstPs, the center and
    * the angles from mainBmp's size. mainBmp must be non-null afterwards because its width and
    * height are read right away. Types not listed keep whatever mainBmp already holds.
    */
   private void initSticker() {
      if (geometry == null) {
         geometry = new SubviewLayoutHelper(context);
      }
      // Raises the shared UserSession pending-update flag. The move, rotate-90 and delete paths
      // raise it too.
      UserSession.hasPendingUpdate = true;
      matrix = new Matrix();
      matrix.postTranslate(0.0F, 0.0F);
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStrokeWidth(3.0F);
      framePaint = new Paint();
      framePaint.setAntiAlias(true);
      framePaint.setColor(getResources().getColor(R.color.color_frame));
      removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_notebook_remove_unchecked);
      conversionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_conversion_unchecked);
      rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_rotate_unchecked);
      rotate90Icon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_90rotation_unchecked);
      switch (data.getStickerType()) {
         case 0:
            loadContentBitmap();
            break;
         case 1:
            buildEditText();
            break;
         case 2:
            buildTextView();
            break;
         case 3:
            applyTextBg(textBgIndex);
            break;
         case 7:
            this.buildTextBitmap(data.getContent());
            break;
         case 4:
            buildQrCode(data.getContent());
            break;
         case 5:
            DebugLog.logInfo(" STICKER_TYPE_VOICE ");
            this.buildQrSticker(data.getContent());
      }
      // srcPs is the bitmap rectangle at 0,0 in corner order, plus its integer-halved center. With
      // the identity matrix, dstPs starts as an equal clone. Example: a 200x100 bitmap gives 0,0
      // 200,0 200,100 0,100 100,50.
      data.setSrcPs(new float[] {0.0F, 0.0F, (float) mainBmp.getWidth(), 0.0F, (float) mainBmp.getWidth(), (float) mainBmp.getHeight(), 0.0F, (float) mainBmp.getHeight(), (float) (mainBmp.getWidth() / 2), (float) (mainBmp.getHeight() / 2)});
      data.setDstPs(data.getSrcPs().clone());
      data.setCenterPoint(new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9]));
      data.setLastTouchPoint(new Point(0, 0));
      // The current, target and previous angles all start at the direction from the center to the
      // top-right corner. Later rotateTo calls therefore turn only by differences from this
      // direction.
      data.setCurrAngle(geometry.computeDegree(new Point(mainBmp.getWidth(), 0), new Point(mainBmp.getWidth() / 2, mainBmp.getHeight() / 2)));
      data.setTargetAngle(data.getCurrAngle());
      data.setPreAngle(data.getCurrAngle());
      // The view covers its parent and places the sticker only through matrix.
      // setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default.
      this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      this.setWillNotDraw(false);
      // A TextView's size is known only after layout. This one-shot pre-draw listener removes
      // itself and calls onTextViewLaidOut on the first draw pass.
      if (data.getStickerType() == 2) {
         textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
               DebugLog.logInfo("addOnPreDrawListener ");
               textView.getViewTreeObserver().removeOnPreDrawListener(this);
               onTextViewLaidOut(textView);
               return true;
            }
         });
      }
   }

   /**
    * content holds a CustomEditTextData as JSON. If it does not parse, only the empty drawable is
    * used and editText stays null; onMove and onMoveWithOffset check for that before resizing.
    */
   private void buildEditText() {
      CustomEditTextData textData = JsonUtils.jsonStrToObject(data.getContent(), CustomEditTextData.class);
      if (textData == null) {
         mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
         return;
      }
      editText = new CustomEditText(context);
      editText.loadDraft(textData);
      // The EditText is made non-focusable, with no cursor and no background, so it only shows the
      // loaded draft.
      editText.setFocusable(false);
      editText.setCursorVisible(false);
      editText.setBackground(null);
      // A zero width means a new sticker, so the box is the text size plus a margin of 70 by 60
      // px. Restored stickers keep their saved size.
      if (data.getViewWidth() == 0) {
         data.setViewWidth(textData.getWidth() + 70);
         data.setViewHeight(textData.getHeight() + 60);
      }
      // This is a blank bitmap of the box size. onDraw does not draw it for type 1; it only gives
      // srcPs its size. Example: a 300x120 text gives a 370x180 bitmap.
      mainBmp = Bitmap.createBitmap(data.getViewWidth(), data.getViewHeight(), Bitmap.Config.ARGB_8888);
      editText.setLayoutParams(new LinearLayout.LayoutParams(data.getViewWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
      editText.touchEnabled = false;
      this.addView(editText);
   }

   /**
    * Decodes the file path in content only when content is non-empty; otherwise mainBmp keeps its
    * value from the constructor. A null result falls back to the empty drawable, and the view size
    * then follows the bitmap.
    */
   private void loadContentBitmap() {
      if (!TextUtils.isEmpty(data.getContent())) {
         mainBmp = BitmapUtils.decodeFileRgb565(data.getContent());
      }
      if (mainBmp == null) {
         mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
      }
      data.setViewWidth(mainBmp.getWidth());
      data.setViewHeight(mainBmp.getHeight());
   }

   /**
    * Styles a bold, black, 25 sp TextView and sizes it from the TextBoxFragment icon at
    * textBgIndex. When content is empty, the text starts out as the double-click hint.
    */
   private void buildTextView() {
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
      // Index values above 2 get a background image from the small-icon list and are saved in
      // data. Values 0 to 2 leave the TextView without one.
      if (textBgIndex > 2) {
         textView.setBackgroundResource(TextBoxFragment.getSmallIcons().get(textBgIndex));
         data.setTextBgRes(textBgIndex);
      }
      data.setSubType(subType);
      switch (subType) {
         case 0:
         case 3:
         default:
            break;
         case 1:
            DebugLog.logInfo("  add  text vertical ");
            // setEms(1) makes the box one character wide, so the text wraps into a single column.
            textView.setEms(1);
            break;
         case 2:
            break;
         // subType 4 is a fixed box: at most 6 ems wide and 5 lines high. Its text size and
         // padding come from TextBoxFragment tables at textBgIndex, with the padding converted
         // from dp to px.
         case 4:
            textView.setMaxEms(6);
            textView.setLines(5);
            textView.setTextSize(TextBoxFragment.spanCounts[textBgIndex]);
            Integer[] padding = TextBoxFragment.getSizes().get(textBgIndex);
            textView.setPadding(DensityUtils.dp2px(context, padding[0]), DensityUtils.dp2px(context, padding[1]), DensityUtils.dp2px(context, padding[2]), DensityUtils.dp2px(context, padding[3]));
      }
      // mainBmp is a blank bitmap with the icon's size. It only seeds srcPs; the TextView child is
      // what actually shows.
      Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), TextBoxFragment.getIcons().get(textBgIndex));
      mainBmp = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888);
      // addView must run before setViewSize, because it gives the TextView the layout params that
      // setViewSize edits.
      this.addView(textView);
      if (textBgIndex > 2) {
         setViewSize(textView, mainBmp.getWidth(), mainBmp.getHeight());
      } else if (subType == 2) {
         setViewSize(textView, mainBmp.getHeight(), mainBmp.getWidth());
      } else {
         setViewSize(textView, mainBmp.getWidth(), mainBmp.getHeight());
      }
   }

   /**
    * Runs once, after the TextView's first layout. It reshapes srcPs and dstPs to the measured
    * size with corner 0 fixed and moves the center point by the center's shift. It then sets the
    * angle and turns subType 2 by 90 degrees. Finally it either replays the saved placement or
    * fits and centers a new sticker, and reports the size.
    */
   private void onTextViewLaidOut(TextView v) {
      int width = v.getWidth();
      int height = v.getHeight();
      data.setViewWidth(width);
      data.setViewHeight(height);
      DebugLog.logInfo("  ---  width  " + width + "  height " + height);
      float px = data.getDstPs()[8];
      float py = data.getDstPs()[9];
      // Each of these lines sets a corner to corner 0 plus the measured width or height, because x
      // -= x - x0 - w leaves x0 + w. Example: x0 0, x 200 and width 180 give 200 - (200 - 0 - 180)
      // = 180.
      data.getDstPs()[2] -= data.getDstPs()[2] - data.getDstPs()[0] - (float) width;
      data.getDstPs()[4] -= data.getDstPs()[4] - data.getDstPs()[0] - (float) width;
      data.getDstPs()[5] -= data.getDstPs()[5] - data.getDstPs()[1] - (float) height;
      data.getDstPs()[7] -= data.getDstPs()[7] - data.getDstPs()[1] - (float) height;
      // The center is recomputed as half the top and left edge lengths from corner 0, which treats
      // the box as axis-aligned.
      data.getDstPs()[8] = data.getDstPs()[0] + (data.getDstPs()[2] - data.getDstPs()[0]) / 2.0F;
      data.getDstPs()[9] = data.getDstPs()[1] + (data.getDstPs()[5] - data.getDstPs()[1]) / 2.0F;
      data.getSrcPs()[2] -= data.getSrcPs()[2] - data.getSrcPs()[0] - (float) width;
      data.getSrcPs()[4] -= data.getSrcPs()[4] - data.getSrcPs()[0] - (float) width;
      data.getSrcPs()[5] -= data.getSrcPs()[5] - data.getSrcPs()[1] - (float) height;
      data.getSrcPs()[7] -= data.getSrcPs()[7] - data.getSrcPs()[1] - (float) height;
      data.getSrcPs()[8] = data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) / 2.0F;
      data.getSrcPs()[9] = data.getSrcPs()[1] + (data.getSrcPs()[5] - data.getSrcPs()[1]) / 2.0F;
      Point cp = data.getCenterPoint();
      cp.x = (int) ((float) cp.x + (data.getDstPs()[8] - px));
      cp = data.getCenterPoint();
      cp.y = (int) ((float) cp.y + (data.getDstPs()[9] - py));
      data.setCurrAngle(this.angleBetween(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
      data.setTargetAngle(data.getCurrAngle());
      // Vertical text (subType 2) turns 90 degrees about its center, and offsetY gains half the
      // width minus half the height. Example: 300 wide and 100 high add 100.
      if (subType == 2) {
         offsetY += v.getWidth() / 2 - v.getHeight() / 2;
         data.setTargetAngle(data.getCurrAngle() + 90.0F);
         setMatrix(2);
      }
      data.setCurrAngle(data.getTargetAngle());
      // This is the same vertical centering as setupSticker, using mainBmp's height.
      int verticalPading = availableHeight / 2 - mainBmp.getHeight() / 2;
      offsetY += verticalPading;
      // This centers the measured view width horizontally, as setupSticker does for the bitmap
      // width.
      int dx = (PrintConstants.screenWidth - data.getViewWidth() - (int) context.getResources().getDimension(R.dimen.dp_60)) / 2;
      // A restored sticker keeps this horizontal centering but moves vertically to its saved
      // center, then takes the saved angle and scale. A new sticker is fitted first and then
      // moved.
      if (this.restored) {
         float dy = (float) (savedData.getCenterPoint().y - data.getCenterPoint().y);
         translate(dx, dy);
         rotateTo(savedData.getTargetAngle());
         float scaleValue = geometry.scaleRatio(savedData.getSrcPs(), savedData.getDstPs());
         applyScale(scaleValue);
      } else {
         float scaleValue = this.getInitScaleValue();
         applyScale(scaleValue);
         translate(dx, offsetY);
      }
      // Vertical text reports its width, which is its on-screen height after the 90-degree turn.
      // Other text reports its height.
      if (changedListener != null) {
         if (subType == 2) {
            changedListener.onSizeChanged(data.getViewWidth());
         } else {
            changedListener.onSizeChanged(data.getViewHeight());
         }
      }
   }

   /**
    * A value of -1 stands for WRAP_CONTENT in either dimension, and any other value is taken as
    * pixels. The view must already have layout params.
    */
   private void setViewSize(TextView v, int width, int height) {
      ViewGroup.LayoutParams lp = v.getLayoutParams();
      if (width == -1) {
         lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
         lp.width = width;
      }
      if (height == -1) {
         lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
         lp.height = height;
      }
      v.setLayoutParams(lp);
   }

   /**
    * Looks the id up in StickerCatalog. The id is stored in data even when it is not found; in
    * that case the empty drawable is shown.
    */
   private void applyTextBg(int which) {
      EditorPanel p = StickerCatalog.getInstance().findById(which);
      data.setTextBgRes(which);
      if (p != null) {
         mainBmp = BitmapFactory.decodeResource(this.getResources(), p.getResId());
      } else {
         mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
      }
      data.setViewWidth(mainBmp.getWidth());
      data.setViewHeight(mainBmp.getHeight());
   }

   /**
    * Type 7 turns content into a barcode bitmap sized screen width minus dp_100 by dp_120. The
    * view size follows the result.
    */
   private void buildTextBitmap(String content) {
      mainBmp = QrCodeEncoder.createBarcode(content, PrintConstants.screenWidth - (int) context.getResources().getDimension(R.dimen.dp_100), (int) context.getResources().getDimension(R.dimen.dp_120));
      data.setViewWidth(mainBmp.getWidth());
      data.setViewHeight(mainBmp.getHeight());
   }

   /**
    * Type 5 builds a QR code with the app logo. When the remark renders to a caption bitmap, the
    * scan hint goes above the code and the caption below it. stackBitmaps scales each lower part
    * to the width of the part above, so the result is as wide as the hint bitmap. Without a
    * caption only the QR code is used, and no QR code gives the empty drawable.
    */
   private void buildQrSticker(String content) {
      mainBmp = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(content, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));
      if (mainBmp != null) {
         Bitmap creator = BitmapUtils.textToBitmap(data.getRemark());
         if (creator != null) {
            String hint = context.getString(R.string.scan_voice_alert);
            Bitmap hintBmp = BitmapUtils.textToBitmap(hint);
            mainBmp = this.stackBitmaps(hintBmp, mainBmp);
            mainBmp = this.stackBitmaps(mainBmp, creator);
         }
      } else {
         mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
      }
      data.setViewWidth(mainBmp.getWidth());
      data.setViewHeight(mainBmp.getHeight());
   }

   /**
    * Type 4 builds a QR code with the logo from content, or uses the empty drawable when
    * generation yields null.
    */
   private void buildQrCode(String content) {
      mainBmp = com.xuexiang.xqrcode.XQRCode.createQRCodeWithLogo(content, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qr_logo));
      if (mainBmp == null) {
         mainBmp = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
      }
      data.setViewWidth(mainBmp.getWidth());
      data.setViewHeight(mainBmp.getHeight());
   }

   /**
    * Puts bottom, scaled to top's width, under top. The result has top's width and a height of top's
    * height plus the scaled bottom height.
    */
   private Bitmap stackBitmaps(Bitmap top, Bitmap bottom) {
      Bitmap scaledBottom = BitmapUtils.scaleToWidth(bottom, top.getWidth());
      Bitmap temp = Bitmap.createBitmap(top.getWidth(), top.getHeight() + scaledBottom.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(temp);
      canvas.drawBitmap(top, 0.0F, 0.0F, (Paint) null);
      canvas.drawBitmap(scaledBottom, 0.0F, (float) top.getHeight(), (Paint) null);
      canvas.save();
      canvas.restore();
      return temp;
   }

   /**
    * Draws mainBmp through the matrix for every type except 1, whose EditText child draws itself.
    * A selected sticker also gets its four edges and a handle icon centered on each corner: remove
    * at corner 0, rotate at 1, conversion (scale) at 2 and rotate-90 at 3. These positions are the
    * ones findTouchedPoint tests.
    */
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.setVisibility(INVISIBLE);
      if (data.getStickerType() != 1) {
         canvas.drawBitmap(mainBmp, matrix, paint);
      }
      if (data.isSelected()) {
         canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3], framePaint);
         canvas.drawLine(data.getDstPs()[2], data.getDstPs()[3], data.getDstPs()[4], data.getDstPs()[5], framePaint);
         canvas.drawLine(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[6], data.getDstPs()[7], framePaint);
         canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7], framePaint);
         canvas.drawBitmap(removeIcon, data.getDstPs()[0] - removeIcon.getWidth() / 2, data.getDstPs()[1] - removeIcon.getHeight() / 2, paint);
         canvas.drawBitmap(rotateIcon, data.getDstPs()[2] - rotateIcon.getWidth() / 2, data.getDstPs()[3] - rotateIcon.getHeight() / 2, paint);
         canvas.drawBitmap(conversionIcon, data.getDstPs()[4] - conversionIcon.getWidth() / 2, data.getDstPs()[5] - conversionIcon.getHeight() / 2, paint);
         canvas.drawBitmap(rotate90Icon, data.getDstPs()[6] - rotate90Icon.getWidth() / 2, data.getDstPs()[7] - rotate90Icon.getHeight() / 2, paint);
      }
      this.setLayerType(LAYER_TYPE_HARDWARE, null);
      // The matrix is concatenated after the sticker is drawn and is not restored. View.draw then
      // calls dispatchDraw on the same canvas, so child views such as the TextView or EditText are
      // drawn through this transform.
      canvas.concat(matrix);
      this.setLayerType(LAYER_TYPE_NONE, null);
      this.setVisibility(VISIBLE);
   }

   public Bitmap getMainBmp() {
      return mainBmp;
   }

   public void setMainBmp(Bitmap mainBmp) {
      this.mainBmp = mainBmp;
      invalidate();
   }

   public SubviewData getData() {
      return data;
   }

   /**
    * Replaces only the state object; matrix and mainBmp are left as they are.
    */
   public void setData(SubviewData data) {
      this.data = data;
   }

   public Bitmap getResourceBitmap() {
      return resourceBitmap;
   }

   public void setResourceBitmap(Bitmap resourceBitmap) {
      this.resourceBitmap = resourceBitmap;
   }

   public int getFilterType() {
      return data.getFilterType();
   }

   public void setFilterType(int filterType) {
      data.setFilterType(filterType);
   }

   public void setOnChangedListener(OnSizeChangeListener changedListener) {
      this.changedListener = changedListener;
   }

   public void setOnTextChangesListener(OnTextChangeListener textChangesListener) {
      this.textChangesListener = textChangesListener;
   }

   /**
    * Changes the text of a TextView sticker, then checks the line count after the next layout.
    * Over 5 lines for subType 4, or over 20 for subType 1, puts the old text back and tells the
    * listener. For every subType but 4, the box then follows the line change through
    * adjustForTextLines. content finally records the text that stays.
    */
   public void updateText(final String content) {
      if (textView != null) {
         // The line count and text are read before the change, so they can be compared with the
         // new ones and restored.
         final int oldLines = textView.getLineCount();
         final String oldText = textView.getText().toString();
         if (content != null && content.length() != 0) {
            textView.setText(content);
         } else {
            textView.setHint(getResources().getString(R.string.double_click_to_edit));
            textView.setText("");
         }
         // textType 2 gets a single-line width measured from the text in px, while the height
         // wraps the content.
         if (data.getTextType() == 2) {
            setViewSize(textView, (int) textView.getPaint().measureText(textView.getText().toString()), -1);
         }
         // The listener removes itself and runs once, after the new text is laid out, when
         // getLineCount is valid.
         textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
               textView.getViewTreeObserver().removeOnPreDrawListener(this);
               int newLines = textView.getLineCount();
               if (data.getSubType() == 4) {
                  if (newLines > 5) {
                     textView.setText(oldText);
                     if (textChangesListener != null) {
                        textChangesListener.onTextChanged(oldText);
                     }
                  }
               } else {
                  if (data.getSubType() == 1 && newLines > 20) {
                     textView.setText(oldText);
                     if (textChangesListener != null) {
                        textChangesListener.onTextChanged(oldText);
                     }
                  }

                  adjustForTextLines(newLines - oldLines);
               }
               data.setContent(textView.getText().toString());

               return true;
            }
         });
      }
   }

   public void setOnDeleteListener(OnIndexSelectedListener deleteListener) {
      this.deleteListener = deleteListener;
   }

   /**
    * Overrides View.getMatrix and returns the live sticker matrix that onDraw and setMatrix use.
    */
   public Matrix getMatrix() {
      return matrix;
   }

   /**
    * Returns the lowest on-screen point of the sticker: the largest y among the four corners at
    * odd indices 1 to 7 of dstPs. The center cannot lie below it. Values are truncated to int.
    */
   public int getMaxY() {
      int maxValue = (int) data.getDstPs()[1];
      float[] dstPs = data.getDstPs();
      for (int i = 1; i < 8; i += 2) {
         if (maxValue < dstPs[i]) {
            maxValue = (int) dstPs[i];
         }
      }
      return maxValue;
   }

   /**
    * hitResult 2, the conversion handle at corner 2, means scale (1). hitResult 1, the rotate
    * handle at corner 1, means rotate (2). Anything else means drag (0): the remove and rotate-90
    * corners, the center and a miss.
    */
   private int getOperationType() {
      int t = 0;
      if (hitResult == 2) {
         t = 1;
      } else if (hitResult == 1) {
         t = 2;
      }
      return t;
   }

   /**
    * Returns the current size relative to the source, from the local scaleRatio.
    */
   public float getScaleValue() {
      return this.scaleRatio(data.getSrcPs(), data.getDstPs());
   }

   /**
    * Selection only drives the frame and handles drawn in onDraw; invalidate schedules the redraw.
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
    * Turns the touch into content coordinates by subtracting the PrintConstants touch offsets and
    * adding NoteScrollView's scroll offset to y. The handle that was hit stays in hitResult for
    * the moves that follow, and the point seeds dragBy's deltas. The sticker is selected either
    * way.
    */
   public void onTouchDown(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
      DebugLog.logInfo(" touch  " + PrintConstants.touchOffsetY + "    " + NoteScrollView.scrollOffset);
      DebugLog.logInfo("  event   >>>>>  " + event.getX() + "  " + event.getY() + "   " + x + "    " + y);
      hitResult = findTouchedPoint(x, y);
      data.getLastTouchPoint().x = x;
      data.getLastTouchPoint().y = y;
      this.select();
   }

   /**
    * Builds a box the size of the conversion icon around the touch and returns the index of the
    * first of the five dstPs points inside it: corners 0 to 3, then the center as 4. Each point is
    * shifted by TagPaperEditorActivity's left offset, and by its top offset plus topHeight.
    * Example: a 40x40 icon and a touch at 100,200 test x 80 to 120 and y 180 to 220, where
    * Rect.contains excludes the right and bottom edges. Corners are tested first, so an overlap
    * picks the corner. No hit gives -1.
    */
   private int findTouchedPoint(int evx, int evy) {
      DebugLog.logInfo("  evx " + evx + "  evy " + evy);
      Rect scaleap = new Rect(evx - conversionIcon.getWidth() / 2, evy - conversionIcon.getHeight() / 2, evx + conversionIcon.getWidth() / 2, evy + conversionIcon.getHeight() / 2);
      DebugLog.logInfo("scaleap " + scaleap.left + "  " + scaleap.right + "  " + scaleap.top + "  " + scaleap.bottom + "    >>>  " + mainBmp.getWidth());
      DebugLog.logInfo(" VIEW_TOP_OFFSET " + TagPaperEditorActivity.viewTopOffset + "   len " + data.getDstPs().length);
      float[] dstPs = data.getDstPs();
      int i = 0;
      for (int len = dstPs.length; i < len; i += 2) {
         int temp = (int) (data.getDstPs()[i + 1] + (float) TagPaperEditorActivity.viewTopOffset + TagPaperEditorActivity.topHeight);
         DebugLog.logInfo("temp " + temp + "    " + (data.getDstPs()[i] + (float) TagPaperEditorActivity.viewLeftOffset));
         if (scaleap.contains((int) (data.getDstPs()[i] + (float) TagPaperEditorActivity.viewLeftOffset), temp)) {
            return i / 2;
         }
      }
      return -1;
   }

   /**
    * Handles one move event according to the handle chosen at touch down. For a type 1 sticker
    * that has an EditText, the scale handle changes the text width instead of scaling.
    */
   public void onMove(MotionEvent event) {
      int type = this.getOperationType();
      UserSession.hasPendingUpdate = true;
      switch (type) {
         case 0:
            dragBy(event);
            break;
         case 1:
            if (data.getStickerType() == 1 && editText != null) {
               resizeEditTextNoOffset(event);
            } else {
               scaleFromTouch(event);
            }
            break;
         case 2:
            rotateFromTouch(event);
      }
      lastOperationType = type;
      this.select();
   }

   /**
    * Works like onMove, but subtracts offset from each touch y before use.
    */
   public void onMoveWithOffset(MotionEvent event, int offset) {
      int type = getOperationType();
      UserSession.hasPendingUpdate = true;
      switch (type) {
         case 0:
            moveWithOffset(event, offset);
            break;
         case 1:
            if (data.getStickerType() == 1 && editText != null) {
               resizeEditText(event, offset);
            } else {
               scaleWithOffset(event, offset);
            }
            break;
         case 2:
            rotateWithOffset(event, offset);
      }
      lastOperationType = type;
      this.select();
   }

   /**
    * The factor is the touch's distance from corner 0 over the current diagonal from corner 0 to
    * corner 2, so dragging the scale handle outward grows the sticker. Example: a diagonal of 200
    * and a touch 220 away give 1.1, which applyScale applies about the center. y subtracts
    * topHeight and adds the scroll offset.
    */
   private void scaleFromTouch(MotionEvent event) {
      float x = event.getX() - PrintConstants.touchOffsetX;
      float y = event.getY() - PrintConstants.touchOffsetY - TagPaperEditorActivity.topHeight;
      float scaleButtonRadius = geometry.distance(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[0], data.getDstPs()[1]);
      float newRadius = geometry.distance(x, y + NoteScrollView.scrollOffset, data.getDstPs()[0], data.getDstPs()[1]);
      applyScale(newRadius / scaleButtonRadius);
   }

   /**
    * Works like scaleFromTouch, but also subtracts preOffset from y.
    */
   private void scaleWithOffset(MotionEvent event, int preOffset) {
      float x = event.getX() - PrintConstants.touchOffsetX;
      float y = event.getY() - PrintConstants.touchOffsetY - TagPaperEditorActivity.topHeight - preOffset;
      float scaleButtonRadius = geometry.distance(data.getDstPs()[4], data.getDstPs()[5], data.getDstPs()[0], data.getDstPs()[1]);
      float newRadius = geometry.distance(x, y + NoteScrollView.scrollOffset, data.getDstPs()[0], data.getDstPs()[1]);
      applyScale(newRadius / scaleButtonRadius);
   }

   /**
    * Takes computeDegree of the touch against the dstPs center as the new absolute target angle.
    * rotateTo then turns by the difference from the current angle.
    */
   private void rotateFromTouch(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - TagPaperEditorActivity.topHeight;
      rotateTo(geometry.computeDegree(new Point(x, y), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
   }

   private void rotateWithOffset(MotionEvent event, int offsetY) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - TagPaperEditorActivity.topHeight - offsetY;
      rotateTo(geometry.computeDegree(new Point(x, y), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
   }

   /**
    * Moves by the change since the last touch point, then stores the new point, so each event adds
    * only its own step. Example: a last point of 100,200 and a touch at 110,195 move the sticker
    * by 10,-5.
    */
   private void dragBy(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
      float dx = (float) (x - data.getLastTouchPoint().x);
      float dy = (float) (y - data.getLastTouchPoint().y);
      translate(dx, dy);
      data.getLastTouchPoint().x = x;
      data.getLastTouchPoint().y = y;
   }

   private float distance(float x1, float y1, float x2, float y2) {
      float dx = x1 - x2;
      float dy = y1 - y2;
      return (float) Math.sqrt((double) (dx * dx + dy * dy));
   }

   /**
    * Works like dragBy with offset subtracted from y. lastTouchPoint is stored in the same shifted
    * coordinates, so a change of offset between events shows up as a vertical move of the same
    * size.
    */
   private void moveWithOffset(MotionEvent event, int offset) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - offset;
      float dx = (float) (x - data.getLastTouchPoint().x);
      float dy = (float) (y - data.getLastTouchPoint().y);
      translate(dx, dy);
      data.getLastTouchPoint().x = x;
      data.getLastTouchPoint().y = y;
   }

   /**
    * Sets the absolute target angle, rotates the matrix by target minus current about the center,
    * then makes current equal target. Repeated calls with the same angle therefore turn nothing
    * further.
    */
   private void rotateTo(float degree) {
      data.setTargetAngle(degree);
      this.setMatrix(2);
      data.setCurrAngle(data.getTargetAngle());
   }

   /**
    * Applies one step on top of those already in the matrix. Type 0 translates by data's delta, 1
    * scales by data's scale value about the dstPs center, and 2 rotates by target minus current
    * angle about that center. dstPs is then remapped from srcPs through the whole matrix, which
    * keeps the handles, frame and hit tests in step with the drawing.
    */
   private void setMatrix(int operationType) {
      switch (operationType) {
         case 0:
            matrix.postTranslate(data.getDeltaX(), data.getDeltaY());
            break;
         case 1:
            matrix.postScale(data.getScaleValue(), data.getScaleValue(), data.getDstPs()[8], data.getDstPs()[9]);
            break;
         case 2:
            matrix.postRotate(data.getTargetAngle() - data.getCurrAngle(), data.getDstPs()[8], data.getDstPs()[9]);
      }
      matrix.mapPoints(data.getDstPs(), data.getSrcPs());
   }

   /**
    * Stores the step in data, moves centerPoint by it with each coordinate truncated to int, and
    * applies it to the matrix.
    */
   public void translate(float dx, float dy) {
      DebugLog.logInfo(" trans  " + dy);
      data.setDeltaX(dx);
      data.setDeltaY(dy);
      Point cp = data.getCenterPoint();
      cp.x = (int) ((float) cp.x + data.getDeltaX());
      cp = data.getCenterPoint();
      cp.y = (int) ((float) cp.y + data.getDeltaY());
      this.setMatrix(0);
   }

   /**
    * Rotates by targetAngle minus currAngle, so nothing moves when the two already match.
    */
   public void restoreAngle() {
      rotateTo(data.getTargetAngle());
   }

   /**
    * Ignores non-positive factors and multiplies any other factor onto the current size about the
    * center. The 0.3 limit is checked against the ratio before the step: shrinking is refused only
    * once the sticker is already below 0.3 of its source size. Example: at 0.35, a factor of 0.5
    * still applies and gives 0.175. After that, only factors of 1 or more apply.
    */
   public void applyScale(float scaleValue) {
      DebugLog.logInfo("scaleVaue " + scaleValue);
      if (scaleValue <= 0.0F) {
         return;
      }
      data.setScaleValue(scaleValue);
      if (geometry.scaleRatio(data.getSrcPs(), data.getDstPs()) >= 0.3F || data.getScaleValue() >= 1.0F) {
         this.setMatrix(1);
         DebugLog.logInfo("scale " + scaleValue);
      }
   }

   /**
    * Returns the largest factor, capped at 1, that fits mainBmp into availableHeight minus 70 and
    * screen width minus dp_60 minus 70. Example: 900 available and a 1160 high bitmap give
    * 830/1160, about 0.72, for the height. The smaller of the two factors is returned. padding is
    * only logged.
    */
   private float getInitScaleValue() {
      int padding = (PrintConstants.screenWidth - mainBmp.getWidth() - (int) context.getResources().getDimension(R.dimen.dp_60)) / 2;
      float scale1 = 1.0F;
      float scale2 = 1.0F;
      int ah = availableHeight - 70;
      int aw = PrintConstants.screenWidth - (int) context.getResources().getDimension(R.dimen.dp_60) - 70;
      int mh = mainBmp.getHeight();
      if (ah < mh) {
         scale2 = (float) ah / (float) mainBmp.getHeight();
      }
      if (aw < mainBmp.getWidth()) {
         scale1 = (float) aw / (float) mainBmp.getWidth();
      }
      DebugLog.logInfo("scale1 " + scale1 + " scaleValue 2   -----" + scale2);
      DebugLog.logInfo(" dx   " + padding);
      return Math.min(scale2, scale1);
   }

   /**
    * A tap on point 3, the rotate-90 handle at corner 3, turns the sticker 90 degrees further and
    * returns true. Other taps return false. init_angel and remain are only logged.
    */
   public boolean rotateOnTap(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;
      int hit = findTouchedPoint(x, y);
      switch (hit) {
         case 3:
            UserSession.hasPendingUpdate = true;
            float init_angel = geometry.computeDegree(new Point((int) data.getSrcPs()[8], (int) data.getSrcPs()[9]), new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[3]));
            DebugLog.logInfo("init " + init_angel);
            float remain = (data.getCurrAngle() - init_angel) % 90.0F;
            DebugLog.logInfo("    data.getCurrAngle()  " + data.getCurrAngle() + "  remain  " + remain);
            rotateTo(data.getCurrAngle() + 90.0F);
            return true;
         default:
            return false;
      }
   }

   /**
    * A tap on point 0, the remove handle, passes the sticker's priority to the delete listener. It
    * returns true even when no listener is set, and the view does not remove itself.
    */
   public boolean deleteOnTap(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;
      if (findTouchedPoint(x, y) == 0) {
         if (deleteListener != null) {
            UserSession.hasPendingUpdate = true;
            deleteListener.onIndexSelected(data.getPriority());
         }
         invalidate();
         return true;
      }
      return false;
   }

   /**
    * Returns true when the touch falls inside the sticker or on any of the five handle points,
    * using the same content coordinates as onTouchDown.
    */
   public boolean rotateWithOffsetCheck(MotionEvent event) {
      int x = (int) event.getX() - PrintConstants.touchOffsetX;
      int y = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;
      return this.isPointInside(x, y) || this.findTouchedPoint(x, y) != -1;
   }

   /**
    * Maps the point back through the inverted matrix into source space and tests it against the
    * bitmap size, or against the view size for type 2. Points exactly on an edge count as outside.
    */
   private boolean isPointInside(int x, int y) {
      int width;
      int height;
      Matrix temp = new Matrix();
      matrix.invert(temp);
      float[] out = new float[] {0.0F, 0.0F};
      float[] pts1 = new float[] {(float) x, (float) y};
      temp.mapPoints(out, pts1);
      if (data.getStickerType() != 2) {
         width = this.getMainBmp().getWidth();
         height = this.getMainBmp().getHeight();
      } else {
         width = data.getViewWidth();
         height = data.getViewHeight();
      }
      return out[0] > 0.0F && out[0] < (float) width && out[1] > 0.0F && out[1] < (float) height;
   }

   /**
    * dx is r2, the touch's distance from corner 2, times the cosine of an angle built from the
    * touch direction and an edge. The edge is the bottom edge (corner 3 to 2) when the touch is
    * left of corner 2, and the right edge (corner 1 to 2) otherwise. The sign flips by the
    * quadrant of corner 2 relative to corner 3. Moves under 10 px are ignored.
    */
   private void resizeEditTextNoOffset(MotionEvent event) {
      float touch_tmp_x = event.getX() - PrintConstants.touchOffsetX;
      float touch_tmp_y = event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
      float r2 = geometry.distance(touch_tmp_x, touch_tmp_y, data.getDstPs()[4], data.getDstPs()[5]);
      int oldQuadrant = geometry.quadrant(new Point((int) data.getDstPs()[6], (int) data.getDstPs()[7]), new Point((int) data.getDstPs()[4], (int) data.getDstPs()[5]));
      int dx;
      if (touch_tmp_x <= data.getDstPs()[4]) {
         dx = (int) (r2 * Math.cos(Math.asin((data.getDstPs()[5] - touch_tmp_y) / r2) - Math.atan((data.getDstPs()[5] - data.getDstPs()[7]) / (data.getDstPs()[4] - data.getDstPs()[6]))));
         if (oldQuadrant == 3 || oldQuadrant == 2) {
            dx *= -1;
         }
      } else {
         dx = (int) (r2 * Math.cos(Math.PI / 2 - (Math.asin((data.getDstPs()[5] - touch_tmp_y) / r2) - Math.atan((data.getDstPs()[5] - data.getDstPs()[3]) / (data.getDstPs()[2] - data.getDstPs()[4])))));
         if (oldQuadrant == 1 || oldQuadrant == 2) {
            dx *= -1;
         }
      }
      // The width shrinks by dx, with a floor of 120 px. Example: a width of 300 and dx 25 give
      // 275, while dx 250 would give 50, which is raised to 120.
      if (Math.abs(dx) >= 10) {
         ViewGroup.LayoutParams params = editText.getLayoutParams();
         int width = params.width - dx;
         if (width > 120) {
            params.width = width;
         } else {
            params.width = 120;
         }

         editText.setLayoutParams(params);
         widthChanging = true;
         // The new width applies only after layout. This one-shot listener then scales the
         // EditText's measured size by the current scale and passes it to resizeTo.
         editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               editText.getViewTreeObserver().removeOnPreDrawListener(this);
               if (widthChanging) {
                  widthChanging = false;
                  float w = editText.getWidth() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
                  float h = editText.getHeight() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
                  resizeTo(w, h);
               }

               return true;
            }
         });
      }
   }

   /**
    * Works like resizeEditTextNoOffset, with offset subtracted from the touch y.
    */
   private void resizeEditText(MotionEvent event, int offset) {
      float touch_tmp_x = event.getX() - PrintConstants.touchOffsetX;
      float touch_tmp_y = event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - offset;
      float r2 = geometry.distance(touch_tmp_x, touch_tmp_y, data.getDstPs()[4], data.getDstPs()[5]);
      int oldQuadrant = geometry.quadrant(new Point((int) data.getDstPs()[6], (int) data.getDstPs()[7]), new Point((int) data.getDstPs()[4], (int) data.getDstPs()[5]));
      int dx;
      if (touch_tmp_x <= data.getDstPs()[4]) {
         dx = (int) (r2 * Math.cos(Math.asin((data.getDstPs()[5] - touch_tmp_y) / r2) - Math.atan((data.getDstPs()[5] - data.getDstPs()[7]) / (data.getDstPs()[4] - data.getDstPs()[6]))));
         if (oldQuadrant == 3 || oldQuadrant == 2) {
            dx *= -1;
         }
      } else {
         dx = (int) (r2 * Math.cos(Math.PI / 2 - (Math.asin((data.getDstPs()[5] - touch_tmp_y) / r2) - Math.atan((data.getDstPs()[5] - data.getDstPs()[3]) / (data.getDstPs()[2] - data.getDstPs()[4])))));
         if (oldQuadrant == 1 || oldQuadrant == 2) {
            dx *= -1;
         }
      }
      if (Math.abs(dx) >= 10) {
         ViewGroup.LayoutParams params = editText.getLayoutParams();
         int width = params.width - dx;
         if (width > 120) {
            params.width = width;
         } else {
            params.width = 120;
         }

         editText.setLayoutParams(params);
         widthChanging = true;
         editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
               editText.getViewTreeObserver().removeOnPreDrawListener(this);
               if (widthChanging) {
                  widthChanging = false;
                  float w = (float) editText.getWidth() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
                  float h = (float) editText.getHeight() * geometry.scaleRatio(data.getSrcPs(), data.getDstPs());
                  resizeTo(w, h);
               }
               return true;
            }
         });
      }
   }

   /**
    * width and height are screen sizes. Corner 0 stays put: the top edge is stretched to width and
    * the left edge to height along their current directions. srcPs is scaled by the same ratios,
    * so the source box matches. The center point and angles then follow the new center. Example: a
    * 200 px top edge with a source width of 100, resized to 300, makes the source width 150.
    */
   private void resizeTo(float width, float height) {
      data.setViewWidth((int) width);
      data.setViewHeight((int) height);
      float ox = data.getDstPs()[8];
      float oy = data.getDstPs()[9];
      float ol = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
      float dx = data.getDstPs()[2] - data.getDstPs()[0];
      float dy = data.getDstPs()[3] - data.getDstPs()[1];
      data.getDstPs()[2] = data.getDstPs()[0] + dx * width / ol;
      data.getDstPs()[3] = data.getDstPs()[1] + dy * width / ol;
      float ol2 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
      dx = data.getDstPs()[0] - data.getDstPs()[6];
      dy = data.getDstPs()[7] - data.getDstPs()[1];
      data.getDstPs()[6] = data.getDstPs()[0] - dx * height / ol2;
      data.getDstPs()[7] = data.getDstPs()[1] + dy * height / ol2;
      dx = data.getDstPs()[2] - data.getDstPs()[0];
      dy = data.getDstPs()[3] - data.getDstPs()[1];
      data.getDstPs()[4] = data.getDstPs()[6] + dx;
      data.getDstPs()[5] = data.getDstPs()[7] + dy;
      float l1 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
      float l2 = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
      data.getSrcPs()[2] = data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) * (l1 / ol);
      data.getSrcPs()[7] = data.getSrcPs()[1] + (data.getSrcPs()[7] - data.getSrcPs()[1]) * (l2 / ol2);
      // Corner 2 takes corner 1's x and corner 3's y, and the center is the midpoint of corners 0
      // and 2, which treats srcPs as an axis-aligned box.
      data.getSrcPs()[4] = data.getSrcPs()[2];
      data.getSrcPs()[5] = data.getSrcPs()[7];
      Point p2 = geometry.midpoint(new Point((int) data.getSrcPs()[0], (int) data.getSrcPs()[1]), new Point((int) data.getSrcPs()[2], (int) data.getSrcPs()[5]));
      data.getSrcPs()[8] = (float) p2.x;
      data.getSrcPs()[9] = (float) p2.y;
      // This overwrites the hand-built dstPs with srcPs mapped through the matrix; the values
      // built above only supplied l1 and l2.
      this.matrix.mapPoints(data.getDstPs(), data.getSrcPs());
      Point cp = data.getCenterPoint();
      cp.x = (int) ((float) cp.x + (data.getDstPs()[8] - ox));
      cp = data.getCenterPoint();
      cp.y = (int) ((float) cp.y + (data.getDstPs()[9] - oy));
      data.setCurrAngle(geometry.computeDegree(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
      data.setTargetAngle(data.getCurrAngle());
   }

   /**
    * Returns the direction from to toward from in degrees, measured clockwise from straight up on
    * screen, where y grows downward: up is 0, right 90, left -90 and down -180. asin gives -90 to
    * 90; when from is below to, the result becomes 180 - a or -180 - a. Example: ox 10 and oy 10
    * give a = 45 and a result of 135. Equal points give NaN from asin and return 0.
    */
   public float angleBetween(Point from, Point to) {
      float ox = (float) (from.x - to.x);
      float oy = (float) (from.y - to.y);
      float a = (float) (Math.asin(ox / Math.sqrt((double) (ox * ox + oy * oy))) * 180.0D / Math.PI);
      if (Float.isNaN(a)) {
         return 0.0F;
      } else if ((ox < 0.0F || oy > 0.0F) && (ox > 0.0F || oy > 0.0F)) {
         float b2;
         if (ox <= 0.0F && oy >= 0.0F) {
            b2 = -180.0F - a;
         } else {
            if (ox < 0.0F || oy < 0.0F) {
               return 0.0F;
            }

            b2 = 180.0F - a;
         }

         return b2;
      } else {
         return a;
      }
   }

   /**
    * Turns 90 degrees further from currAngle, as the rotate-90 handle does.
    */
   public void rotateBy90() {
      rotateTo(data.getCurrAngle() + 90.0F);
   }

   /**
    * Returns the ratio of the dst distance to the src distance from corner 0 to the center, which
    * is the uniform scale of the matrix. Example: 50 in src and 100 in dst give 2. Arrays with
    * fewer than ten entries give 0.
    */
   public float scaleRatio(float[] src, float[] dst) {
      if (src.length >= 10 && dst.length >= 10) {
         float srcRrr = (src[8] - src[0]) * (src[8] - src[0]) + (src[9] - src[1]) * (src[9] - src[1]);
         float dstRff = (dst[8] - dst[0]) * (dst[8] - dst[0]) + (dst[9] - dst[1]) * (dst[9] - dst[1]);
         return (float) Math.sqrt((double) (dstRff / srcRrr));
      } else {
         return 0.0F;
      }
   }

   /**
    * lineDelta is the change in line count. Stretches the box so its source size equals the TextView size
    * and its screen size equals that times the current scale. Height changes only when the line
    * count changed. With scale 2, width 150 and a 200 px top edge on screen, the factor is 1.5,
    * giving 300 on screen and 150 in source. dst is edited directly and stays consistent with src,
    * because both are scaled by the same factor about the top-left corner.
    */
   private void adjustForTextLines(int lineDelta) {
      // Zero lines means the TextView has no layout yet, so its width and height are not read.
      if (textView.getLineCount() == 0) {
         return;
      }
      int width = textView.getWidth();
      int height = textView.getHeight();
      data.setViewWidth(width);
      data.setViewHeight(height);
      // This is the same size report as in onTextViewLaidOut: width for vertical text and height
      // otherwise.
      if (changedListener != null) {
         if (subType == 2) {
            changedListener.onSizeChanged(data.getViewWidth());
         } else {
            changedListener.onSizeChanged(data.getViewHeight());
         }
      }
      float px = data.getDstPs()[8];
      float py = data.getDstPs()[9];
      if (lineDelta != 0) {
         // scale2 brings the left edge (corner 0 to 3) to the new height times the current scale,
         // and both arrays apply it about corner 0.
         float scale2 = getScaleValue() * (float) height / this.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);
         data.getDstPs()[6] = data.getDstPs()[0] + (data.getDstPs()[6] - data.getDstPs()[0]) * scale2;
         data.getDstPs()[7] = data.getDstPs()[1] + (data.getDstPs()[7] - data.getDstPs()[1]) * scale2;
         data.getSrcPs()[6] = data.getSrcPs()[0] + (data.getSrcPs()[6] - data.getSrcPs()[0]) * scale2;
         data.getSrcPs()[7] = data.getSrcPs()[1] + (data.getSrcPs()[7] - data.getSrcPs()[1]) * scale2;
      }
      float scale = getScaleValue() * (float) width / this.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
      data.getDstPs()[2] = data.getDstPs()[0] + (data.getDstPs()[2] - data.getDstPs()[0]) * scale;
      data.getDstPs()[3] = data.getDstPs()[1] + (data.getDstPs()[3] - data.getDstPs()[1]) * scale;
      // Corner 2 is rebuilt as corner 3 plus the top edge vector, which keeps the box a
      // parallelogram. The center is the midpoint of the diagonal from corner 0.
      data.getDstPs()[4] = data.getDstPs()[6] + (data.getDstPs()[2] - data.getDstPs()[0]);
      data.getDstPs()[5] = data.getDstPs()[7] + (data.getDstPs()[3] - data.getDstPs()[1]);
      data.getDstPs()[8] = data.getDstPs()[0] + (data.getDstPs()[4] - data.getDstPs()[0]) / 2.0F;
      data.getDstPs()[9] = data.getDstPs()[1] + (data.getDstPs()[5] - data.getDstPs()[1]) / 2.0F;
      data.getSrcPs()[2] = data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) * scale;
      data.getSrcPs()[3] = data.getSrcPs()[1] + (data.getSrcPs()[3] - data.getSrcPs()[1]) * scale;
      data.getSrcPs()[4] = data.getSrcPs()[6] + (data.getSrcPs()[2] - data.getSrcPs()[0]);
      data.getSrcPs()[5] = data.getSrcPs()[7] + (data.getSrcPs()[3] - data.getSrcPs()[1]);
      data.getSrcPs()[8] = data.getSrcPs()[0] + (data.getSrcPs()[4] - data.getSrcPs()[0]) / 2.0F;
      data.getSrcPs()[9] = data.getSrcPs()[1] + (data.getSrcPs()[5] - data.getSrcPs()[1]) / 2.0F;
      Point cp = data.getCenterPoint();
      cp.x = (int) ((float) cp.x + (data.getDstPs()[8] - px));
      cp = data.getCenterPoint();
      cp.y = (int) ((float) cp.y + (data.getDstPs()[9] - py));
      // lastDegree is measured with angleBetween, not with geometry.computeDegree.
      data.setLastDegree(angleBetween(new Point((int) data.getDstPs()[2], (int) data.getDstPs()[3]), new Point((int) data.getDstPs()[8], (int) data.getDstPs()[9])));
   }

   /**
    * Receives the sticker's unscaled extent in px: the width for vertical text and the height
    * otherwise.
    */
   public interface OnSizeChangeListener {
      void onSizeChanged(int size);
   }

   /**
    * Receives the text that was put back after an edit ran past the line limit.
    */
   public interface OnTextChangeListener {
      void onTextChanged(String text);
   }
}
